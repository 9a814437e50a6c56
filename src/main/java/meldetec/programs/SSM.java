package meldetec.programs;

import meldetec.entities.MyDomainDefinition;
import meldetec.mainMethods.MyPDBWrapper;
import meldetec.parsers.SSM_out;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * This package implements an interface to the program SSM.
 * It writes the required input file and runs SSM on it.
 * 
 * It can parse the SSM output file and store it inside the 
 * SSM_out class.
 * Also, the pdb files representing the protein domains can be 
 * transformed and written as a PDB file in your computer
 * 
 * Probably you will only need the methods: SSM, writeTransformedPDB and getSSM_output
 * 
 * @see SSM_out
 *
 */
public class SSM extends Utilities{
	private int run_num = 0;
	private String inp = "/data/ssmdata/inp.xml";
	private String out = "/data/ssmdata/out.xml";
	private static String ssm_run = "/apps/ssmuser/ssm/cgi-bin/ssmserver";
	
	// The transformed PDB files are written in here
	// This in theory should be changed if run on a separate machine
	private static String out_dir = "/home/ssmuser/jdoe/mySSM/";
	

	private static String pdb_dir  = "/data/ssmdata/pdb/";

	private static String config_file = "/data/ssmdata/ssmsrv.conf";

	private MyDomainDefinition dd1, dd2;
	private double[][] rot = new double[3][3];
	private double[] trans = new double[3];
	private int[] parsingPositions = {38, 46, 54};
	
	private SSM_out out_info; 
	
	private boolean isCorrect;
	
	/**
	 * Constructor
	 * You have to pass 2 domain defititions as to be able 
	 * to run SSM
	 * 
	 * @param dd1 MyDomainDefinition
	 * @param dd2 MyDomainDefinition
	 */
	public SSM(MyDomainDefinition dd1, MyDomainDefinition dd2){
		this.dd1 = dd1;
		this.dd2 = dd2;
		start();
	}
	
	/**
	 * Constructor
	 * You have to pass 2 domain defititions as to be able 
	 * to run SSM
	 * 
	 * @param dd1 MyDomainDefinition
	 * @param dd2 MyDomainDefinition
	 * @param run_num As input/output files need to never collapse between each other, you should assign a run index to each if you are running them very frequently
	 */
	public SSM(MyDomainDefinition dd1, MyDomainDefinition dd2, int run_num){
		this.dd1 = dd1;
		this.dd2 = dd2;
		this.run_num = run_num;
		// A run number makes the input and output paths unique. Concurrent instances that share a
		// run number, or that use the default constructor, overwrite each other's files.
		this.inp = "/data/ssmdata/inp"+run_num+".xml";
		this.out = "/data/ssmdata/out"+run_num+".xml";
		start();
	}
	
	/**
	 * The constructors run the whole pipeline. When it fails, out_info stays null and
	 * getSSM_output returns null.
	 */
	private void start(){
		prepare_input();
		run_SSM();
		if(isCorrect && (new File(out)).exists()){
			parse_output();
		}else{
			System.out.println("Either the program did not run or the output was not created");
			this.out_info=null;
		}
		
	}
	
