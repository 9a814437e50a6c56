/*
 * Loads settings from one fixed XML properties file and hands them out through getters: database
 * login, server and driver, the PDB directory, the SA, SCOWLP and SCOP database names, and tool
 * paths and arguments. The constructor does the loading and writes nearly every value into static
 * fields, so all instances share them and each new construction re-reads the file and overwrites
 * them. getInstance creates one shared instance on its first call. The getPDBFileName overloads
 * build relative names for a layout split into subdirectories, while getPdbName_oneDir builds a
 * path inside the single configured directory.
 */
package meldetec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * <p>Description: PropertyFile class contains the information on db connection, Pdb file names and local directories,
 * read from an XML properties file. It also holds the names of the SA, SCOP and SCOWLP databases and the
 * locations of external tools such as DSSP, CLUSTALW, PROHIT and MAMMOTH.
 */
public class PropertyFile 
  {
	
	private static final String PROPERTIES_FILENAME = "/data/bioinfp/jdoe/Workspace/StrucTools/Meldetec.properties";
	private static PropertyFile instance = null;
	private static String LOGIN;            
	private static String DB_SERVER;              
	private static String DB_PREFIX;
	private static String JDBC_DRIVER;
	private static String PASSWD;
	private static String PDBdir;
	private static File propertiesFile = null;
	
	
	private static Properties properties = null;
    
	private static final String pdbExtension = ".ent.gz";
    private static final String pdbPrefix = "pdb";
   
    private static String SCOP;
    private static String SA; 
    private static String SCOWLP;
    
    private static String MAMMOTH;
    private static String ARGUMENTS;
    private static String INPUTdir;
    private static String INPUTname;
    
    private static String DSSP_PATH;
    private static String CLUSTALW_PATH;
    
    /**
     * Unlike the other settings this is an instance field, so getProhitPaht returns it only on the
     * instance whose constructor loaded it.
     */
    private String PROHIT_PATH;
    
    
    
    /**
     * Synchronized so that concurrent first calls cannot both construct the instance; the
     * constructor is also public, and a direct call re-reads the file into the same static fields.
     */
    public static synchronized PropertyFile getInstance()
    {
        if(instance == null)
          instance = new PropertyFile();
        return instance;
    }
    
    public PropertyFile() 
    {
    	properties = new Properties();
        
        propertiesFile = new File(PROPERTIES_FILENAME);
        InputStream in = null;
        
        try 
        {
            // If any exception below is thrown, fields keep their earlier values (null on the
            // first load) and construction still completes; absent keys also give null from
            // getProperty.
            properties.loadFromXML ( new FileInputStream(propertiesFile) );
                LOGIN         		 = properties.getProperty("USERNAME");
                PASSWD        		 = properties.getProperty("PASSWORD");
                DB_SERVER     		 = properties.getProperty("DB_SERVER");
                // An absent DB_SERVER key puts the literal text "null" in the host part of this
                // prefix.
                DB_PREFIX     		 = "jdbc:mysql://" + DB_SERVER + "/";
                
                JDBC_DRIVER    		 = properties.getProperty("JDBC_DRIVER");
                PDBdir		  		 = properties.getProperty("PDB_DIR");
                DSSP_PATH     		 = properties.getProperty("DSSP_PATH");
                CLUSTALW_PATH 		 = properties.getProperty("CLUSTALW_PATH");
                PROHIT_PATH 		 = properties.getProperty("PROHIT_PATH");
                
                DSSP_PATH            = properties.getProperty("DSSP_PATH");
                SA                   = properties.getProperty("SA_DB");
                SCOWLP               = properties.getProperty("SCOWLP_DB");
                SCOP                 = properties.getProperty("SCOP_DB");
                PDBdir               = properties.getProperty("PDB_DIR");
                
                MAMMOTH              = properties.getProperty("MAMMOTH");
                ARGUMENTS            = properties.getProperty("ARGUMENTS");
                INPUTdir             = properties.getProperty("INPUTdir");
                INPUTname            = properties.getProperty("INPUTname");
                
                
                properties.loadFromXML ( new FileInputStream(propertiesFile) );	 	
        } 
        catch (InvalidPropertiesFormatException e) 
        {
        	System.out.println("Using: "+propertiesFile.getAbsoluteFile());
            e.printStackTrace();
        } 
        catch (FileNotFoundException e) 
        {
            // FileNotFoundException is a subclass of IOException, so it has to be caught before
            // the general IOException handler; no stack trace is printed here.
            System.err.println("Could not find property file: "+propertiesFile.getAbsoluteFile());
        } 
        catch (IOException e) 
        {
        	System.out.println("Using: "+propertiesFile.getAbsoluteFile());
            e.printStackTrace();
        }
        finally 
        {
            if (in != null) 
            {
                try { in.close(); } 
                catch (IOException e) 
                { /*Close quietly.*/ }
            }
        }
    }
    
    public String getPdbName_oneDir(String pdbID)
    {
      // No separator is inserted, so PDB_DIR must end with one: "/pdb/" and ID "1abc" give
      // "/pdb/pdb1abc.ent.gz".
      return PDBdir+pdbPrefix+pdbID+pdbExtension;
        	
    }
   
    
    public String getDB_PREFIX() 
    {return DB_PREFIX;}
    
    public  String getDB_SERVER() 
    {return DB_SERVER; }

    public String getJDBC_DRIVER()
    {return JDBC_DRIVER; }

    public String getLOGIN()
    {return LOGIN;  }
    
    public String getPASSWD()
    {return PASSWD;  }
    
    public String getPDBdir()
    {return PDBdir;}

    public Properties getProperties()
    {return properties; }

    public String getPROPERTIES_FILENAME()
    {return PROPERTIES_FILENAME;}
    
    public File getPropertiesFile()
    {return propertiesFile; }

    public String getDsspPath()
    {return DSSP_PATH; }
    public String getClustalwPath()
    {return CLUSTALW_PATH; }
    
    public String getProhitPaht()
    {return PROHIT_PATH; }
    
    public String getPDBFileName(String pdbID)
    {
      // Characters 1 and 2 of the ID name the subdirectory, so "1abc" gives "ab/pdb1abc.ent.gz";
      // the result is relative, and IDs shorter than three characters throw
      // StringIndexOutOfBoundsException.
      String divided_files = pdbID.substring(1,3)+"/";
      return divided_files+"pdb"+pdbID+".ent.gz";
    }
    
    public String getPDBFileName(String prefix, String pdbID)
    {
      String divided_files = pdbID.substring(1,3)+"/";
      return divided_files+prefix+pdbID+".ent.gz";
    }
    
    public String getPDBFileName(String prefix, String pdbID, String ensemblNum)
    {
      String divided_files = pdbID.substring(1,3)+"/";
      // ensemblNum goes between the ID and the extension: prefix "pdb", ID "1abc" and number "2"
      // give "ab/pdb1abc2.ent.gz".
      return divided_files+prefix+pdbID+ensemblNum+".ent.gz";
    }
    
    public String getINPUTdir()
    {return INPUTdir; }

    public String getINPUTname()
    {return INPUTname; }
    
    public String getMammothPath()
    {return MAMMOTH; }
    
    public String getMammothArguments()
    {return ARGUMENTS; }
    
    public String getSCOP()
    {return SCOP; }
    
    public String getSA()
    {return SA; }
    
    public String getSCOWLP()
    {return SCOWLP; }
    



  }
