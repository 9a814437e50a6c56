package meldetec.entities;

import meldetec.PropertyFile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import psimap.SubChain;

/**
 * Container of PDB chain range    
 * 
 */
public class MyDomainDefinition {
    /**
     * Set by the numeric-id constructors from the query rows and by every setLimits call, which
     * overwrites it.
     */
    private String pdbId;

    /**
     * setLimits only appends to this list and never clears it, so each parsed definition adds to
     * the sub-chains already held.
     */
    private ArrayList<SubChain> subDef = new ArrayList<SubChain>();
    private static PropertyFile properties = new PropertyFile();
    
    // DB connection
    Connection con = null;
    private String id_type;
    private int id;
    private int domain_contact_id;
    private int domain_id;



	/**
	 * The list is stored as given, not copied, so later setLimits calls also add to the caller's
	 * list.
	 */
	public MyDomainDefinition(String pdbId, ArrayList<SubChain> definitions){
		this.pdbId = pdbId;
		this.subDef = definitions;
	}

	public MyDomainDefinition(String pdbId, SubChain definition){
		ArrayList<SubChain> subDef = new ArrayList<SubChain>();
		subDef.add(definition);
		this.pdbId = pdbId;
		this.subDef = subDef;
	}
	
	/**
	 * Loads the ranges at once, so con must already be open. pdbId comes from the last definition
	 * parsed.
	 */
	public MyDomainDefinition(Connection con, int domain_contact_id, int domain_id) {
		this.domain_contact_id = domain_contact_id;
		this.domain_id = domain_id;
		this.con = con;
		setDomainDefinitions();
	}

	/**
	 * Reads the two domains of a contact. The row whose domain_id differs from the given one is
	 * always parsed first. If the matching row arrives first, its description waits in
	 * receptor_des until the other row has been parsed. If it arrives second, subDef is no longer
	 * empty and it is parsed directly.
	 */
	private void setDomainDefinitions(){
		String query = 
			"SELECT d.domain_origin_id, d.domain_origin, d.domain_id FROM "+properties.getSCOWLP()+".domain d, "
			+properties.getSCOWLP()+".domain_contact dc "
			+"WHERE (d.domain_id = dc.domain_id2 "
			+"OR d.domain_id = dc.domain_id1) "
			+"AND dc.domain_contact_id = "+domain_contact_id+" ";	
		
		String des = null;
		String receptor_des = null;
		
		ResultSet rs = null;

		try
	    {
			Statement statement = con.createStatement();
			rs = statement.executeQuery(query);
			while(rs.next()){
				// A row whose origin is neither SCOP nor SCOL keeps des from the previous row.
				if (rs.getString(2).equals("SCOP"))
					des = getSCOPDescription(rs.getString(1));
				else 
					if (rs.getString(2).equals("SCOL"))
						des = getSCOLDescription(rs.getString(1));
				
				if (domain_id != rs.getInt(3) && receptor_des == null)
					setLimits(des);
				else 
					if (domain_id != rs.getInt(3) && receptor_des != null){
						setLimits(des); // if previous descriptions exists
						setLimits(receptor_des); 
					}
					else
						if (!subDef.isEmpty())
							setLimits(des);
						else
							if (domain_id == rs.getInt(3)){
								receptor_des = des;
							}
							else
								System.err.println("It can not be!!");
			}

			statement.close();
	    }
		catch (SQLException e)
	    {
			e.printStackTrace();
	        System.out.println(e.getErrorCode());
	        System.out.println(e.getSQLState());
	        System.out.println(e.getMessage());
	    }

	}
	
	public void connectDB(){
        try {
        	/* load JDBC driver */
			Class.forName(properties.getJDBC_DRIVER()).newInstance();
			// The database name is a fixed suffix appended to the configured prefix.
			con = DriverManager.getConnection(properties.getDB_PREFIX()+"scowlp_171", properties.getLOGIN(), properties.getPASSWD());			
        }
        catch(Exception e){
			System.err.print("Connection couldn't be initialized"); 
			e.printStackTrace();
		}			
	}
			

	/**
	 * Constructor in order to enter  
	 * the PDB chain range in one 
	 * String separated by ",". E.g. a 2P2B chain D which is 
	 * composed of residues 2 to 9 and 11 to 20 is coded 
	 * by "2P2B D 2-9,11-20"  
	 * 
	 * @param definition the range list with the following shape: PDB chain ranges0, ranges1, ranges2, ranges3
	 */
	public MyDomainDefinition(String definition){
		// pdbId is set inside setLimits, taken from the text before the first space.
		setLimits(definition);
	}

