/*
 * Holds one residue's number, chain label and id, and orders residues by number alone.
 */
package meldetec.sqlqueries;

public class Residue implements Comparable {

    private int residueNumber;
    private int residueId;
    private String residueChain;

    public Residue(int residueNumber, String residueChain, int residueId) {
        this.residueNumber = residueNumber;
        this.residueChain = residueChain;
        this.residueId = residueId;
    }

    public int getResidueNumber() {
        return residueNumber;
    }

    public String getResidueChain() {
        return residueChain;
    }

    public int getResidueId() {
        return residueId;
    }

    /**
     * Number and chain are joined with no separator, so number 42, chain "A" and id 7 print as
     * "42A: 7".
     */
    public String toString(){
        return residueNumber + residueChain + ": " + residueId;
    }

    /**
     * Only residue numbers are compared, so equal numbers on different chains compare as 0; a
     * non-Residue argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        Residue res = (Residue) o;
        if(this.getResidueNumber() > res.getResidueNumber()) return 1;
        if(this.getResidueNumber() < res.getResidueNumber()) return -1;
        return 0;
    }
}
