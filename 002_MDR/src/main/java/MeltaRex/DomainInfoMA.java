package MeltaRex;

import MonitorConfig.IpAddress;

import SOMA.agent.Agent;
import SOMA.agent.Message;

import DalroVel.InfoDomain;
import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Vector;

/** Class definition
 */
public class DomainInfoMA extends SnmpV3MobileManager {
    /** The set of OIDs (in String format) to be used
     *  in the snmp v3 GET Op
     */
    String[] reqOIDs;
    /** The Object that will hold all the results
     */
    InfoDomain result;

    /**
     * Not carried with the agent; recomputed at every place from the local SNMP port.
     */
    transient IpAddress iplocal;
    /** Fill in all the objects to be exchanged between the station and the
     *  mobile agent
     *  @param object The wrapper for all the necessary objects
     */
    public void putArgument(Object object){
	// Throws ClassCastException unless the argument is an InfoAtomicSnmpOp.
	InfoAtomicSnmpOp info = (InfoAtomicSnmpOp)object;
	super.putArgument(info);	
	reqOIDs = info.getIDs();
	/**  Allocate storage for the results
	 */
	result = new InfoDomain(reqOIDs.length);	
	/**  Prepare an array to host all the received results (just one)
	 */
	job_result = new Vector(1);	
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

    /** Preamble that must be performed in every Station before stating
     *  the local query in the form of SNMP messages
     */
    public void prepareLocalJob(){
	PrintStream out = agentSystem.getOut();
	/**  Compare the current place with the visited coded in the data
	 */
	String thisPlaceString = agentSystem.getPlaceID().toString();
	Settings setup = null;
	if (!thisPlaceString.equals
	    (targets[current].toString())){
	    trace_err(out,getHeader()+" Wrong Target. Right is: "+
		      targets[current]);
	    result_code[current] = false;
	    if( (++current) != Ntargets)
		nexthop = targets[current];
	    goNext();
	} else{
	    /**  Create an SnmpSession Entity
	     */
	    int version = snmpVs[current];
	    int snmp_port = snmpPorts[current];
	    // Falls back to the loopback address when the local host cannot be resolved; the address
	    // tags where minima and maxima were seen.
	    try {
	       iplocal = new IpAddress(InetAddress.getLocalHost(),
				       snmp_port);
	    }catch(Exception e) {
		iplocal = new IpAddress("127.0.0.1", snmp_port);
	    }
	    // Only slots 0 to 2 are filled here: port, security name and version label.
	    String[] args = new String[11];
	    /** set the security name
	     */
	    args[1] = securityNames[current];
	    String localhost = "127.0.0.1";
	    /**  Set the local port
	     */
	    args[0] = Integer.toString(snmp_port);	
	    /**  set the snmp version
	     */
	    if(version == 0)
		args[2] = "v1";
	    else if(version == 1)
		args[2] = "v2";
	    else
		args[2] = "v3";
	    /**  Create an SnmpApi Object
	     *   Fire Reception Thread
	     */
	    api = new SnmpAPI();
	    ((Thread) api).start();
	    SnmpSession session = new SnmpSession(api);
	    try {
	    	session.open();
	    } catch (SnmpException snmpE) {	
		trace_err(out,getHeader()+" Error opening the session");
	    }
	    // For version 3 the USM settings come from the deserialized API rather than from
	    // init_v3_params.
	    if (version == 3) { /** Deserialize the SnmpApi Object
				 *  according to the user's
				 *  settings
				 */
		api.setSerializeFileName(serFile.getAbsolutePath());
		try { 
		    if (!api.deSerialize()) {
			trace_err(out,getHeader()+" Deserialization Problem Occurring");
			result_code[current] = false;
			if( (++current) != Ntargets)
			    nexthop = targets[current];
			api.close();
			goNext();
			return;
		    }
		} catch (SnmpException g) {
		    result_code[current] = false;
		    if( (++current) != Ntargets)
			nexthop = targets[current];
		    api.close();
		    goNext();
		    return;
		}
		setup = new Settings(session,localhost,args,
				     true, debug,out);
	    }
	    else
		setup = new Settings(session,localhost,args,
				     false, debug,out);
	    doLocalJob(setup,session);
	}	
    }


    /** Go for the local computation, using the synchronous send
     *  in order to get the results
     */
    public void doLocalJob(Settings setup,SnmpSession session){    
	// Blocks until a response arrives or the send fails; failure yields null.
	SnmpPDU response = snmpOp(setup,session,reqOIDs);
	/** blocking send toward the local host
	 */
	/** at this point check the response PDU packet
	 *  just to see if everything is OK. Otherwise
	 *  jump to the next destination
	 */
	if( !check(response) ) {
	    session.close();
	    api.close();
	    if( (++current) != Ntargets)
		nexthop = targets[current];
	    goNext();
	    return;
	}
	/**  put the received results into the results arrays
	 */
	Vector bindings = response.getVariableBindings();
	SnmpVarBind varbind;	
	// Binding index i is used as the OID slot in result, so bindings are taken in request order.
	SnmpVar[] varBuffer = new SnmpVar[bindings.size()];
	int i=0;
	for (Enumeration enu = bindings.elements(); 
	     enu.hasMoreElements();){
	    varbind = (SnmpVarBind)enu.nextElement();
	    varBuffer[i] = varbind.getVariable();
	    // Called once with each comparison operator, updating both extremes for this OID.
	    result.setCurMinMax(varBuffer[i],i,">",iplocal);
	    result.setCurMinMax(varBuffer[i],i,"<",iplocal);
	    result.setCurSum(varBuffer[i],i);	   
	    i++;
	}	
	// Session and API are closed before moving to the next target.
	session.close();
	api.close();
	if( (++current) != Ntargets)
	    nexthop = targets[current];
	goNext();
    }
    
    /** An auxiliary method that checks SnmpPDU
     *  @param response The pdu which is the response one
     */
    boolean check(SnmpPDU response){
	PrintStream out = agentSystem.getOut();
	/**  Check for a missing response
	 */
	if(response == null) {
	    trace_err(out,getHeader()+" NULL PDU in response");
	    return false;
	}
	else{
	    /**  Check if error-status in the response is > 0
	     */
	    if(response.getErrstat() > 0){
		trace_err(out,getHeader()+" Error occurred in PDU "+response.getError());
		response.fix();
		return false;
	    }
	    else { 
		return true; /** this answer seems to be ok
			      */
	    }
	    
	}
    }

    /**  method to do an SNMP GET Operation
     *   This method sends a list of OIDs in a blocking mode
     * @param setup The session settings
     * @param session The actual SnmpSession Object
     * @param OIDs The list of OIDs to be queried
     **/
    SnmpPDU snmpOp(Settings setup,
		   SnmpSession session, String[] OIDs){
	PrintStream out = 
	    agentSystem.getOut();
	/** create a pdu and add the OIDS to the PDU
	 */
	SnmpPDU request = new SnmpPDU();
	// 0xa0 is the SNMP GetRequest PDU type.
	request.setCommand((byte) 0xa0);
	for(int i=0; i < OIDs.length; i++){
		SnmpOID oid = new SnmpOID(OIDs[i]);
		// One unparsable OID aborts the whole request; the null it returns is reported by check.
		if(oid.toValue() == null){ /**  Check for Illegal OID Arguments
					    */
		    trace_err(out,getHeader()+
			      " Invalid OID argument: "+OIDs[i]);
		    return null;
		}
		// GET variable bindings carry null values; only the OIDs matter.
		request.addNull(oid);
	    }

	/** setUserName is mandatory
	 */
	request.setUserName(setup.userName.getBytes());
	/** depending on the snmpVersion, look for extra arguments
	 */
	if(session.getVersion() == 3){
	    /**  special case if settings is produced
	     *   from a serialized form: do not change anything
	     */
	    if(!setup.config)
		USMUtils.init_v3_params(setup.userName,
					setup.authProto,setup.authPwd,
					setup.privPwd,session.getPeername(),
					session.getRemotePort(),session);

	   
	    // Context name and ID are set only for version 3.
	    request.setContextName(setup.contextName.getBytes());
	    request.setContextID(setup.contextID.getBytes());
	} /** end of v3 arguments */
	
	/** send it out
	 */
	 try{
	     // Exceptions are mapped to null so callers handle a single failure value.
	     return session.syncSend(request);
	} catch(SnmpException se) {
	    trace_err(out,getHeader()+
		      " Sending PDU"+se.getMessage());	 
	    return null;
	}
    }

    /** Final job to be performed at destination before going back
     *  to the station.
     */
    public void goHome(){
	 /**  do some simple computation
	  */
        result.setAve();
        // Averages are computed before leaving the last place.
        super.goHome();
    }
    
    /** A new version of EndofPlan, called at the end of any itinerary,
     *  that fills in the information results before going back home. 
     */
    public Message EndofPlan(){
	/**  Put the results
	 */
	job_result.add(0,result);
	// Results go at index 0 of job_result.
	return super.EndofPlan();
    }

    /** Print the results of the computation
     */
    void ShowJob(PrintStream out){
	out.println("Data retrieved from "+getID().toString());
	for (int i=0; i < reqOIDs.length; i++){
	    out.println(reqOIDs[i]);
	    out.println("Max Value: "+result.getMax(i)+" on Snmp Agents: "+
			result.getMaxLocations(i));
	    out.println("Min Value: "+result.getMin(i)+" on Snmp Agents: "+
			result.getMinLocations(i));
	    out.println("Average  : "+result.getAve(i));
	}
    }
}