	public ArrayList<SubChain> getSubDefinitions(){
		return subDef;
	}



	private void setDomainDefinition(){
		String query = null;
		if (id_type.equals("A"))
			query = "SELECT d.domain_origin_id, d.domain_origin FROM "+properties.getSCOWLP()+".domain d, "
				+properties.getSCOWLP()+".domain_contact dc "
				+"WHERE (d.domain_id = dc.domain_id2 "
				+"OR d.domain_id = dc.domain_id1) "
				+"AND dc.domain_contact_id = "+id+" ";
		else
			query = "SELECT d.domain_origin_id, d.domain_origin FROM "+properties.getSCOWLP()+".domain d "
				+"WHERE d.domain_id = "+id+" ";
		
		String des = null;
		
		ResultSet rs = null;

		try
	    {
			Statement statement = con.createStatement();
			rs = statement.executeQuery(query);
			while(rs.next()){
				if (rs.getString(2).equals("SCOP"))
					des = getSCOPDescription(rs.getString(1));
				else 
					if (rs.getString(2).equals("SCOL"))
						des = getSCOLDescription(rs.getString(1));
				setLimits(des);
			}

			statement.close();
	    }
		catch (SQLException e)
	    {
			e.printStackTrace();
	        System.out.println(e.getErrorCode());
	        System.out.println(e.getSQLState());
	        System.out.println(e.getMessage());
	    }

	}
    
	private String getSCOPDescription(String domain_origin_id) {
		String des = null;
		String query = "SELECT des.description FROM "+properties.getSCOP()+".des "
			+"WHERE des.id = "+domain_origin_id+" ";
		ResultSet rs = null;

		try
	    {
			Statement statement = con.createStatement();
			rs = statement.executeQuery(query);
			rs.next();
			des = rs.getString(1);
			statement.close();
	    }
		catch (SQLException e)
	    {
			e.printStackTrace();
	        System.out.println(e.getErrorCode());
	        System.out.println(e.getSQLState());
	        System.out.println(e.getMessage());
	    }
		
		return des;
	}

	private String getSCOLDescription(String domain_origin_id) {
		String des = null;
		String query = "SELECT pdbID, chain, beginRes, endRes FROM "+properties.getSCOWLP()+".scol_173 "
			+"WHERE scolID = "+domain_origin_id+" ";
		ResultSet rs = null;
	
		try
	    {
			Statement statement = con.createStatement();
			rs = statement.executeQuery(query);
			rs.next();
			des = rs.getString(1)+" "+rs.getString(2)+":"+rs.getString(3)+"-"+rs.getString(4);
			statement.close();
	    }
		catch (SQLException e)
	    {
			e.printStackTrace();
	        System.out.println(e.getErrorCode());
	        System.out.println(e.getSQLState());
	        System.out.println(e.getMessage());
	    }
		
		return des;
	}

	/**
	 * The chain identifier. 
	 * E.g. expected output "D"
	 * 
	 * @return a chain identifier
	 */
	public String getChain(){
		// Only the first sub-chain is looked at, and this throws when there are none. Both null
		// and "-" mean no chain letter.
		String chain = subDef.get(0).getChain();
		if (chain==null || chain.equals("-"))
			chain = "";
		
		return chain;
	}
	
	/**
	 * A method which offers a way to access 
	 * to the PDB id (4 fixed chain). 
	 * 
	 * @return the pdb id String
	 */
	public String getPdbId(){
		return pdbId;
	}


	/**
	 * Method to get the PDB file name.
	 * The name is based on the chain subdivision. 
	 * E.g. for PDB id 2P2B, chain D and range 2-9 the name of the 
	 * pdb file will be 2P2BD2-9.pdb 
	 * 
	 * @return a PDB file name which depends of the range limits
	 */
	public String getPdbChain(){
		String limits = getRangeLimits();
		
		String pdbChainName = getPdbId()+getChain()+limits+".pdb";
		
		return pdbChainName;
	}

