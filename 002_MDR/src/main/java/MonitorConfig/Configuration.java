/*
 * Keeps the SNMP monitoring configuration: the SNMPv3 user and engine tables taken from the
 * SnmpAPI, a MibOperations instance for MIB modules, per-host:port lists of supported MIB module
 * names (SupportedNodesMIB), per-agent settings (InfosAgentSnmp) and per-place domain status.
 * startConfig must run before any method that uses api, userTable, engineTable or
 * discoverySession, because it binds the API and either restores the tables from .ser files or
 * takes the live ones. Most operations have a PlaceID overload that resolves the place to an IP
 * address through the place name service. Symbolic OIDs are converted to numeric ones by searching
 * MIB modules, and PDUs are printed with MIB names and enumeration labels.
 */
package MonitorConfig;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.naming.domain.DomainNameService;
import SOMA.naming.place.PlaceInfo;
import SOMA.naming.place.PlaceNameService;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.USMUserEntry;
import com.adventnet.snmp.snmp2.USMUserTable;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.File;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;




public class Configuration {
  /**
   * Place name service; PlaceToHost and getInfo read places from it, so every PlaceID overload
   * depends on it.
   */
  private PlaceNameService PNS = null;
  private DomainNameService DNS = null;
  public SnmpAPI api = null;
  /**
   * Shared session: engine ID discovery in addUser and addEngine uses it, and the authenticated
   * addUser forms retarget its peer host and port before calling init_v3_params.
   */
  private SnmpSession discoverySession = null;
    
 
  /**
   * Prefix added to symbolic OIDs that do not start with '.', so "system.sysDescr.0" becomes
   * ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr.0" before lookup.
   */
  static String standard_sym_prefix = ".iso.org.dod.internet.mgmt.mib-2.";
	
  private boolean debug = false;
  /**
   * Becomes true only after every table has been restored, and restoreConfiguration then returns
   * at once without reading the files again.
   */
  private boolean deserialized = false; 
  private PrintStream out;



  /**
   * Serialization file names, relative to the working directory; USMserFile is handed to the
   * SnmpAPI, and MIBserFile and AgentserFile go to the helper tables' constructors.
   */
  String USMserFile = "USMser.ser";
  String EngineFile = "EngineEntry.ser";
  String MIBserFile = "SuppMIBs.ser";
  String AgentserFile = "AgentSnmp.ser";
  /**
   * Joined to a file name in loadMIB with no separator added, so it must end with one to name a
   * file inside the directory; null means load from the given name as is.
   */
  String MIBsFiledir = null;
	
  public SnmpEngineTable engineTable = null;
  public USMUserTable userTable = null;
  public MibOperations mibops;
	
  public SupportedNodesMIB MIBsNodes = null;

  public InfosAgentSnmp agentSnmp = null;

  public StatusDomains statD = null;

  

  
  /**
   * statD is created only when a domain service is given; with a null one the domain-status
   * methods dereference a null statD and throw NullPointerException.
   */
  public Configuration(PlaceNameService placeService, DomainNameService DomainServ, boolean dbg, PrintStream output) {
    debug = dbg;
    out = output;
    this.PNS = placeService;
    this.DNS = DomainServ;
	
    
    mibops = new MibOperations();
    if (DomainServ != null) {
      statD = new StatusDomains(DomainServ.getDomainsArray());
    }
    MIBsNodes = new SupportedNodesMIB(MIBserFile, debug, out);

    agentSnmp = new InfosAgentSnmp(AgentserFile, debug, out);

  }
	