	// This method should deal with the parsing of most SSM output info
	private void parse_output(){
   		try {
	   		double Q=0.0, P=0.0, Z=0.0, rmsd=0.0, n_aln=0.0, n_gaps=0.0, seq_idn=0.0, n_see=0;
			boolean isAlignmentInfo=false;
			double[] matched_SSE_percent = new double[2];
			int i=0;
			BufferedReader bf = new BufferedReader(new FileReader(out));
			StringBuilder alignmentInfo = new StringBuilder();
			
			String line = null;
			while((line=bf.readLine())!=null){
				// The tags are tested in this order, and the first match wins. The "Q-score>" and
				// "<Tx>" tags keep their brackets so they do not match other tag names that
				// contain the same letters.
				if(line.contains("Q-score>")){
					Q = parseScore(line);
				}else if(line.contains("P-score")){
					P = parseScore(line);
				}else if(line.contains("Z-score")){
					Z = parseScore(line);
				}else if(line.contains("RMSD")){
					rmsd = parseScore(line);
				}else if(line.contains("Nalgn")){
					n_aln = parseScore(line);
				}else if(line.contains("Ngaps")){
					n_gaps = parseScore(line);
				}else if(line.contains("SeqIdentity")){
					seq_idn = parseScore(line);
				}else if(line.contains("matched-SSE-percent")){
					// Only two matched-SSE-percent values fit in the array. A third occurrence
					// would throw ArrayIndexOutOfBoundsException.
					matched_SSE_percent[i]=parseScore(line);
					i++;
				}else if(line.contains("Nsse")){
					n_see = parseScore(line);
				}else if(line.contains("Rxx")){
					rot[0][0]=parseScore(line);
				}else if(line.contains("Rxy")){
					rot[0][1]=parseScore(line);
				}else if(line.contains("Rxz")){
					rot[0][2]=parseScore(line);
				}else if(line.contains("Ryx")){
					rot[1][0]=parseScore(line);
				}else if(line.contains("Ryy")){
					rot[1][1]=parseScore(line);
				}else if(line.contains("Ryz")){
					rot[1][2]=parseScore(line);
				}else if(line.contains("Rzx")){
					rot[2][0]=parseScore(line);
				}else if(line.contains("Rzy")){
					rot[2][1]=parseScore(line);
				}else if(line.contains("Rzz")){
					rot[2][2]=parseScore(line);
				}else if(line.contains("<Tx>")){
					trans[0]=parseScore(line);
				}else if(line.contains("<Ty>")){
					trans[1]=parseScore(line);
				}else if(line.contains("<Tz>")){
					trans[2]=parseScore(line);
				}else if(line.contains("StructAlignment")){
					// Once StructAlignment is seen, every following line, including this one, is
					// collected for getAlignPairs.
					isAlignmentInfo=true;
				}
				if(isAlignmentInfo){
					alignmentInfo.append(line+"\n");
				}
			}
			ArrayList<ArrayList<Integer>> alignedRegions = getAlignPairs(alignmentInfo);
			/*
			 * This is how alignedRegions is built: (1st element, 2nd element)
			 * ( ArrayList<Integer>(pairPosQuery), ArrayList<Integer>(pairPosTarget) )
			 * Therefore to access the target ArrayList<Integer> of pair positions, use alignedRegions.get(1)
			 * The 0 and 1 are positions of the ArrayList<ArrayList<Integer>>
			 */
			out_info = new SSM_out(Q, P, Z, rmsd, n_aln, n_gaps, seq_idn, n_see, alignedRegions.get(0),
					alignedRegions.get(1), matched_SSE_percent, getTransRot4DB());
			bf.close();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is not used in the current version of SSM
	 * 
	 * It returns to SSM.java arrayLists of the initial and final coordinates
	 * defining a SSE
	 * 
	 * @param seqNumberList
	 * @return ArrayList<ArrayList<Integer[]>> only the first and last interestOrder positions are filled up
	 */
	private ArrayList<ArrayList<Integer[]>> SSEpairs(LinkedHashSet<Double> seqNumberList){
		// Values are taken in pairs as [start, end] ranges and given alternately to the first and
		// second structure. The last range is always added to sse2, even if it is only partly
		// filled.
		ArrayList<ArrayList<Integer[]>> result = new ArrayList<ArrayList<Integer[]>>();
		ArrayList<Integer[]> sse1 = new ArrayList<Integer[]>(), sse2 = new ArrayList<Integer[]>();
		int pos=0, prot=0;
		Integer[] SSE_range = new Integer[2];
		for(double seqNumber:seqNumberList){
			if(pos==2){
				pos=0;
				if(prot==0){
					sse1.add(SSE_range);
					prot++;
				}else{
					sse2.add(SSE_range);
					prot=0;
				}
				SSE_range = new Integer[2];
			}
			SSE_range[pos] = (int) seqNumber;
			pos++;
		}
		sse2.add(SSE_range);
		result.add(sse1);
		result.add(sse2);
		return result;
	}
	
	/**
	 * This method writes a PDB file containing the query followed by
	 * the transformed coordinates of the target. The query will remain the same.
	 * 
	 * It writes HIERARCHICALLY, taking the two middle positions of PDB's code as a folder name
	 * inside the output directory
	 * 
	 */
	public void writeTransformedPDB(){
		StringBuilder transformedPDB = new StringBuilder();
		try {
			// The query is copied as it is. Only the target is moved into the query's frame, so
			// both chains share one coordinate system in the written file.
			BufferedReader buffer = getPdbFromLocation(pdb_dir+dd1.getPdbChain_Ent());
			String line;
			while((line = buffer.readLine())!=null){
				if(line.length()>3){ 
					transformedPDB.append(line+"\n");
				}
			}
			buffer.close();
			transformedPDB.append("TER\n");
			BufferedReader atomsPdb2 = getPdbFromLocation(pdb_dir+dd2.getPdbChain_Ent());
			while((line = atomsPdb2.readLine())!=null){
				if(line.length()>3){
					// Each target line is rotated first and then translated (R·v + t). Swapping
					// the two calls would add the translation before the rotation and give a
					// different superposition.
					double[] vector = getPdbLine2Vector(line);
					double rotVector[] = getRotation(vector);
					double transVector[] = getTranslation(rotVector);
					StringBuilder modifLine = getModifiedPdbLine(transVector, new StringBuilder(line) );
					transformedPDB.append(modifLine+"\n");
				}
			}
			atomsPdb2.close();
			transformedPDB.append("TER\nEND\n");
			writeHierarchically(transformedPDB);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void writeHierarchically(StringBuilder transformedPDB){
		// The folder name is characters 1-2 of the query's PDB code, for example "1abc" goes into
		// "ab". A code shorter than 3 characters throws StringIndexOutOfBoundsException.
		boolean exists = (new File(out_dir+dd1.getPdbChain_noExt().substring(1, 3))).exists();
		if(!exists){
			boolean success = (new File(out_dir+dd1.getPdbChain_noExt().substring(1, 3))).mkdir();
		    if (!success) {
		    	System.out.println("Error creating directory");
		    }
		}
		// If mkdir fails, writing is still attempted into the missing folder.
		writeFile(out_dir+dd1.getPdbChain_noExt().substring(1, 3)+"/"+dd1.getPdbChain_noExt()+"_"+dd2.getPdbChain_noExt() + ".pdb", transformedPDB.toString());
	}
	
	private BufferedReader getPdbFromLocation(String location) throws IOException, FileNotFoundException{
		File pdbFile = new File(location);
		MyPDBWrapper pdb = new MyPDBWrapper(pdbFile);
		BufferedReader buffer = pdb.readPdbFile(pdbFile);
		return buffer;
	}
	
	/**
	 * Writes each coordinate as at least eight characters over PDB columns 31-38, 39-46 and 47-54:
	 * the value is cut to one decimal, two spaces are appended and it is left-padded. For example
	 * 12.3456 becomes "  12.3  ". A value of 100 or more, or a negative one at -10 or below, gives
	 * a longer string that shifts the rest of the line.
	 */
	private StringBuilder getModifiedPdbLine(double[] vector, StringBuilder line){
		for(int i=0; i<3; i++){
			// plain digits, as 1.0E-4 would otherwise be cut to 1.0
			String str = BigDecimal.valueOf(vector[i]).toPlainString();
			int commaPosition = str.indexOf(".");
			String valueWithDecimals = str.substring(0, commaPosition+2)+"  ";
			for(int j=valueWithDecimals.length(); j<8; j++){
				valueWithDecimals = " "+valueWithDecimals;
			}
			line.replace(parsingPositions[i]-8, parsingPositions[i], valueWithDecimals); // [30-38 [38-46 [46-54
		}
		return line;
	}
	
	private double[] getPdbLine2Vector(String line){
		double[] vector = new double[3];
		for(int i=0; i<parsingPositions.length; i++){
			// Reads x, y and z from the fixed eight-character PDB columns that end at 38, 46 and
			// 54. A line shorter than 54 characters or with non-numeric text there throws, so
			// every line longer than 3 characters in the target file must carry coordinates.
			double point = Double.parseDouble(line.substring(parsingPositions[i]-8, parsingPositions[i]));
			vector[i] = point;
		}
		return vector;
	}
	
	private double[] getTranslation(double[] vector){
		double[] translatedVector = new double[3];
		for(int i=0; i<vector.length; i++){
			double translatedPoint = vector[i] + trans[i];
			translatedVector[i]=translatedPoint;
		}
		return translatedVector;
	}
	
	/**
	 * Multiplies the 3x3 matrix rot, row by row, with the coordinate vector.
	 */
	private double[] getRotation(double[] vector){
		double[] rotVector = new double[3];
		for(int i=0; i<rot.length; i++){
			double matrixLineValue=0;
			for(int j=0; j<rot[0].length; j++){
				double point = (vector[j]*rot[i][j]);
				matrixLineValue=matrixLineValue+point;
			}
			rotVector[i]=matrixLineValue;
		}
		return rotVector;
	}
	
	private double parseScore(String line){
		// Takes the text between the first '>' and the following '<'. For
		// "<Q-score>0.75</Q-score>" this gives 0.75. A line without '>' throws
		// ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
		String val = line.split(">")[1].split("<")[0];
		double val_d = Double.parseDouble(val);
		return val_d;
	}

	private void prepare_input(){
		String pdb1 = dd1.getPdbChain_noExt();
		String chain1 = dd1.getChain();
		String pdb2 = dd2.getPdbChain_noExt();
		String chain2 = dd2.getChain();
		
		String inp_file = 
			"<SSMInput>\n"+
			"\t<query>\n"+
			"\t\t<type>PDB entry</type>\n"+
			"\t\t<pdbcode>"+pdb1+"</pdbcode>\n"+
			"\t\t<selection>\n"+
			"\t\t\t<type>Chain(s)</type>\n"+
			"\t\t\t<chains>"+chain1+"</chains>\n"+
			"\t\t</selection>\n"+
			"\t</query>\n"+
			"\t<target>\n"+
			"\t\t<type>PDB entry</type>\n"+
			"\t\t<pdbcode>"+pdb2+"</pdbcode>\n"+
			"\t\t<selection>\n"+
			"\t\t\t<type>Chain(s)</type>\n"+
			"\t\t\t<chains>"+chain2+"</chains>\n"+
			"\t\t</selection>\n"+
			"\t</target>\n"+
			"\t<incl_alignments>Yes</incl_alignments>\n"+
			"\t<percent1>15</percent1>\n"+
			"\t<percent2>15</percent2>\n"+
			"\t<sepchains>Yes</sepchains>\n"+
			"\t<connectivity>No</connectivity>\n"+
			"\t<bestmatch>Yes</bestmatch>\n"+
			"\t<uniquematch>Yes</uniquematch>\n"+
			"\t<precision>Normal</precision>\n"+
			"\t<sorting>Q-score</sorting>\n"+
			"</SSMInput>\n";
		writeFile(inp, inp_file);
	}

	private void run_SSM(){
		(new File(out)).delete();
		//ssmserver -offline inp.xml out.xml ssmsrv.conf
		String[] cmd = {ssm_run, "-offline", inp, out, config_file};
		
		String err_info = "File "+out+" NOT created\n" +
				"Command used: "+cmd[0]+" "+cmd[1]+" "+cmd[2]+" "+cmd[3]+" "+cmd[4]+"\n"+
				"Input file: "+inp;
		Process child = null;
		try {
			System.out.print("\nStart SSM ...");
			child = Runtime.getRuntime().exec(cmd);
			
			int exitVal = child.waitFor();
			if(exitVal==0){
				System.out.println("... end!");
				boolean exists = false;
				// wait up to 20 seconds for the output file
				for(int i=0; i<40; i++){
					exists = (new File(out)).exists();
					if(!exists){
						Thread.sleep(500);
					}else{
						StringBuffer sb = getConsoleOutput(child);
						/*
						 * If SSM reports a leftover directory on the console,
						 * the directory and its files are deleted
						 */
						if(!sb.toString().isEmpty()){
							// The fifth space-separated word of the console text is taken as a
							// directory name, with its last character removed. Console text with
							// fewer than five words throws ArrayIndexOutOfBoundsException.
							String[] allParts = sb.toString().split(" ");
							String dir_name = allParts[4].substring(0,allParts[4].length()-1);
							if((new File(dir_name)).exists()){
								if( (new File(dir_name)).list() != null ){
									File dir = new File(dir_name);
									deleteDir(dir);
								}
							}
						}
						// isCorrect is set only when the output file exists. start() checks it
						// before parsing.
						isCorrect=true;
						break;
					}
				}
				if(!exists){
					System.err.println("File "+out+" NOT created\n 20 sec were not enough\n"+err_info);
				}
				
			}else{
				System.err.println("SSM had an error. Check if any of the input pdb files are empty\n" +err_info);
				// A non-zero exit code ends the whole JVM, not only this run.
				System.exit(1);
			}
			
		} catch (IOException e) {
			System.err.println("Program had an error. Run SSM.java from the correct directory\n" +err_info);
			e.printStackTrace();
			System.exit(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			if(child!=null){
				try {
					child.getOutputStream().close();
					child.getInputStream().close();
					child.getErrorStream().close();
					child.destroy();
				} catch (IOException e) {
				}
			}
		}
	}
	
	
	/**
	 * This method returns an ArrayList of 2 ArrayList objects integers
	 * Each integer position in a ArrayList of integers makes reference to an atom
	 * or aminoacid (residue) in a certain protein chain (organized in the order of the
	 * pdb file, therefore, from the beginning of the pdb and chain).
	 * This method takes StringBuilder data about text regarding alignment positions
	 * and parses information in it. Therefore, it assumes:
	 * 1st) It is a pairwise alignment comparison (1 query and 1 target -no multiple alignment).
	 * 2nd) It is an output file from SSM
	 * 
	 * @param alnInfo StringBuilder
	 * @return ArrayList<ArrayList<Integer>>
	 */
	public ArrayList<ArrayList<Integer>> getAlignPairs(StringBuilder alnInfo){
		ArrayList<Integer> alnPairPositions=new ArrayList<Integer>();
		ArrayList<Integer> query = new ArrayList<Integer>();
		ArrayList<Integer> target = new ArrayList<Integer>();
		boolean isAlignedPosition = false;
		for(String line:alnInfo.toString().split("\n")){
			if(line.contains("<pair>")){
				// A pair is stored only if it had exactly two seqNum values (query then target)
				// and a dist line. Unaligned pairs have no dist and are dropped.
				if(isAlignedPosition && alnPairPositions.size()==2){
					query.add(alnPairPositions.get(0));
					target.add(alnPairPositions.get(1));
				}
				alnPairPositions=new ArrayList<Integer>();
				isAlignedPosition=false;
			}else if(line.contains("seqNum")){
				alnPairPositions.add((int)parseScore(line));
			}else if(line.contains("dist")){
				isAlignedPosition = true;
			}
		}
		// The last pair has no following <pair> line to flush it, so it is handled here after the
		// loop.
		if(isAlignedPosition && alnPairPositions.size()==2){
			query.add(alnPairPositions.get(0));
			target.add(alnPairPositions.get(1));
		}
		if(query.size()!=target.size()){
			System.err.println("Sizes must be the same");
		}
		ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>();
		result.add(query);
		result.add(target);
		return result;
		
	}
	
	/**
	 * This method deletes a directory together with all its contents
	 * If the directory is empty, it will perform a normal directory deletion
	 * 
	 * @param dir
	 * @return boolean true if the directory was successfully deleted
	 */
	public static boolean deleteDir(File dir) {
		try{
			// Children are deleted first, because File.delete fails on a directory that is not
			// empty. The first child that cannot be deleted stops the recursion with false.
			if (dir.isDirectory()) {
			    String[] children = dir.list();
				if(children!=null){
			    	for (int i=0; i<children.length; i++) {
			    		boolean success = deleteDir(new File(dir, children[i]));
			    		if (!success) {
			    			return false;
			    		}
			    	}
			    }else{
			    	dir.delete();
			    }
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dir.delete();
	}
	
	/**
	 * You can obtain your output file interpret as a Java object without requiring
	 * to parse the output file yourself
	 * 
	 * @return SSM_out
	 */
	public SSM_out getSSM_output(){
		return this.out_info;
	}
	
	/**
	 * Looks if the program ran correctly or not
	 * 
	 * @return boolean true if the program run located the ssmserver correctly and was able of giving an output file
	 */
	public boolean isTheRunCorrect(){
		return isCorrect;
	}
	
	/**
	 * Builds "tx,ty,tz:r00,r01,r02:r10,r11,r12:r20,r21,r22". The trailing ':' is removed at the
	 * end, so the string has four colon-separated groups.
	 */
	public String getTransRot4DB(){
		StringBuilder sb = new StringBuilder();
		sb.append(trans[0]+","+trans[1]+","+trans[2]+":");
		for(int i=0; i<rot.length; i++){
			sb.append(rot[i][0]+","+rot[i][1]+","+rot[i][2]+":");
		}
		sb.delete(sb.length()-1, sb.length());
		return sb.toString();
	}

	
}