	/**
	 * Method to get the PDB file name without extension.
	 * The name is based on the chain subdivision. 
	 * E.g. for PDB id 2P2B, chain D and range 2-9 the name of the 
	 * pdb file will be 2P2BD2-9
	 * 
	 * @return a PDB file name which depends of the range limits
	 */
	public String getPdbChain_noExt(){
		String limits = getRangeLimits();
		
		String pdbChainName = getPdbId()+getChain()+limits;
		
		return pdbChainName;
	}
	
	/**
	 * Method to get the PDB file name in the pdbXXXX.ent form. 
	 * 
	 * @return a structure PDB file name 
	 */
	public String getPdbChain_Ent(){
		String limits = getRangeLimits();
		
		String pdbChainName = "pdb"+getPdbId()+getChain()+limits+".ent";
		
		return pdbChainName;
	}
	
	/**
	 * Method to get the description based on the SCOP (pdb id and range) nomenclature 
	 * from the current PDB chain. E.g. a description of an arsenite-transporting ATPase
	 * (from PDB id 2VV1 chain D) will be 2VV1 D:6-371
	 * 
	 * @return a domain description based on the SCOP nomenclature (pdb id and chain sequence range)
	 */
	public String getScopDescriptionNomenclature(){
		String limits = getRangeLimits();
		
		String pdbChainName = getPdbId()+" "+getChain()+":"+limits;
		
		return pdbChainName;
	}
	
	/**
	 * A method to obtain the range limits for the pdb. 
	 * E.g. in case the begin amino acid position == 6 and
	 * the end position == 120 the expected result will be '6-120'. 
	 * 
	 * @return a String with all the range limits of the sub-chains
	 */
	protected String getRangeLimits(){
		// Joins the ranges with "-" and skips entries with an empty begin or end. For example, 2-9
		// and 11-20 give "2-9-11-20".
		String limits = "";
		for (SubChain subDef:getSubDefinitions()){
			if (!subDef.getBegin().equals("") && !subDef.getEnd().equals("")){
				if (!limits.equals(""))
					limits += "-";
				limits += subDef.getBegin()+"-"+subDef.getEnd();
			}
		}
		return limits;
	}

	/**
	 * A method to set the PDB id and add the range limits for the PDB chain
	 * from a definition such as "2P2B D:2-9,D:11-20"
	 * 
	 * @param definition the pdb id followed by the range limits
	 */
	public void setLimits(String definition){
		// Example: "2P2B D:2-9,D:11-20" sets pdbId 2P2B and adds (D,2,9) and (D,11,20). There must
		// be a space between the id and the ranges. A chain is read only when ':' appears, and it
		// is always the single character before it.
		// A description that could not be read from the database (null) adds nothing.
		if (definition == null)
			return;
		ArrayList<SubChain> subDomainDefinitions = new ArrayList<SubChain>();
		
		// split pdb limits by chain
		pdbId = definition.split(" ")[0];
		String limits = definition.split(" ")[1];
		
		for (String lim:limits.split(",")){
			
			// This tests the whole limits string, not lim. When limits starts with "-" or has at
			// most two characters, every piece becomes a whole-chain entry named by the first
			// character of limits.
			if (!limits.substring(0,1).equals("-") && limits.length() > 2){
				
				if (lim.contains("-")){
					// original domain definition 
					String chain = "";
					if (limits.contains(":")){
						chain = lim.substring(0,1);
						lim = lim.substring(2);
					}
					
					String begin = "";
					String end = "";
					
					// a negative begin position yields more than two parts
					if (lim.split("-").length > 2){ 
						begin = "-"+lim.split("-")[1];
						end = lim.split("-")[2];
					}
					else{
						begin = lim.split("-")[0];
						end = lim.split("-")[1];
					}
					
					subDomainDefinitions.add(new SubChain(chain, begin, end, "SCOP"));
				}
				else{
					// case in which the domain is divided into several PDB chains 
					// E.g. 4v95 C6,C6,C6,C6,C6 in case of 5 PDB chains
					subDomainDefinitions.add(new SubChain(lim.substring(0,1), null, null, "SCOP"));
				}
			}
			else{				
				subDomainDefinitions.add(new SubChain(limits.substring(0,1), null, null, "SCOP"));
			}
		}
		
		// Appends to the existing sub-chains rather than replacing them.
		subDef.addAll(subDomainDefinitions);
	}
	
	public void removeSubChain(int position){
		subDef.remove(position);
	}
    
	public String toString(){
		String limits = getRangeLimits();
		String info = getPdbId()+"|"+getChain()+" ("+limits+")";
		return info;
	}
}