  /**
   * With deserialize set, the SnmpAPI reads USMserFile, then the user and engine tables are taken
   * from it. The engine table is restored again only when EngineEntry.ser exists, followed by the
   * supported-MIB and agent tables. Any failure returns early with deserialized still false, and
   * userTable and engineTable may still be null. Without deserialize, the API's live tables are
   * used.
   */
  public void startConfig(SnmpAPI api, SnmpSession snmpsession, boolean deserialize) {

    this.api = api;
    discoverySession = snmpsession;

    if (deserialize) {
      this.api.setSerializeFileName(USMserFile);
      try {
	if (!this.api.deSerialize()) {
	  trace_err("Error restoring V3 Configuration Tables from: " + this.api.getSerializeFileName());
	  return;
	}
	userTable = this.api.getUSMTable();
	engineTable = this.api.getSnmpEngine();
	// The literal name is checked in the current working directory, so an engine file stored
	// elsewhere is not restored.
	File ftype = new File("EngineEntry.ser");
	if (ftype.exists())
	  engineTable.deSerialize();
	if ( !MIBsNodes.deSerialize() || !agentSnmp.deSerialize() ) {
	  trace_err("Error restoring SupportedMIBNodes or InfosAgentSnmp");
	  return;
	}
      }
      catch (SnmpException e) {
	trace_err("Exception during deserialization");
	e.printStackTrace();
	return;
      }
      // Reached only after every restore succeeded, so a failed start leaves restoreConfiguration
      // free to try again.
      deserialized = deserialize;
      return;
    }
    userTable = this.api.getUSMTable();
    engineTable = this.api.getSnmpEngine();
  }


  /**
   * Writes only when the API has a serialize file name. The engine, MIB and agent tables are still
   * written after a failed API serialize, and failures show only in debug mode.
   */
  public void stopConfig() {
    if (api.getSerializeFileName() != null) {
      try {
	if (!api.serialize()) {
	  trace_err("Error storing V3 Configuration Tables");
	}
	// engineTable is null when startConfig returned early during deserialization.
	if (engineTable == null) out.println("Err");
	else engineTable.serialize();
	MIBsNodes.serialize();
	agentSnmp.serialize();
      }
      catch (SnmpException e) {
	trace_err("Exception during serialization");
      }
    }
  }

     


	
  public void setDebug(boolean debug) {
    this.debug = debug;
    MIBsNodes.setDebug(debug);
    agentSnmp.setDebug(debug);
  }
  
  

	
  public boolean isDebug() {
    return debug;
  }
  
  
  public PrintStream getOut() {
    return out;
  }
  
  public void setOut(PrintStream o) {
    out = o;
  }
	
	
  /**
   * Prints only in debug mode, prefixed with the class name and ">"; every error path in this
   * class reports through it, so errors are silent otherwise.
   */
  void trace_err(String mess) {
    String me = getClass().getName() + ">";
    if (debug) 
      out.println(me+mess);
  }
	
	
	
	
  /**
   * Prints unconditionally; the outPDU methods use it for their output.
   */
  void trace(String  mess) {
    out.println(mess);
  }

  
	

  public String getUSMserFile() {
    return USMserFile;
  }
  /**
   * Reapplies the current file name to the API, for example after something else changed it.
   */
  public void setUSMserFile() {
    api.setSerializeFileName(USMserFile);
  }

  /**
   * Updates the field as well as the API, so later restoreConfiguration and saveConfiguration
   * calls use the new name.
   */
  public void setUSMserFile(String fn) {
    api.setSerializeFileName(fn);
    USMserFile = new String(fn);
  }

  
  /**
   * Reuses the engine entry for host:port, or creates one, discovers its engine ID through
   * discoverySession and adds it. The user is then keyed by the user name bytes and that engine
   * ID. The result is userTable.addEntry's answer; engine discovery failures are not checked here.
   */
  public boolean addUser(String userName, String host, int port) {
    SnmpEngineEntry eng = null;
    if ((eng = engineTable.getEntry(host, port)) == null)   {
      eng = new SnmpEngineEntry(host, port);
      eng.discoverEngineID(discoverySession);
      engineTable.addEntry(eng);
    }

    byte[] engineId = eng.getEngineID();
    USMUserEntry userEntry = new USMUserEntry(userName.getBytes(), engineId);
    // security level 0: no authentication, no privacy
    userEntry.setSecurityLevel((byte) 0);

    return userTable.addEntry(userEntry);
  }
  
  

