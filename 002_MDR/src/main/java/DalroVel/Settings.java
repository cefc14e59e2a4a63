/*
 * Builds SNMP session settings from command-line style options. parseArguments splits an argument
 * array into option values, indexed by the PORT..RETRIES constants, and returns the leftover
 * positional arguments. The constructor then passes that value array to setParams or
 * setParamsConfig. Those methods apply hostname, port, retries, timeout and version to the
 * SnmpSession and keep the SNMPv3 user, auth and context strings in public fields. isSuccess
 * reports whether that setup passed.
 */
package DalroVel;

import MonitorConfig.Debug;

import com.adventnet.snmp.snmp2.SnmpSession;

import java.io.PrintStream;

/**
 * Settings class allows to manage the snmp options
 */
public class Settings extends Debug{
    // SNMP params 
    public final static int PORT=0,SECNAME=1,VERSION=2,AUTHPROTO=3,AUTHPWD=4,PRIVPROTO=5,PRIVPWD=6,CONTEXTNAME=7,CONTEXTID=8,TIMEOUT=9,RETRIES=10, NMAXOPTIONS=11;

  /**
   * Flag strings in constant order, so entry i is the flag for slot i; showParams uses them as
   * labels.
   */
  static String[] options =  {
        "-p",
        "-cu",
        "-v",
        "-a",
        "-aw",
        "-pp",
        "-pw",
        "-cx",
        "-cid",
        "-t",
        "-r"};
  
  public String userName="";
  /**
   * Stays 20 unless a v3 auth protocol is given, which sets 21 or 22.
   */
  public int authProto=20; // no authentication
  public String authPwd="";
  public String privPwd="";
  public String contextName="";
  public String contextID="";
  public boolean config=false;
  /**
   * Result of the constructor's setup; remains false after the debug-only constructor.
   */
  boolean success=false;
  
  public Settings(boolean debug,  PrintStream output){
    super(debug,output);
  }

  /** constructor used for config and one shot snmp commands*/
  public Settings (SnmpSession snmp_session ,String hostname, String[] args, boolean config, boolean debug,  PrintStream output){
    super(debug,output);
    this.config=config;
    if (this.config)
      success=setParamsConfig(snmp_session,hostname,args);
    else success=setParams(snmp_session,hostname,args);
  }

  public boolean isSuccess(){
    return success;
  }


  /**
   * Returns false at the first bad value after logging it, but session settings applied before
   * that point are kept. params needs at least 11 entries, with null meaning not given.
   */
  boolean setParams(SnmpSession my_session,String hostname, String[] params){
    if (hostname != null)
      my_session.setPeername(hostname);
    else {  
      trace_err("Usage error: Hostname is a mandatory argument");
      return false;
    }
    
    // now we set all the optional parameters
    try{
      if (params[PORT] != null)
	my_session.setRemotePort(Integer.parseInt(params[PORT])); 
      
      if (params[RETRIES] != null)
	my_session.setRetries(Integer.parseInt(params[RETRIES]));
      
      if (params[TIMEOUT] != null)
	my_session.setTimeout(Integer.parseInt(params[TIMEOUT])); 
		
    }
    catch (NumberFormatException e){
      trace_err("Invalid Integer Argument");
      return false;
    }

    
    if (params[VERSION] != null){
      if (params[VERSION].equals("v2"))
	my_session.setVersion(1); // SNMPv2c
      else if (params[VERSION].equals("v1"))
	my_session.setVersion(0); // SNMPv1
      else if (params[VERSION].equals("v3"))
	my_session.setVersion(3); // SNMPv3
      else {
	trace_err("Invalid Version Number: "+(params[VERSION]));
	return false;
      }
    }
    
    // Tests the session's version rather than params, so with no -v the session's existing version
    // decides the branch.
    if (my_session.getVersion() == 3){
      
      // we need a valid user name
      if (params[SECNAME] == null)
	{  
	  trace_err("Snmpv3 needs a UserName");
	  return false;
	} else userName=params[SECNAME];
      
      // Both protocol and password give auth, with privacy optional. Only one of them is an error.
      // Neither gives no-auth, and a privacy password is then rejected.
      if ((params[AUTHPROTO] != null ) && (params[AUTHPWD] != null )){

	if (params[AUTHPROTO].equals("SHA"))
	  authProto =  22; // HMAC-SHA
	else if (params[AUTHPROTO].equals("MD5"))
	  authProto =  21; // HMAC-MD5
	else {
	  trace_err("AuthPwd requires to specify a valid AuthProtocol");
	  return false;
	}
	
	authPwd = params[AUTHPWD];
	
	if (params[PRIVPWD] != null)
	  privPwd = params[PRIVPWD];
      }
      else if (((params[AUTHPROTO] == null ) && (params[AUTHPWD] != null )) || 
	       ((params[AUTHPROTO] != null ) && (params[AUTHPWD] == null ))){
	trace_err("Authentication requires to specify protocol & password");
	return false;
      } else {
	if (params[PRIVPWD] != null){
	  trace_err("Privacy needs authentication.Possible security levels: no auth, auth, auth&priv");
	  return false;
	}
      }
	  
      if (params[CONTEXTNAME] != null)
	contextName = params[CONTEXTNAME];
      if (params[CONTEXTID] != null)
	contextID = params[CONTEXTID];      
    }
    else if (params[SECNAME] != null)
      my_session.setCommunity(params[SECNAME]);
    
    return true;
  }

