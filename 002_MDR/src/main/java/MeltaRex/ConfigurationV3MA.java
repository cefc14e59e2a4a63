package MeltaRex;

import SOMA.agent.Agent;
import SOMA.agent.Message;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.USMUserEntry;
import com.adventnet.snmp.snmp2.USMUserTable;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.File;
import java.io.PrintStream;

/** This Class defines the SNMP Configuration Mobile Agent
 */
public class ConfigurationV3MA extends SnmpMobileManager {
    
    /** The File where to serialize the SnmpApi Object
     */
    File serFile;
    /**  The array of infoUser Objects to be stored in the destination
     *   hosts Object for the SnmpSession. Since every Snmp Session may have
     *   different users, the array's length must be equal to the number of
     *   hosts to be visited
     */
    infoUser[] info_to_store;   

    /** Fill in all the objects to be exchanged between the station and the
     *  mobile agent
     *  @param arg The wrapper for all the necessary objects
     */
    public void putArgument(Object arg){
	// Throws ClassCastException unless the argument is an InfoConfiguration.
	InfoConfiguration info = ((InfoConfiguration)arg);	     
	super.putArgument(info);
	/** get the serialization file
	 */
	serFile = info.getFile();	
	/** get the infoUser array
	 */
	info_to_store = info.getSecInfo();
    }

    /** Inherit the run method
     */
    public void run(){
	super.run();
    }
    
    /** Inherit the goNext method
     */
    public void goNext(){
	super.goNext();
    }

    /** The delegator reads one flag per target: result_code.
     */
    public Message EndofPlan(){
	Message m = new Message(result_code, getID(), delegator);
	agentSystem.getEnvironment().agentManager.sendMessage(m);
	return m;
    }

    /** Preamble that must be performed in every Station before stating
     *  the local query in the form of SNMP messages
     */
    public void prepareLocalJob(){
	/**  Create an SnmpAPI instance
	 *   Fire Reception Thread
	 */
	api = new SnmpAPI();
	((Thread) api).start();
	// Every path through doLocalJob closes the API started here.
	doLocalJob();
    }
  
    /** Reconfigure the SnmpAPI Object according to the agent's location
     */
    public void doLocalJob(){
	PrintStream out = agentSystem.getOut();
	// Places are matched by string form; on a mismatch this target is marked failed and the agent
	// moves on.
	if( !(agentSystem.getPlaceID().toString().equals(targets[current].toString()))){
	    trace_err(out,getHeader()+" Wrong Target. Right is: "+
		      targets[current]);
	    result_code[current] = false;
	    // At the last target nexthop is left unchanged.
	    if( (++current) != Ntargets)
		nexthop = targets[current];
	    api.close();
	    goNext();
	}
	else{
	    /** FIRST STEP: Create an SnmpEngineEntry Object
	     */
	    /** @see SnmpEngineEntry
	     */
	    int snmp_port = snmpPorts[current];
	    /** get the hostname
	     */
	    String hostname = "127.0.0.1";
	    // Indexed by current, so one infoUser per target is required.
	    infoUser user = info_to_store[current];
	    SnmpEngineEntry sP = new SnmpEngineEntry(hostname,snmp_port);
	    byte[] engine = user.getEngine();
	    sP.setEngineID(engine);
	    /** add one snmp station entry
	     */
	    api.getSnmpEngine().addEntry(sP);
	    /** SECOND STEP: Create an USMUserEntry
	     */
	    /** @see USMUserEntry
	     *  Add this to the USM table
	     */
	    USMUserTable usmTable = api.getUSMTable();
	    byte[] principal = user.getPrincipal();
	    int authProto = user.getAuthProtocol();
	    int privProto = user.getPrivProtocol();
	    // An auth protocol of -1 or 20 means no authentication: security level 0.
	    if(authProto==-1 || authProto==20){ /** no authentication of data */
		USMUserEntry usmEntry = new USMUserEntry(principal,engine);
		usmEntry.setSecurityLevel((byte)0x0);
		usmTable.addEntry(usmEntry);
	    } else{
		// A priv protocol of -1 means authentication only.
		if(privProto!=-1){ /** auth+priv protocol */
		    /** then it's simplest just to use the method
		     * init_v3_params
		     */
		    String privPwd,authPwd;
		    // Passwords are turned into strings with the platform default charset.
		    authPwd = new String(user.getAuthPwd());
		    privPwd = new String(user.getPrivPwd());
		    SnmpSession session = new SnmpSession(api);
		    try{
			session.open();
		    } catch(SnmpException snmperr) {
			snmperr.printStackTrace();
			trace_err(out,getHeader()+" Error opening SNMP session");
			result_code[current] = false;
			if( (++current) != Ntargets)
			    nexthop = targets[current];
			api.close();
			goNext();
			return;
		    }
		    session.setVersion(3);
		    USMUtils.init_v3_params(new String(principal),
					    authProto,authPwd,privPwd,
					    hostname,snmp_port,session);
		    session.close();
		} else{ /** only authentication
			 */
		    byte[] authpwd = user.getAuthPwd();
		    USMUserEntry usmEntry = 
			new USMUserEntry(principal,engine);
		    usmEntry.setAuthProtocol(authProto);
		    usmEntry.setAuthPassword(authpwd);
		    // The key is derived from the password and localized to this engine ID, so the same
		    // password gives a different key per engine.
		    usmEntry.setAuthKey
			(USMUtils.password_to_key
			 (authProto,authpwd
			  ,authpwd.length,engine));
		    // Level 1 is authentication without privacy.
		    usmEntry.setSecurityLevel((byte)0x1);
		    usmTable.addEntry(usmEntry);
		}  
	    }
	    /** THIRD  STEP: serialize the file to the selected location
	     */
	    api.setSerializeFileName(serFile.getAbsolutePath());
	    try{		
		// The serialize outcome becomes this target's result.
		result_code[current] = api.serialize();
	    } catch (SnmpException snmpEx){
		trace_err(out,getHeader()+" Error during serialization");
		result_code[current] = false;
		if( (++current) != Ntargets)
		    nexthop = targets[current];
		api.close();
		goNext();
		return;
	    }
	    api.close();
	    if( (++current) != Ntargets)
		nexthop = targets[current];
	    goNext();
	}
    }
  
}