  public boolean addUser(String userName, PlaceID place, int port) {
    return addUser(userName, PlaceToHost(place), port);
  }
  
  
  /**
   * Maps "SHA" to protocol 22 and "MD5" to 21, and rejects any other type with false. An empty
   * privacy password is passed. The shared discoverySession is pointed at host:port first, so
   * later calls on that session target this peer. Returns true once a protocol is chosen, whatever
   * init_v3_params does.
   */
  public boolean addUser(String userName, String authenticationType, String authenticationPasswd, String host, int port) {
		
    int protocol, authNo_authPriv = 20;
    if ( "SHA".equals(authenticationType))
      protocol = 22; // SHA
    else if ("MD5".equals(authenticationType))
      protocol = 21; // MD5
    else {
      trace_err("Authentication protocols supported: MD5,SHA");
      return false;
    }
    String privPasswd = new String("");

    discoverySession.setPeername(host);	
    discoverySession.setRemotePort(port); 

    USMUtils.init_v3_params(userName, protocol, authenticationPasswd, privPasswd, discoverySession.getPeername(), discoverySession.getRemotePort(),discoverySession); 
    return true;
  }

	
  public boolean addUser(String userName, String authenticationType, String authenticationPasswd, PlaceID place, int port) {
    return addUser(userName, authenticationType, authenticationPasswd, PlaceToHost(place), port);
  }
	

	
	
	
	
  
  /**
   * Goes ahead only when the type equals "MD5". Any other value returns false without touching the
   * session, and protocol keeps its initial value unused. The privacy password is passed through
   * to init_v3_params together with the authentication password.
   */
  public boolean addUser(String userName, String authenticationType, String authenticationPasswd, String privPassword, String host, int port) {
		

    int authNo_authPriv = 20;
    int protocol = 22; // SHA
    if ( "MD5".equals(authenticationType)) {
      protocol = 21; // MD5
		
      discoverySession.setPeername(host);	
      discoverySession.setRemotePort(port); 
		
      USMUtils.init_v3_params(userName, protocol, authenticationPasswd, privPassword, discoverySession.getPeername(), discoverySession.getRemotePort(),discoverySession); 
    }
    else {
      trace_err("Authentication protocols supported: MD5,SHA");
      return false;
    }

    return true;
  }
	
  public boolean addUser(String userName, String authenticationType, String authenticationPasswd, String privPassword, PlaceID place, int port) {

    return addUser(userName, authenticationType, authenticationPasswd, privPassword, PlaceToHost(place), port);
  }
	

  /**
   * Looks up the engine ID stored for host:port and removes the user keyed by the name bytes and
   * that ID, matching the key used in addUser.
   */
  public void delUser(String userName, String host, int port) {
    byte[] engineId = engineTable.getEntry(host, port).getEngineID();
    userTable.removeEntry(userName.getBytes(), engineId);
  }
  

  public void delUser(String userName, PlaceID place, int port) {
    delUser(userName, PlaceToHost(place), port);
  }
	

	
  /**
   * Prints one line per user. Security levels 0, 1 and 3 get names; any other value prints an
   * empty level. The engine ID bytes are turned into a String with the platform charset, so
   * non-text bytes may print garbled.
   */
  public void showConfiguredV3Users() {
    out.println("UserName SecLevel EngineID");
    Enumeration users = userTable.getEnumeration();
    while(users.hasMoreElements()) {
      USMUserEntry u = (USMUserEntry)(users.nextElement());
      String name = new String(u.getUserName());
      byte secLevel = u.getSecurityLevel();
      String secLev = new String("");
      if (secLevel == 0) 
	secLev = new String("NO_AUTH_NO_PRIV");
      else if (secLevel == 3 )
	secLev = new String("AUTH_PRIV");
      else if (secLevel == 1 )
	secLev = new String("AUTH_NO_PRIV");
      String engine = new String(u.getEngineID());
  	
      out.println(name+" "+secLev+" "+engine);
    }
  }
	


	
  public Enumeration getConfiguredUsers(){
    return userTable.getEnumeration();
  }
 
	  
 
  /**
   * Returns true without contacting the engine when host:port already has an entry; otherwise it
   * discovers the engine ID and returns the table's add result.
   */
  public boolean addEngine(String host, int port) {
    if (engineTable.getEntry(host, port) == null) {
      SnmpEngineEntry eng = new SnmpEngineEntry(host, port);
      eng.discoverEngineID(discoverySession);
      return engineTable.addEntry(eng);
    }
    return true;
  }