  /**
   * Always sets version 3. The -v, -a, -aw, -pp and -pw slots are ignored here.
   */
  boolean setParamsConfig(SnmpSession my_session,String hostname, String[] params){

    //Config requires SNMPv3
    my_session.setVersion(3);

    if (hostname != null)
      my_session.setPeername(hostname);
    else {  
      trace_err("Usage error: Hostname is a mandatory argument");
      return false;
    }
    
    // now we set all the optional parameters
    try{
      if (params[PORT] != null)
	my_session.setRemotePort(Integer.parseInt(params[PORT])); 
      
      if (params[RETRIES] != null)
	my_session.setRetries(Integer.parseInt(params[RETRIES]));
      
      if (params[TIMEOUT] != null)
	my_session.setTimeout(Integer.parseInt(params[TIMEOUT])); 
		
    }
    catch (NumberFormatException e){
      trace_err("Invalid Integer Argument");
      return false;
    }
    
        
    // we need a valid user name
    if (params[SECNAME] == null)
      {  
	trace_err("Snmpv3 needs username");
	return false;
      } else userName=params[SECNAME];    
    if (params[CONTEXTNAME] != null)
      contextName = params[CONTEXTNAME];
    if (params[CONTEXTID] != null)
      contextID = params[CONTEXTID];   
    
    return true;
  }

  // PRE: we assume that there are no repeated parameters
  // if there are syntax errors the function returns null
  // else it returns an array of strings with the non parsed arguments
  public String[] parseArguments(String[] args_st, String options_st[], String arguments[],String usage){
    boolean found=false;
    int j=0;
    int i=0;
    // j is never reset, so each search resumes after the last matched option. Flags are therefore
    // only found in options_st order. Example: {"-p","161","host"} fills slot 0 with "161", nulls
    // slots 1..10, and returns {"host"}.
    while (i<args_st.length){
      if (args_st[i].charAt(0) == '-'){
	while ((j<options_st.length) && (!found)){
	  if (options_st[j].equals(args_st[i])){
	    // ++i moves to the value. A flag that is last, or followed by a dash word, is a usage
	    // error.
	    if ((i+1 == args_st.length) || (args_st[++i].charAt(0) == '-')){
	      trace_err("2"+usage); 
	      return null;
	    }
	    arguments[j]=args_st[i];
	    found = true;
	  } else arguments[j]=null;
	  j++;
	}
	// The flag matched none of the remaining options.
	if ((j==options_st.length) && (!found)) {
	  trace_err("3 "+args_st[i]+" "+usage); 
	  return null;
	}
	found = false;
	i++;
      } else {
	// to fill the options we do not indicate
	if (j!=options_st.length)
	  for (int k=j;k<options_st.length;k++) 
	    arguments[k]=null;
	break;
      }
    }
    // Null is also returned when every word was consumed as options, the same value as an error.
    if (args_st.length!=i) 
      {
	String[] res = new String[args_st.length -i];
	j=0;
	for (;i<args_st.length;i++)
	  res[j++] = args_st[i];
	return res;
      } else return null;
  }
  
  public void showParams(String[] arguments){
    // Prints only for an 11-entry array, matching options.
    if (arguments.length!=11) return;
    for (int i=0;i<arguments.length ;i++)
      trace(options[i]+" : "+arguments[i]);
  }  
}
