package MeltaRex;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.File;
import java.io.PrintStream;

/**
 * It's an SnmpMobileManager that handles SNMPv3
 */
public class SnmpV3MobileManager extends SnmpMobileManager
{
  String[] securityNames;
  File serFile; //file containing the SNMPv3 settings
  
  public void putArgument(Object info)
  {
    // The cast requires an InfoBasedOnConfig. securityNames is indexed by the same current as
    // targets, snmpVs and snmpPorts.
    InfoBasedOnConfig topass = (InfoBasedOnConfig)info;
    super.putArgument(topass);
    
    //setting SNMPv3 parameters
    securityNames = topass.getSecNames();
    serFile = topass.getFile();
  }
  
  /**
   * Performs a local job: before examine this place, checks if the current place is
   * the place that has to be examined. If it is so, start running then follows the default doLocalJob
   */
  public void prepareLocalJob()
  {
    // Runs on arrival at each place. Every branch records exactly one result for targets[current]
    // and then advances current before goNext().
    PrintStream out = agentSystem.getOut();
    String current_place = agentSystem.getPlaceID().toString();
    
    //checks if the current place is the place that has to be examined
    if (!(current_place.equals(targets[current].toString()))){
      // A place mismatch counts as a failed target. A null result is stored at its index so
      // job_result stays aligned with targets.
      trace_err(out,getHeader()+" Wrong Target. Right is: "+targets[current]);
      result_code[current] = false;
      job_result.add(current,(String)null);
      current ++;
      // nexthop is set only while targets remain. When current reaches Ntargets, goNext() has no
      // further target.
      if (current != Ntargets) nexthop = targets[current];
      goNext();
    }
    else{
  		//retrieves parameters for this agent
      int snmpV = snmpVs[current];
      int snmpPort = snmpPorts[current];
      
      /* It makes configuration parameters compatible with those given from a
         ConfigurationManager, which in turn are created intending a communication
         with a remote host, so that it builds a way of communication for a local
         host (127.0.0.1).
       */
      String[] info = new String[11];
      // Only slots 0 (port), 1 (security name) and 2 (version) are filled; the remaining slots
      // stay null.
      info[1] = securityNames[current];
      // The agent is already on the target place, so it talks to the SNMP agent on the same host
      // through loopback.
      String host = "127.0.0.1";
      info[0] = Integer.toString(snmpPort);
      
      //retrieves SnmpV
      if (snmpV == 0){
        // The version codes match InfosAgentSnmp.entry: 0 is v1 and 1 is v2c. Other codes produce
        // the "v3" string.
        info[2] = "v1";//takes SNMP V1 into account
      }
      else if (snmpV == 1){
        info[2] = "v2";//takes SNMP V2 into account
      }
      else info[2] = "v3";//takes SNMP 3 into account
      
      //sets up an SNMP session
      api = new SnmpAPI();
      api.start();
      SnmpSession session = new SnmpSession(api);
      try{
        session.open();
      }
      catch(SnmpException e){trace_err(out,getHeader()+" Error opening the session");};
      
      Settings config;
      //setting SNMPv1 parameters and SNMPv2 parameters
      if (snmpV != 3)
      {
        // Only snmpV == 3 takes the branch that reads the serialized v3 settings.
        config = new Settings(session,host,info,false,debug,out);
      }
      else{
      //initialize v3 params read from file
      api.setSerializeFileName(serFile.getAbsolutePath());
      try{
        // deSerialize() loads the SNMPv3 parameters from serFile into api. A false return or an
        // exception marks this target as failed.
        if (!api.deSerialize()){
          trace_err(out,getHeader()+" Deserialization Problem Occurring");
          result_code[current] = false;
          job_result.add(current,(String)null);
          current ++;
          if (current != Ntargets) nexthop = targets[current];
          api.close();
          goNext();
          return;
        }
      }
      catch(SnmpException e){
        result_code[current] = false;
        job_result.add(current,(String)null);
        current ++;
        if (current != Ntargets) nexthop = targets[current];
        api.close();
        goNext();
        return;
      }
      config = new Settings(session,host,info,true,debug,out);
      }
      
      doLocalJob(config,session);
    }
  }
  
  /**
   * Extensively the same of its superclass
   * @param config is the Setting configuration
   * @param session is the SnmpSession that will be opened
   * @see SnmpMobileManager#doLocalJob
   */
  public void doLocalJob(Settings config, SnmpSession session)
  {
    // For v3, the USM parameters are set with init_v3_params only when config.config is false.
    session.setUserName(config.userName.getBytes());
    /* Connection parameters are exactly like those given to an
       SnmpConfigurationManager
       */
    if (session.getVersion() == 3)
    {
      if (!config.config)
	USMUtils.init_v3_params(config.userName,config.authProto,config.authPwd,config.privPwd,
	session.getPeername(),session.getRemotePort(),session);
      session.setContextName(config.contextName.getBytes());
    }
    
    // The result is stored at index current before current is advanced. Vector.add(index, ...)
    // needs index <= size, so results must be added in target order.
    String res = checkSys(session);
    job_result.add(current,res);
    result_code[current] = (res != null); //Job correctly executed
    
    // Both the session and the api are closed before moving on, so each place opens its own.
    session.close();
    api.close();
    current ++;
    if (current != Ntargets) nexthop = targets[current];
    goNext();
  }
  
  /**
   * Build the string that has to be shown
   * @param ps is the PrintStream used
   */
  void ShowJob(PrintStream ps)
  {
    // Assumes job_result holds one element per target, with null for failed ones.
    ps.println(getHeader()+" Data retrieved from "+getID().toString());
    for (int i=0; i < Ntargets; i++){
      ps.println(targets[i].toString()+":"+(String)job_result.elementAt(i));
    }
  }
}