  public boolean addEngine(PlaceID place, int port) {
    return addEngine(PlaceToHost(place), port);
  }
  
   
  /**
   * Also removes the supported-MIB entry for the same host:port, so the engine table and
   * SupportedNodesMIB stay in step.
   */
  public void delEngine(String host, int port) {
    engineTable.removeEntry(host, port);
    MIBsNodes.removeEntry(host, port);
  }

  public void delEngine(PlaceID place, int port) {
    delEngine(PlaceToHost(place), port);
  }

  public void showConfiguredEngines() {
    out.println("RemoteHost RemotePort EngineID");
    Enumeration users = engineTable.getEnumeration();
    while(users.hasMoreElements()) {
      SnmpEngineEntry e = (SnmpEngineEntry)(users.nextElement());
      out.println(e.getRemoteHost()+" "+e.getRemotePort()+" "+new String(e.getEngineID()));
    }
  }





	  
	  
	  
	
  /**
   * The directory is recorded only when SupportedNodesMIB accepts it, so loadMIB keeps using the
   * earlier directory after a rejected one.
   */
  public boolean setDirMibs(String dir) {
    if (MIBsNodes.setAbsDir(dir)) {
      MIBsFiledir = dir;
      return true;
    }
    trace_err(dir+": directory non esistente o nome non corrispondente a directory");
    return false;

  }
	  
 
  /**
   * Any exception from the loader, missing file or parse error alike, is turned into false.
   */
  public boolean loadMIB(String MibFileName) {
    if (MIBsFiledir != null) {
      try {
	mibops.loadMibModule(MIBsFiledir + MibFileName);
      } 
      catch (Exception e) {
	trace_err("Error loading MIB file: " + MibFileName + " from directory " + MIBsFiledir);
	return false;
      }
    } else {
      try {
	mibops.loadMibModule(MibFileName);
      }
      catch (Exception e) {
	trace_err("Error loading MIB file: " + MibFileName + " from current directory");
	return false;
      }
    }
    return true;
  }



  
  public void addMibsNode(String node, int port, String[] mibsnames) {
    MIBsNodes.addEntry(node, port, mibsnames);
  }

  
  public void addMibsNode(PlaceID place, int port, String[] mibsnames) {
    addMibsNode(PlaceToHost(place), port, mibsnames);
  }

  
  public void removeMibsNode(String node, int port) {
    MIBsNodes.removeEntry(node, port);
  }

  public void removeMibsNode(PlaceID place, int port) {
    removeMibsNode(PlaceToHost(place), port);
  }


  
  public void modifyMibsNode(String node, int port, String[] mibsnames) {
    MIBsNodes.modifyEntry(node, port, mibsnames);
  }

  public void modifyMibsNode(PlaceID place, int port, String[] mibsnames) {
    modifyMibsNode(PlaceToHost(place), port, mibsnames);
  }


  public String[] getSupportedMIBs(String node, int port) {
    return MIBsNodes.getEntry(node, port);
  }

  public String[] getSupportedMIBs(PlaceID place, int port) {
    return getSupportedMIBs(PlaceToHost(place), port);
  }

  public void showSupportedMibStructure() {
    MIBsNodes.showContent();
  }

  /**
   * With no supported-MIB entry for node:port, it falls back to searching every loaded module.
   * Otherwise the listed modules are checked in order, and missing ones are loaded from the
   * SupportedNodesMIB directory. The first module that knows the OID decides the result: a table
   * node is returned, and a non-table node gives null without checking later modules. A single
   * load failure ends the whole search with null.
   */
  public MibNode getloadMibTable(String node, int port, String OIDtable) {
    String s[] = MIBsNodes.getEntry(node, port);
    if (s == null) return getloadMibTable(OIDtable);
	
    for (int i = 0; i < s.length; i++) {
      MibModule m  = mibops.getMibModule(s[i]);
      if ( m ==null) {
	try {
	  m = mibops.loadMibModule(MIBsNodes.getAbsDir()+s[i]);
	}
	catch (Exception e) {
	  trace_err("Error loading mib: "+e);
	  return null;
	}
      }
      MibNode MibTable = m.getMibNode(OIDtable);
      if (MibTable != null) {
	if (MibTable.isTable()) 
	  return MibTable;
	else {
	  trace_err("Wrong OID: "+OIDtable+" not a table");
	  return null;
	}

      }
    }
	
    trace_err("OID "+OIDtable+" not supported from Snmp Engine "+ node+":"+port);
    return null;
  }
  
  
  /**
   * Checks loaded modules in enumeration order. The first module that knows the OID decides the
   * result, and null comes back when none knows it.
   */
  public MibNode getloadMibTable(String OIDtable) {
    Enumeration e = mibops.getMibModules();
    if (e.hasMoreElements() == false) {
      trace_err("No MIB modules loaded");
      return null;
    }
    while (e.hasMoreElements()) {
      MibModule m = (MibModule)(e.nextElement());
      MibNode MibTable = m.getMibNode(OIDtable);
      if (MibTable != null) {
	if (MibTable.isTable() ) 
	  return MibTable;
	else {
	  trace_err("Wrong OID: "+OIDtable+" not a table");
	  return null;
	}
      }
    }
    return null;
  }

  public MibNode getloadMibTable(PlaceID place, int port, String OIDtable) {
    return getloadMibTable(PlaceToHost(place), port, OIDtable);
  }
  

  
  /**
   * Returns modules in the node's listed order, loading absent ones from the SupportedNodesMIB
   * directory. j advances with i on both paths, so the array is full, but one load failure
   * discards it and returns null.
   */
  public MibModule[] getloadSuppMIB(String node, int port) {
    String s[] = MIBsNodes.getEntry(node, port);
    if (s == null) {
      trace_err("Table of supported MIB modules doesn't contain an entry for: ("+node+":"+port+")");
      return null;
    }
    MibModule m[] = new MibModule[s.length];
    int j = 0;
    for (int i = 0; i < s.length; i++) {
      MibModule mop = mibops.getMibModule(s[i]);
      if ( mop == null) {
	try {
	  mop = mibops.loadMibModule(MIBsNodes.getAbsDir()+s[i]);
	  m[j++] = mop;
	}
	catch (Exception e) {
	  trace_err("Error loading mib: "+e);
	  return null;
	}
      }
      else m[j++] = mop;
    }
    return m;
  }

  

  
  
  
	
  /**
   * Converts symbolic entries of OIDstrings in place and returns true when none is left symbolic.
   * Indices of the symbolic entries are collected first, and an array with none returns true at
   * once. When the node has no usable module list, the conversion falls back to all loaded
   * modules. Otherwise each supported module is tried in turn on the entries not yet converted. On
   * false, some entries may already be converted and prefixed.
   */
  public boolean getNumericOIDs(String node, int port, String OIDstrings[]) {

  	int	nindex = 0;
	

  	Vector symbind = new Vector();
    for (int i = 0; i < OIDstrings.length ; i++, nindex++)
		{
			     if (isSymbolic(OIDstrings[i])) 
     			{
     				symbind.addElement( new Integer(i));

				}
  		}		
		if (symbind.size() == 0) return true;
		
		
       	MibModule[] suppmib = getloadSuppMIB(node, port);
       	for (int k = 0; k < OIDstrings.length; k++)
			System.out.println("**"+OIDstrings[k]);
       	if (suppmib == null) {
			return getNumericOIDs(OIDstrings);
		}
    
       	int ss = symbind.size();
       	System.out.println("**"+ss);
    
	for (int x = 0; x < suppmib.length; x++) {
       	if (ss == 0) break;
       	for (int y = 0; y < symbind.size(); y++) {
   		int sindex = ((Integer)symbind.elementAt(y)).intValue();
       // Entries converted by an earlier module are now numeric and are skipped, so the first
       // module that resolves a name wins.
       if (!isSymbolic(OIDstrings[sindex])) continue;
       if (! ((OIDstrings[sindex]).startsWith(".")) )
       OIDstrings[sindex] = standard_sym_prefix+OIDstrings[sindex];
	       
       System.out.println(OIDstrings[sindex]);	       
	      
       MibNode mn = suppmib[x].getMibNode(OIDstrings[sindex]);
       if (mn != null) {
       String numericOID = mn.getNumberedOIDString();
       // The numeric instance suffix of the name is appended to its numbered OID, so a
       // numbered OID ".1.3.6.1.2.1.1.1" becomes ".1.3.6.1.2.1.1.1.0".
       OIDstrings[sindex] = numericOID + instanceSuffix(suppmib[x], mn, OIDstrings[sindex]);
       System.out.println(OIDstrings[sindex]);	      		  
       // Counts down the entries still symbolic; the outer loop stops once it reaches zero.
       ss--;
       }
       }
       }
       if (ss != 0) {
       trace_err("Impossible to convert all symbolic OID arguments");
       return false;
       }
       return true;
    }

  
  public boolean getNumericOIDs(PlaceID place, int port, String OIDstrings[]) {
		System.out.println("## conv");
		return getNumericOIDs(PlaceToHost(place), port, OIDstrings);
  }
	
	
	
  /**
   * Converts in place like the node form, but tries every loaded module in enumeration order. It
   * returns false when no module is loaded or when any name stays unresolved.
   */
  public boolean getNumericOIDs(String OIDstrings[]) {

  	int	nindex = 0;
	

  	Vector symbind = new Vector();
    for (int i = 0; i < OIDstrings.length ; i++, nindex++)
     if (isSymbolic(OIDstrings[i])) 
     symbind.addElement( new Integer(i));

		if (symbind.size() == 0) return true;
	
		for (int j = 0; j < OIDstrings.length; j++)
		System.out.println("@@"+OIDstrings[j]);	
       	Enumeration mibName = mibops.getMibModules();
       	if (mibName.hasMoreElements() == false) { 
			trace_err("No MIB modules loaded");
			trace_err("Impossible to convert symbolic OID arguments");
       		return false;
       	}
       	int localSymb = symbind.size();
    	System.out.println("@@"+localSymb);

		
       	while (mibName.hasMoreElements()) {
     
			MibModule m = (MibModule)(mibName.nextElement());
			if (localSymb == 0) break;
       		for (int j = 0; j < symbind.size(); j++) {
				   int sindex = ((Integer)symbind.elementAt(j)).intValue();
				   if (!isSymbolic(OIDstrings[sindex])) continue;
			 		if (! ((OIDstrings[sindex]).startsWith(".")) )
					 		OIDstrings[sindex] = standard_sym_prefix+OIDstrings[sindex];
	       		
					System.out.println(OIDstrings[sindex]);	       
			  
					MibNode mn = m.getMibNode(OIDstrings[sindex]);
					if (mn != null) {
						String numericOID = mn.getNumberedOIDString();
						OIDstrings[sindex] = numericOID + instanceSuffix(m, mn, OIDstrings[sindex]);
						System.out.println(OIDstrings[sindex]);	      		  
						localSymb--;
       				}
       			}
       	}		
       	if (localSymb != 0) {
			trace_err("Impossible to convert all symbolic OID arguments");
       		return false;
       	}
       	return true;
    }

    // an OID is symbolic when its first component is not a number
    boolean isSymbolic(String oid) {
      StringTokenizer st = new StringTokenizer (oid, ".", false);
      try {
	Integer.parseInt(st.nextToken());
	return false;
      }
      catch (NumberFormatException e) {
	return true;
      }
      catch (NoSuchElementException e) {;}
      return false;
    }

    // trailing numeric components of oid that still resolve to the same node in m
    private String instanceSuffix(MibModule m, MibNode mn, String oid) {
      String base = oid;
      int dot = base.lastIndexOf('.');
      while (dot > 0) {
        try {
          Integer.parseInt(base.substring(dot + 1));
        }
        catch (NumberFormatException e) {
          break;
        }
        String head = base.substring(0, dot);
        MibNode hn = m.getMibNode(head);
        if (hn == null || !mn.getNumberedOIDString().equals(hn.getNumberedOIDString())) break;
        base = head;
        dot = base.lastIndexOf('.');
      }
      // Returns what was stripped from the end of the name, ".0" in the example, or "" when
      // nothing was stripped.
      return oid.substring(base.length());
    }

  

    /**
     * For each variable binding, the MIB node and leaf syntax are looked up among the loaded
     * modules. OIDs with no node print only the binding's tag string. INTEGER values get their
     * enumeration label in parentheses when the syntax defines one, PhysAddress values print as a
     * byte string, and other values print their tag string after the node name.
     */
    public void outPDU(SnmpPDU pdu) {
      if (pdu == null) return;
      SnmpOID oid;
      Enumeration e;
      SnmpVarBind bind;
      e = pdu.getVariableBindings().elements();
      while (e.hasMoreElements()) {
	bind = (SnmpVarBind)e.nextElement();
	oid = bind.getObjectID();
	MibNode n = mibops.getMibNode(oid);
	LeafSyntax l = mibops.getLeafSyntax(oid);
	String path = (n == null) ? "" : n.toString() + "  ";		
	if (n == null) {
	  trace(path+bind.toTagString());
	}
	else {
	  SnmpVar value = bind.getVariable();
	  // type 2: INTEGER
	  if (value.getType() == 2) {
	    // Returns null when the syntax has no label for this number, so plain integers print
	    // without parentheses.
	    String denum = l.getLabel((Integer)value.toValue());
	    if (denum != null) 

	      trace(path+value.toTagString()+"("+denum+")");
	    else 
	      trace(path+value.toTagString());

	  }
	  else 
	    if (l.toString().equals("PhysAddress") ){
	      SnmpString phys = (SnmpString)value;
	      trace(path+phys.getTypeString()+":"+ phys.toByteString());
	    }
	    else trace(path+value.toTagString());
	}
      }
    }


    /**
     * Values are paired with names by index, so name must be at least as long as value. The first
     * null value prints "not available" and ends the loop, so later values are not printed.
     */
    public void outPDU(String name[], SnmpVar value[]) {
      SnmpOID oid[] = new SnmpOID[name.length];
      for (int i = 0; i < name.length; i++ ) 
	oid[i] = new SnmpOID(name[i]);

      for (int i = 0; i < value.length; i++) {
	if (value[i] == null) {
	  trace(name[i]+": not available");
	  break;
	}
	MibNode n = mibops.getMibNode(oid[i]);
	LeafSyntax l = mibops.getLeafSyntax(oid[i]);
	String path = (n == null) ? "" : n.toString() + "  ";		
	if (n == null) {
	  trace(path+name[i]+" "+value[i].toTagString());
	}
	else {
	  // type 2: INTEGER
	  if (value[i].getType() == 2) {
	    String denum = l.getLabel((Integer)value[i].toValue());
	    if (denum != null) 
	      trace(path+name[i]+" "+value[i].toTagString()+"("+denum+")");
	    else 
	      trace(path+name[i]+" "+value[i].toTagString());
	  }
	  else 
	    if (l.toString().equals("PhysAddress") ){
	      SnmpString phys = (SnmpString)value[i];
	      trace(path+name[i]+" "+phys.getTypeString()+":"+ phys.toByteString());	
	    }
	    else trace(path+name[i]+" "+value[i].toTagString());
	}
      }
    }


  /**
   * Returns the numbered OID of each item of a table node, in getTableItems order, or null for a
   * null or non-table node. The unused entry vector has no effect on the result.
   */
  public String[] getColTable(MibNode TableEntry) {
    if (TableEntry == null) return null;
    if (TableEntry.isTable() ) {
      Vector entry = new Vector();
      Vector items = TableEntry.getTableItems();		
      String list[] = new String[items.size()];
      int i = 0;
      Enumeration e = items.elements();

      while (e.hasMoreElements()) {		
	String subitem = (String)(e.nextElement());
	// Each item name must resolve among the loaded modules, because the result is dereferenced
	// without a null check.
	MibNode m = mibops.getMibNode(subitem);
	String sitem = m.getNumberedOIDString();
	list[i++] = sitem;
      }
      return list;
    }
    else {
      trace_err("Wrong OID "+ TableEntry.getOIDString() +" not a table");
      return null;
    }
  }

	
  public String[] getColTable(String OIDtable) {
    return getColTable(getloadMibTable(OIDtable));
  }

  public String[] getColTable(String node, int port, String OIDtable) {
    return getColTable(getloadMibTable(node, port, OIDtable));
  }
	
  
  
  public PlaceInfo getInfo(PlaceID placeid) {
    return PNS.getPlace(placeid);
  }
  
  /**
   * Every PlaceID overload goes through this method: it takes the place's host address as a dotted
   * IP string, so entries added by PlaceID are keyed by IP rather than host name.
   */
  public String PlaceToHost(PlaceID place) {
    return (PNS.getPlace(place)).host.getHostAddress();
  }
  

  /**
   * Domain on/off state and sub-IDs are held in statD, keyed by PlaceID; each of these methods
   * returns its boolean or value unchanged.
   */
  public boolean setDomainOn(PlaceID placeid) {
    
    return statD.setOn(placeid);
  }
  
	 
  public boolean isDomainOn(PlaceID placeid) {
    
    return statD.isOn(placeid);

  }
  
	
  public boolean setDomainOff(PlaceID placeid) { 
    return(statD.setOff(placeid));
  }

  public boolean setSubID(PlaceID placeid, AgentID subid) {
    return(statD.setID(placeid, subid));
  }
  
  public AgentID getSubID(PlaceID placeid) {
    return(statD.getID(placeid));
  }

  public Vector getAllDomainOn() {
    
    return statD.getAllOn();
  }


  /**
   * Agent settings are kept in InfosAgentSnmp, keyed by host:port, together with the SNMP version,
   * security name and owning place.
   */
  public boolean addHostSnmp(String host, int port, int version, String secName, PlaceID place) {
    
    return agentSnmp.addEntry(host, port, version, secName, place);
  }

  public boolean delHostSnmp(String host, int port) {

    return agentSnmp.removeEntry(host, port);
  }

  public void modifyHostSnmp(String host, int port, int version, String secName, PlaceID place) {
    agentSnmp.modifyEntry(host, port, version, secName, place);
  }


  public void showHostsConfiguration() {
    agentSnmp.showContent();
  }


  public String getSecurityName(String host, int port) {
    
    return agentSnmp.getSecurityName(host, port);
  }

  public int getAgentVersion(String host, int port) {
    
    return agentSnmp.getSupportedVersion(host, port);
  }

  public PlaceID getAgentPlace(String host, int port) {

    return agentSnmp.getCorrespondingPlace(host, port); 
  }

  public int[] getAgentsPort(PlaceID[] places) {
    
    return agentSnmp.getCorrespondingPorts(places);

  }

	



  /**
   * Performs the same restore as startConfig with deserialization, but reports success as a
   * boolean. It uses USMserFile and needs api already set by startConfig. Repeated calls after a
   * success do nothing and return true.
   */
  public boolean restoreConfiguration() {

    if (deserialized) return true;


    api.setSerializeFileName(USMserFile);
    
    try {
      if (!api.deSerialize()) {
	trace_err("Error restoring V3 Configuration Tables from: "+api.getSerializeFileName());
	return false;
      }
      userTable = api.getUSMTable();
      engineTable = api.getSnmpEngine();
      File ftype = new File("EngineEntry.ser");
      if (ftype.exists())
	engineTable.deSerialize();
      
      if ( !MIBsNodes.deSerialize() || !agentSnmp.deSerialize() ) {
	trace_err("Error restoring SupportedMIBNodes or InfosAgentSnmp");
	return false;
      }
    }
    catch (SnmpException e) {
      trace_err("Exception during deserialization");
      e.printStackTrace();
      return false;
    }
    deserialized = true;
    return true;
  }
  
  /**
   * Falls back to USMserFile when the api has no file name. Returns false if a table could not be
   * written.
   */
  public boolean saveConfiguration() {
    
    if (api.getSerializeFileName() == null) api.setSerializeFileName(USMserFile);
    try {
      if (!api.serialize()) {
	trace_err("Error storing V3 Configuration Tables");
	return false;
      }
      // &= does not short-circuit, so the MIB and agent tables are still written after the engine
      // table fails, and one false makes the method return false.
      boolean saved=engineTable.serialize();
      
      saved&=MIBsNodes.serialize();
      
      saved&=agentSnmp.serialize();
      
      if (!saved) return false;
    } 
    catch (SnmpException e) {
      trace_err("Exception during serialization");
      return false;
    }
    return true;
  }
  
  




  /**
   * Passes mibops along so the table can resolve its columns against the loaded MIB modules; a
   * null table prints nothing.
   */
  public void printTable(PrintStream p, snmpTable snmpTable) {
    if (snmpTable == null ) return;
    snmpTable.printTable(p, mibops);
  }



}
