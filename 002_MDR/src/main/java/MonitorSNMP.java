import MeltaRex.BasicTour;
import MeltaRex.InfoAtomicSnmpOp;
import MeltaRex.InfoConfiguration;
import MeltaRex.InfoFiltering;
import MeltaRex.InfoHF;
import MeltaRex.InfoPolling;
import MeltaRex.InfoTable;
import MeltaRex.Request;
import MeltaRex.infoUser;
import MeltaRex.subInfo;

import MonitorConfig.Configuration;
import MonitorConfig.snmpTable;

import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.AgentWorker;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;
import SOMA.utility.Chronometer;

import DalroVel.InfoDomain;
import DalroVel.Operations;
import DalroVel.Settings;
import DalroVel.StaticManager;
import DalroVel.sharedOut;

import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.USMUserEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  La classe MonitorSNMP rappresenta l'agente "manager", il cui compito Ë quello
 *  di fornire le varie funzionalitÏ relative al monitoring: le operazioni Snmpv1/v2/v3
 * e le loro versioni mobili, operazioni composte come le tabelle mobili, le operazioni
 * su piu' agenti remoti del place e su un dominio, la configurazione.
 *
 */

public class MonitorSNMP extends Agent implements Operations{

  static String nomeprog="Monitor";
  /**
   * Usage texts are assembled from fragments. The leading number is the menu code typed before the
   * arguments, and a -p slot follows each target. The combined strings below are printed when a
   * parser finds too few tokens or a malformed one where a target is expected.
   */
  static String usage1PF= " 5 [-d debug] [-cf] [-MA mobility] FILTERT RIFinf CONDinf (<,>,>=,<=) OIDcol CONDsup RIFsup \n<nomedominio> <nomeplace>\n[-p port] ";
  static String usage1F=" 2 [-d debug] [-cf] [-MA mobility] FILTERT RIFinf CONDinf (<,>,>=,<=) OIDcol CONDsup RIFsup \n<nomehost> \n[-p port] ";
  static String usage5F="\n[-t timeout] \n[-r retries] OIDtable";
  static String usage1PW= " 5 [-d debug] [-cf ] [-MA mobility] WALK \n<nomedominio> <nomeplace>\n[-p port] ";
  static String usage1W= " 2 [-d debug] [-cf ] [-MA mobility] WALK \n<nomehost> \n[-p port] ";
  static String usage5W="\n[-t timeout] \n[-r retries] [startOID]";
  static String usage1PB= " 5 [-d debug] [-cf ] [-MA mobility] GETBULK <nonrep> <maxrep> \n<nomedominio> <nomeplace> \n[-p port] ";
  static String usage1B= " 2 [-d debug] [-cf ] [-MA mobility] GETBULK <nonrep> <maxrep> \n<nomehost> \n[-p port] ";
  static String usage1HF="2 [-d debug] [-cf ] [-MA mobility] HF \n[-t table]\n<nomehost> \n[-p port] ";
  static String usage1PHF="5 [-d debug] [-cf ] [-MA mobility] HF \n[-t table]\n<nomedominio> <nomeplace> \n[-p port] ";
  static String usage5HF="\n[-t timeout] \n[-r retries] health-function (ex. ( snmp.snmpInPkts.0 - snmp.snmpInBadVersions.0 ))";
  static String usage1Pa=" 2 [-d debug] [-cf ] [-MA mobility] POLLER \n<optype  1 (get)/2 (getnext)/3 (getbulk)/5 (getable)/6 (filtert)/9 (hf)/10 (hftable)>";
  static String usage1Pb="\n<gap (msec)>  <total (msec)>  <extra args> \n<nomehost> \n[-p port] ";
  static String usage1PPa=" 5 [-d debug] [-cf ] [-MA mobility] POLLER \n<optype  1 (get)/2 (getnext)/3 (getbulk)/5 (getable)/6 (filtert)/9 (hf)/10 (hftable)>";
  static String usage1PPb="\n<gap (msec)>  <total (msec)>  <extra args> \n<nomedominio> <nomeplace> \n[-p port] ";
  static String usage1=" 2 [-d debug] [-cf] [-MA mobility]  GET/GETNEXT/GETABLE \n<nomehost> \n[-p port] ";
  static String usage1P= " 5 [-d debug] [-cf] [-MA mobility]  GET/GETNEXT/GETABLE \n<nomedominio> <nomeplace>\n[-p port] ";
  /**
   * usage2 to usage4 describe the per-request options that Settings.parseArguments extracts. The
   * non-polling multi-place, multi-host and domain usages below leave out usage2 and usage3, and
   * some also leave out usage4.
   */
  static String usage2="\n[-cu community/username] \n[-v version (v1/v2/v3)] \n[-a authprotocol (MD5/SHA)] ";
  static String usage3="[-aw authpassword] \n[-pp privprotocol CBC_DES] [-pw privpassword] ";
  static String usage4="\n[-cx contextname] \n[-cid contextid] ";
  static String usage5="\n[-t timeout] \n[-r retries] OID [OID].. [OID]";
  static String usage1MPPa= " 2 [-d debug] [-cf ] [-MA mobility] POLLER \n<optype  1 (get)/2 (getnext)/3 (getbulk)/5 (getable)/6 (filtert)/9 (hf)/10 (hftable)>";
  static String usage1MPPb="\n<gap (msec)>  <total (msec)>  <extra args> \n<nomehost> \n[-p port] ";
  static String usage1MP=" 6 [-d debug] [-MA mobility] GET/GETNEXT/GETABLE/MINMAXAVE \n<numero targets> <nome dominio> <nome place> [-p port] [<nome dom.> <nome place> [-p port] ] .. ";
  static String usage1MPF=" 6 [-d debug] [-MA mobility] FILTERT RIFinf CONDinf (<,>,>=,<=) OIDcol CONDsup RIFsup \n<numero targets> \n<nome dominio> <nome place> [-p port] [<nome dom.> <nome place> [-p port] ] .. ";
  static String usage1MPHF=" 6 [-d debug] [-MA mobility] HF \n[-t table] \n<numero targets> \n<nome dominio> <nome place> [-p port] [<nome dom.> <nome place> [-p port] ] .. ";
  static String usage1MPB=" 6 [-d debug] [-MA mobility] GETBULK <nonrep> <maxrep> \n<numero targets> \n<nome dominio> <nome place> [-p port] [<nome dom.> <nome place> [-p port] ] .. ";
  static String usage1MPlPol="\n<gap (msec)>  <total (msec)>  <extra args> \n<numero targets> \n<nome dominio> <nome place> [-p port] [<nome dom.> <nome place> [-p port] ] .. ";
  static String usage1MPlPola=" 6 [-d debug] [-MA mobility] POLLER \n<optype  1 (get)/2 (getnext)/3 (getbulk)/5 (getable)/6 (filtert)/9 (hf)/10 (hftable)>";
  static String usage1MH=" 7 [-d debug]  [-MA mobility] GET/GETNEXT/GETABLE/MINMAXAVE <numero targets> <nomehost> [-p port] [<nomehost> [-p port] ] .. ";
  static String usage1MHF=" 7 [-d debug]  [-MA mobility] FILTERT RIFinf CONDinf (<,>,>=,<=) OIDcol CONDsup RIFsup \n<numero targets> \n<nomehost> [-p port] [<nomehost> [-p port] ] .. ";
  static String usage1MHHF=" 6 [-d debug] [-MA mobility] HF \n[-t table] \n<numero targets> \n<nome host> [-p port] [<nome host> [-p port] ] .. ";
  static String usage1MHB=" 7 [-d debug] [-MA mobility] GETBULK <nonrep> <maxrep> \n<numero targets> \n<nomehost> [-p port] [<nomehost> [-p port] ] .. ";
  static String usage1MHPol="\n<gap (msec)>  <total (msec)>  <extra args> \n<numero targets> \n<nomehost> [-p port] [<nomehost> [-p port] ] .. ";
  static String usage1D=" 6 [-d debug] [-MA mobility] GET/GETNEXT/GETABLE/MINMAXAVE \n<numero targets> \n<nome dominio1> <nome dominio2> .. <nome dominioN>";
  static String usage1DF=" 6 [-d debug] [-MA mobility] FILTERT RIFinf CONDinf (<,>,>=,<=) OIDcol CONDsup RIFsup \n<numero targets> \n<nome dominio1> <nome dominio2> .. <nome dominioN>";
  static String usage1DHF=" 6 [-d debug] [-MA mobility] HF \n[-t table] \n<numero targets> \n<nome dominio1> <nome dominio2> .. <nome dominioN>";
  static String usage1DB=" 6 [-d debug] [-MA mobility] GETBULK <nonrep> <maxrep> \n<numero targets> \n<nome dominio1> <nome dominio2> .. <nome dominioN>";
  /**
   * usage is the default text that several parsers print on a bad target token, whatever the
   * operation, and it is also the usage argument passed to every parseArguments call.
   */
  static String usage=usage1+usage2+usage3+usage4+usage5;
  static String usageFilter=usage1F+usage2+usage3+usage4+usage5F;
  static String usageBulk=usage1B+usage2+usage3+usage4+usage5;
  static String usageWalk=usage1W+usage2+usage3+usage4+usage5W;
  static String usagePoller=usage1Pa+usage1Pb+usage2+usage3+usage4+usage5;
  static String usageHealth=usage1HF+usage2+usage3+usage4+usage5HF;
  static String usageP=usage1P+usage2+usage3+usage4+usage5;
  static String usageFilterP=usage1PF+usage2+usage3+usage4+usage5F;
  static String usageBulkP=usage1PB+usage2+usage3+usage4+usage5F;
  static String usageWalkP=usage1PW+usage2+usage3+usage4+usage5W;
  static String usagePollerP=usage1PPa+usage1PPb+usage2+usage3+usage4+usage5;
  static String usageHealthP=usage1PHF+usage2+usage3+usage4+usage5HF;
  static String usageMoreP=usage1MP+usage4+usage5;
  static String usageMorePFilter=usage1MPF+usage4+usage5F;
  static String usageMorePBulk=usage1MPB+usage4+usage5;
  static String usageMorePHF=usage1MPHF+usage5HF;
  static String usageMorePPoll=usage1MPlPola+usage1MPlPol+usage2+usage3+usage4+usage5;
  static String usageMoreH=usage1MH+usage4+usage5;
  static String usageMoreHFilter=usage1MHF+usage4+usage5F;
  static String usageMoreHBulk=usage1MHB+usage4+usage5;
  static String usageMoreHF=usage1MHHF+usage5HF;
  static String usageMoreHPoll=usage1MHPol+usage1PPb+usage2+usage3+usage4+usage5;
  static String usageD=usage1D+usage5;
  static String usageDFilter=usage1DF+usage4+usage5F;
  static String usageDBulk=usage1DB+usage4+usage5;
  static String usageDHF=usage1DHF+usage5HF;
  /**
   * options fixes the slot order of every request_option array. The code reads request_option[i]
   * as the value of options[i], so index 0 is the -p port that callers parse to override 161, and
   * the debug loops print the two arrays side by side. Reordering this array shifts the meaning of
   * every slot.
   */
  static String[] options=
      {"-p","-cu","-v","-a","-aw","-pp","-pw","-cx","-cid","-t","-r"};



  /**
   * Platform environment taken from the agent system in run(). Its name services turn PlaceIDs
   * into host addresses, and its agentManager creates, starts and messages the delegated agents.
   */
  Environment env = null;
  /**
   * Maps each domain PlaceID to the PlaceID[] of its places, as returned by discoverPlaces(). It
   * stays null unless this agent starts on a domain place, and snmpDGet refuses to run while it is
   * null.
   */
  Hashtable dom_places=null;
  /**
   * Shared configuration: engines, users, supported MIBs, subManager state, OID resolution and
   * printing of PDUs and tables. It is built in run() before the StaticManager that receives it.
   */
  Configuration config = null;
  /**
   * Performs every non-delegated SNMP operation. Its debug flag is set or cleared by each command
   * whose parser looks for -d.
   */
  StaticManager manager=null;


  /**
   * Default streams, replaced in run() by the agent system's own streams. Menus and results go to
   * out, while timing lines and several trace lines go to System.out.
   */
  PrintStream out=System.out;
  InputStream in=System.in;
  /**
   * Header prefixes the progress messages of delegated agents with this agent's quoted ID and its
   * place. It is set once in run().
   */
  String Header="",location="",identity="";
  /**
   * Both flags are passed unchanged to every createAgent call except the one in activateSubM,
   * which asks for a traceable subManager.
   */
  boolean systemloader=false;
  boolean traceable=false;

  /**
   * Directory handed to config.setDirMibs at start-up, before any MIB is loaded with menu code 3.
   */
  static String dirmibs="c:utente\\tesi\\mibs\\";
  static String serfile="USMser.ser";
  /**
   * Set per command from a leading -d and copied into Settings, the Info objects and the manager.
   * Commands that do not parse flags leave it at its last value.
   */
  boolean debug=false;
  /**
   * soma records whether the last command targeted places (codes 5, 6 and 8). mobility records
   * whether -MA asked for delegation to a mobile agent.
   */
  boolean soma=false,mobility=false;
  /**
   * Loop guard for run(). Only menu code X clears it.
   */
  boolean Continue=true;
  char request;
  String[] params=null;
  /**
   * Single chronometer shared by every timed operation. Each timed path calls Start before the
   * work, calls Stop after it, and prints Crono.toString().
   */
  Chronometer Crono= new Chronometer("misure");



/**
 * putArgument(Object argument) non utilizza l'argomento ricevuto.
 */
  public void  putArgument(Object argument) {
    // Nothing is stored, so the agent's behaviour depends only on the commands read in run().
    return;
  }


/**
 * run() Ë il metodo principale dell'Agente Monitor.
 */
  public void run() {
    // The streams and the environment must come from agentSystem before anything is printed or any
    // place is resolved, because every later step prints to out and uses env.
    out=super.agentSystem.getOut();
    in=super.agentSystem.getIn();
    env=super.agentSystem.getEnvironment();

    // Place discovery launches a mobile agent and blocks until it answers. It happens only on a
    // domain place (its domain's default place), and without it dom_places stays null.
    if(this.getID().place.isDomain()
       || this.getID().place.equals(env.domainNameService.getDefaultPlace(this.getID().place.domain)))
    {
      dom_places=this.discoverPlaces();
    }
    // Configuration is created after place discovery and receives the current debug flag, which is
    // still false at start-up.
    config=new Configuration(
      env.placeNameService,env.domainNameService,debug,out);

    location=super.agentSystem.getPlaceID().toString();
    identity='"'+ super.getID().toString()+'"';

    // Example: an agent whose ID prints as A on place P gets the prefix @@@@@ "A" on P: for all
    // its delegated-agent messages.
    Header="@@@@@ "+identity+" on "+location+": ";
    // directory per i mib files
    out.println("Setting MIB files directory: "+dirmibs);
    config.setDirMibs(dirmibs);
    out.println();
    out.println("Inizializing Application.......");
    // The manager is built over the same Configuration instance that this agent uses for OID
    // resolution and printing.
    manager= new StaticManager(config,false,debug,out);
    out.println();

    // Commands arrive one per line from the agent's input stream. Reading stops at end of stream
    // or on code X.
    BufferedReader br=new BufferedReader(new InputStreamReader(in));
    Object ris=null;
    this.showmenu();
     String menu="**** MonitorSNMP running on "+
          super.agentSystem.getPlaceID().toString()+"****";
          out.println(menu);
    try {
      while(Continue){
        String line="";

        out.println();out.println();
        line=br.readLine();
        // A null line means the input ended. The loop exits as with code X, but without sending
        // STOP to the subManagers.
        if(line==null) break;


	// An empty line only reprints the menu. It must be caught here because charAt(0) below needs
	// at least one character.
	if (line.length()==0){showmenu();continue;}

        // The first character is the menu code and the rest of the line becomes the token
        // collection. Example: "2 GET h1 sysDescr.0" gives code '2' and the tokens [GET, h1,
        // sysDescr.0].
        request=line.charAt(0);
        System.out.println("Scelta "+request);
        Collection coll=StringToParameters(line.substring(1));
        switch(request){
          case '0':
            this.Discovery(coll);
            break;
          case '1':
            this.distributeConfiguration();
            break;
          case '2':
            // soma is set before each call so that domainOps can print it. oneTargetOps and
            // multiTargetOps receive the same value as a parameter.
            soma=false;
            this.oneTargetOps(soma,coll);
             break;
          case '3':
            out.println("Loaded: "+this.loadMibs(coll)+" MIB files");
            break;
          case '4':
             this.Configure();
            break;
          case '5':
            soma=true;
	    this.oneTargetOps(soma,coll);
          break;
          case '6':
            soma=true;
	          this.multiTargetOps(soma,coll);
             break;
          case '7':
            soma=false;
	          this.multiTargetOps(soma,coll);
            break;
          case '8':
            soma=true;
	          this.domainOps(coll);
             break;
          case 'X':
            // STOP messages go to every active subManager before the loop ends.
            this.deactivateSubM();
            Continue=false;
	    break;
          default:
	     out.println("Code Request error");
             this.showmenu();
              break;
       }

     }
     }catch (IOException e) {}
 }
/**
 * showmenu() stampa il menÌ iniziale contenente i codici delle varie operazioni.
 */
 void showmenu(){
   // The codes printed here must match the switch in run(). Code 1, the configuration
   // distribution, is handled there but not listed.
   out.println("Operazioni disponibili:" );
   out.println("Discovery di versione --> 0");
   out.println("Operazioni su 1 target host --> 2");
   out.println("Caricamento moduli mib  --> 3");
   out.println("Configurazione  --> 4");
   out.println("Operazioni su 1 target  place (<nome dominio> <nome place>) --> 5");
   out.println("Operazioni su piu' place  --> 6");
   out.println("Operazioni su piu' hosts  --> 7");
   out.println("Operazioni su dominio  --> 8");
   out.println("Exit --> X");
 }
/**
 * Discovery(Collection col) effettua il discovery di versione Snmp degli hosts contenuti in col.
 * Per ogni host, il numero di porta Ë specificato dal paramentro -p.
 * @param col una collezione di nomi di hosts e numero di porta se specificato.
 */

  void Discovery(Collection col){
    Iterator it;
    String usage="Usage:  <numero scelta> <nomehost> [-p port] [<nomehost>] [-p port].."; //host name and port number
    // Each host uses 161 unless it is followed by -p. port is reset after every host, so a -p
    // never carries over to the next one.
    int defaultport=161;
    int port=defaultport;
    // An empty collection only prints the usage.
    if(col.size()==0){out.println(usage);return;}
    it = col.iterator();
    while(it.hasNext()) {
      String var = (String)it.next();
      String host;

      // A token starting with '-' where a host name is expected aborts the rest of the command,
      // even if earlier hosts were already probed.
      if(var.charAt(0)=='-'){out.println(usage); return;}
      host= var;
      // The host token is removed, so the collection now starts with whatever followed it.
      it.remove();
      // A -p and its value need two tokens, so the lookahead runs only when at least two remain.
      // If the next token is not -p, the iterator restarts at the head, which is now the next
      // host. Example: h1 -p 1161 h2 probes h1:1161 and then h2:161.
      if(col.size() >= 2){
        var=(String)it.next();
        if(var.equals("-p")){
          it.remove();
          var= (String)it.next();
          // A non-numeric port prints the usage and skips every remaining host.
          try{port=Integer.parseInt(var);}
          catch(NumberFormatException nfe){out.println(usage);return;}
          it.remove();
          }
        else{it=col.iterator();}
      }
      // The engine for host:port is added to the configuration before the version probe runs
      // against the same pair.
      config.addEngine(host,port);
      // -1 is the manager's failure value. Any other result is printed as the SNMP version the
      // agent supports.
      int snmpversion=manager.discoverAgentVersion(host,port);
      if(snmpversion==-1) {out.println("Problems in version detecting");}
      else out.println("Snmp Agent listening on: ("+host+":"+port+")"+" supports Snmpv"+snmpversion);
      port=defaultport;

    }

  }
/**
 * oneTargetOps(boolean isplace,Collection col) seleziona il tipo di operazione GET, GETNEXT, GETBULK, WALK, FILTERTABLE,
 * GETABLE, POLLER, HEALTH_FUNCTION da eseguire su un determinato host o place.
 * @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome del place, se Ë falso
 * l'esecuzione avviene su un host.
 * @param col la collezione di configurazioni dell'operazione.
 */

  void oneTargetOps(boolean isplace,Collection col){
    // s and sP gather the single-target usages for the invalid-operation message. The
    // health-function usages are printed only when the collection is empty.
    String s=usage+"\n"+usageBulk+"\n"+usageWalk+"\n"+usageFilter+"\n"+usagePoller+"\n";
    String sP=usageP+"\n"+usageBulkP+"\n"+usageWalkP+"\n"+usageFilterP+"\n"+usagePollerP+"\n";
    String all= s+"\n\n"+ sP;

    Iterator it;
    // No arguments prints every usage for the chosen target kind and performs no operation.
    if(col.size()==0){
      if(isplace)
        {out.println(usageP+"\n");
         out.println(usageBulkP+"\n");
         out.println(usageWalkP+"\n");
         out.println(usageFilterP+"\n");
         out.println(usagePollerP+"\n");
         out.println(usageHealthP+"\n");}
      else{
        out.println(usage+"\n");
        out.println(usageBulk+"\n");
        out.println(usageWalk+"\n");
        out.println(usageFilter+"\n");
        out.println(usagePoller+"\n");
        out.println(usageHealth+"\n");}
      return;
    }
    it = col.iterator();
    boolean conf=false;
    // Leading flags are recognised only in the order -d, -cf, -MA. Each check reads one token and,
    // on a mismatch, restarts the iterator so the same head token is tested again. Example: -MA -d
    // GET ... sets mobility, then -d is read as the operation name and rejected.
    if(((String)it.next()).equals("-d")){
      // The manager's debug flag is set or cleared on every command, so it never keeps the value
      // of an earlier request.
      manager.setDebug(true);
      this.debug=true;
      it.remove();}
    else
      {manager.setDebug(false);
       this.debug=false;
       it=col.iterator();}
   // -cf restores the serialized configuration at once and is also passed on as conf to the chosen
   // operation's manager calls.
   if(((String)it.next()).equals("-cf")){
     conf=true;
     it.remove();
     config.restoreConfiguration();}
   else
     {conf=false;
      it=col.iterator();}
    if(((String)it.next()).equals("-MA")){
       this.mobility=true;
       it.remove();}
     else
      {this.mobility=false;
       it=col.iterator();}



    // The operation keyword is consumed here, so the size checks below count only target, option
    // and OID tokens.
    String operation=(String)it.next();
    it.remove();
    System.out.println("OPZIONI GENERALI: soma: "+isplace+ " conf: "+conf+" MA: "+mobility+" ");
    /**********************GET**************************/
    if(operation.equals("GET"))
      {if(col.size()<2){
         // For a host, at least the target and one OID must remain.
         if(isplace)
         out.println(usageP);
        else
          out.println(usage);
         return;
      }
      this.snmpAtomicOp(1,isplace,conf,this.mobility,col);}
    /******************GETNEXT**************************/
    else if(operation.equals("GETNEXT"))
      {if(col.size()<2){
         if(isplace)
         out.println(usageP);
        else
          out.println(usage);
         return;
      }
      this.snmpAtomicOp(2,isplace,conf,this.mobility,col);}
    /******************GETBULK**************************/
    else if(operation.equals("GETBULK"))
      {
      // GETBULK needs nonrep, maxrep, a host and one OID, hence four tokens.
      if(col.size()<4){
         if(isplace)
           out.println(usageBulkP);
        else
           out.println(usageBulk);
         return;
      }
      this.snmpAtomicOp(3,isplace,conf,this.mobility,col);}
     /****************** WALK *****************************/
    else if(operation.equals("WALK"))
      {if(col.size()<1){
        // WALK only requires the target. The start OID is optional and reaches snmpWalk through
        // parseArguments.
        if(isplace)
           out.println(usageWalkP);
        else
           out.println(usageWalk);
         return;
      }
      this.snmpWalk(isplace,conf,this.mobility,col);}
      /******************** GETABLE ***********************/
      else if(operation.equals("GETABLE"))
      {if(col.size()<2){
         if(isplace) out.println(usageP);
         else out.println(usage);
         return;
      }
      // The first argument of tableOp selects the operation: false is GETABLE and true is FILTERT.
      this.tableOp(false,isplace,conf,mobility,col);}
      /****************** FILTERT **************************/
     else if(operation.equals("FILTERT"))
      {if(col.size()<7){
         // FILTERT needs the five condition tokens, the target and the table OID, which is seven
         // tokens for a host.
         if(isplace)
         out.println(usageFilterP);
        else
         out.println(usageFilter);
         return;
      }
      this.tableOp(true,isplace,conf,mobility,col);
     }
     /***************** POLLER *****************************/
     else if(operation.equals("POLLER"))
      this.Polling(isplace,conf,this.mobility,col);
      /***************************** HF ************************/
     else if(operation.equals("HF"))
       this.healthOp(isplace,conf,this.mobility,col);
    else{
      out.println("Invalid Operation Request");
      out.println(all);}
    return ;
   }
/**
 * loadMibs(Collection col) carica i moduli MIB indicati nella configurazione.
 * @param col la collezione dei nomi dei files MIB da caricare.
 * @return il numero di files MIB caricati.
 */
  int loadMibs(Collection col)    {
    // Each name is passed to config.loadMIB and removed from the collection whether it loaded or
    // not. Only successes are counted, so three names with one failure return 2.
    Iterator it=col.iterator();
    String usage="Usage:  <numero scelta> <MIB file 1> <MIB file 2> ... <MIB file N>";
    if(col.size()==0){out.println(usage); return 0;}
    out.println("Loading MIB files........");
    int i=0;
    while(it.hasNext()){
      String mibmodule = (String)it.next();
      if(config.loadMIB(mibmodule)){
        out.println(mibmodule+" loaded..");
        i++;}

     it.remove();
    }

     return i;
  }
/**
 * Configure() effettua:
 * 1)aggiunta agenti  e  supportedMib alla configurazione
 * 2)impostazione del file di serializzazione USM
 * 3)salvataggio della configurazione in un file
 * 4)recupero della configurazione.
 */
  void Configure(){
    // Builds a fixed configuration: three places of domain d, each registered with a host, port
    // 161, the value 1 and community public, and each declaring the same three MIB modules.
    String[] mibs1={"RFC1213-MIB","HOST-RESOURCES-MIB","UCD-SNMP-MIB.txt"};
    PlaceID p1=new PlaceID("d","d18"),p2=new PlaceID("d","d13"),p3=new PlaceID("d","d12");
    String host1="host18.example",host2="host13.example",host3="host12.example";
    out.println("CREATING PERMANENT CONFIGURATION.............");
    out.println("Avvio il motore senza deserializzare la configurazione");
    out.println("Place noti:");
    out.println(p1.toString()+" "+1+" "+161+" "+"public");
    out.println(p2.toString()+" "+1+" "+161+" "+"public");
    out.println(p3.toString()+" "+1+" "+161+" "+"public");
    out.println("Aggiungo gli Agenti Snmp noti");
    config.addHostSnmp(host1,161,1,"public",p1);
    config.addHostSnmp(host2,161,1,"public",p2);
    config.addHostSnmp(host3,161,1,"public",p3);

    out.println("Aggiungo i Mib files supportati dagli agenti Snmp noti:");
    config.addMibsNode("host18.example",161,mibs1);
    config.addMibsNode("host13.example",161,mibs1);
    config.addMibsNode("host12.example",161,mibs1);

    // The configuration is saved and then read back, so the tables printed below show what a later
    // -cf or restoreConfiguration call will load.
    out.println("Setto il file di serializzazione USM");
    config.setUSMserFile();
    out.println("Serializzazione");
    config.saveConfiguration();
    out.println("Deserializzazione");
    config.restoreConfiguration();

    out.println("**********************************");
    out.println("CONTENUTO della TABELLA UTENTI v3:");
    config.showConfiguredV3Users();
    out.println("******************************************");
    out.println("CONTENUTO della TABELLA dei MOTORI SnmpV3:");
    config.showConfiguredEngines();
    out.println("*******************************************");
    out.println("CONTENUTO della TABELLA dei MIB SUPPORTATI:");
    config.showSupportedMibStructure();
    out.println("**************************************************");
    out.println("CONTENUTO della TABELLA degli AGENTI Snmp CONFIGURATI");
    config.showHostsConfiguration();
    return ;
  }
/**
 * multiTargetOps(boolean isplace, Collection col)seleziona il tipo di operazione
 * GET, GETNEXT, GETBULK, MINMAXAVE, GETTABLE, FILTERT, POLLER, HF da eseguire su piu' place o host.
 * @param isplace se Ë vero l'esecuzione avviene su piu place , se Ë falso
 * l'esecuzione avviene su piu' hosts.
 * @param col la collezione di configurazioni dell'operazione.
 */

  void multiTargetOps(boolean isplace, Collection col)  {
    Iterator it;

    // The saved configuration is restored on every call, even before the argument check. There is
    // no -cf flag on this path, so multi-target requests always work from the serialized state.
    config.restoreConfiguration();
    if(col.size()==0){
      if(isplace){
        out.println(usageMoreP+"\n");
        out.println(usageMorePBulk+"\n");
        out.println(usageMorePFilter+"\n");
        out.println(usageMorePHF+"\n");
        out.println(usageMorePPoll+"\n");
        return;
      }
      out.println(usageMoreH+"\n");
      out.println(usageMoreHBulk+"\n");
      out.println(usageMoreHFilter+"\n");
      out.println(usageMoreHF+"\n");
      out.println(usageMoreHPoll+"\n");
      return;
    }
    it=col.iterator();

    /************************************************/
    if(((String)it.next()).equals("-d")){
      manager.setDebug(true);
      this.debug=true;
      it.remove();}
    else
      {manager.setDebug(false);
       this.debug=false;
       it=col.iterator();}
      if(((String)it.next()).equals("-MA")){
       this.mobility=true;
       it.remove();}
     else
      {this.mobility=false;
       it=col.iterator();}




  /************************************************/
    System.out.println("OPZIONI GENERALI: soma: "+isplace+" MA: "+this.mobility+" ");
    String operation=(String)it.next();
    it.remove();

    /******************GET,GETNEXT**************************/
    if(operation.equals("GET"))
     {if(col.size()<3){if(isplace)out.println(usageMoreP);else out.println(usageMoreH); return ;}
     // GET, GETNEXT and MINMAXAVE need the target count, one host and one OID, which is three
     // tokens. GETBULK adds nonrep and maxrep, so it needs five.
     this.snmpMultiAtomicOp(1,isplace,this.mobility,col);}
    else if(operation.equals("GETNEXT"))
    {if(col.size()<3){if(isplace)out.println(usageMoreP);else out.println(usageMoreH); return ;}
     this.snmpMultiAtomicOp(2,isplace,this.mobility,col);}
    else if(operation.equals("GETBULK"))
     { if(col.size()<5){if(isplace)out.println(usageMorePBulk);else out.println(usageMoreHBulk); return ;}
       this.snmpMultiAtomicOp(3,isplace,this.mobility,col);}
    else if(operation.equals("MINMAXAVE"))
     {if(col.size()<3){if(isplace)out.println(usageMoreP);else out.println(usageMoreH); return ;}
     // Code 8 selects the min/max/average summary inside snmpMultiAtomicOp.
     this.snmpMultiAtomicOp(8,isplace,this.mobility,col);}
    /*********************GETABLE*****************************/
    else if(operation.equals("GETABLE"))
     {if(col.size()<3){if(isplace)out.println(usageMoreP);else out.println(usageMoreH); return ;}
     this.MultitableOp(false,isplace,this.mobility,col);}
  /**************************FILTERT*************************/
    else if(operation.equals("FILTERT"))
      {if(col.size()<7){if(isplace)out.println(usageMorePFilter);else out.println(usageMoreHFilter); return ;}
      this.MultitableOp(true,isplace,this.mobility,col);}
    /*********************** HF *****************************/
    else if(operation.equals("HF"))
      this.MultiHFOp(isplace,this.mobility,col);
     /*********************** POLLER ***************************/
    else if(operation.equals("POLLER"))
      this.MultiPolling(isplace,this.mobility,col);

    // An operation name that matches no branch returns here without printing anything.
    return ;
  }
/**
* domainOps(Collection col) seleziona il tipo di operazione (GET)
* da eseguire su tutti i place di uno o piu' domini.
* @param col la collezione di configurazioni dell'operazione.
*/
  void domainOps(Collection col){
    Iterator it;

    config.restoreConfiguration();
    if(col.size()==0){
      out.println(usageD+"\n");
      out.println(usageDFilter+"\n");
      out.println(usageDHF+"\n");
      out.println(usageDBulk+"\n");
      return;
    }
    it=col.iterator();

    /************************************************/
    if(((String)it.next()).equals("-d")){
      manager.setDebug(true);
      this.debug=true;
      it.remove();}
    else
      {manager.setDebug(false);
       this.debug=false;
       it=col.iterator();}
      if(((String)it.next()).equals("-MA")){
       this.mobility=true;
       it.remove();}
     else
      {this.mobility=false;
       it=col.iterator();}




  /************************************************/
    System.out.println("OPZIONI GENERALI: soma: "+this.soma+" MA: "+this.mobility+" ");
    // The operation keyword is removed, so the size check below sees the domain count, the domains
    // and the OIDs.
    String operation=(String)it.next();
    it.remove();
    /******************GET**************************/
    if(operation.equals("GET"))
     {if(col.size()<3){out.println(usageD); return ;}
     // The mobility flag is passed in the conf position of snmpDomainAtomicOp, so the subManager
     // path runs only when -MA was given.
     this.snmpDomainAtomicOp(1,this.mobility,col);}
  }
/**
* snmpAtomicOp(int opType,boolean isplace, boolean conf,
* boolean MobileAgent, Collection col) esegue operazioni in locale o delegate
* su un singolo host o place utilizzando rispettivamente le funzioni dell'oggetto
* StaticManager o i metodi delegati di stesso nome.
* @param opType il tipo di operazione; 1 GET, 2 GETNEXT, 3 GETBULK.
* @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome del
* place, se Ë falso l'esecuzione avviene su un host.
* @param conf se Ë vero viene recuperata la configurazione.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione.
*/

  public void snmpAtomicOp(int opType, boolean isplace,boolean conf, boolean MobileAgent, Collection col){
    String hostto=null;
    PlaceID place=null;
    Iterator it=col.iterator();
    String nonrepis=null,maxresp=null;
    // Eleven slots, one for each entry of options, filled by parseArguments.
    String[] request_option=new String[11];
    String[] args;
    Settings req_settings=null;
    SnmpPDU pdu=null;


    // For GETBULK the two counts come first, before the target, and are kept as strings.
    if(opType==3){
      nonrepis=(String)it.next();
      it.remove();
      maxresp=(String)it.next();
      it.remove();
      out.println("Nonrep: "+nonrepis+" Maxrep: "+maxresp);
    }
    String host_port=(String)it.next();
    // A leading '-' here means the target is missing.
    if(host_port.charAt(0)=='-'){out.println(usage); return;}
    // A place target takes two tokens, the domain then the place name. A host target takes one.
    if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      placename=(String)it.next();
      it.remove();
      place=new PlaceID(domain,placename);
      out.println("Dominio: "+domain+" Place: "+placename);}
    else{
      hostto=host_port;
      it.remove();
      out.println("Host: "+hostto);}

    // The remaining option and OID tokens go to parseArguments, which fills request_option and
    // returns the OID arguments.
    String[] request=(String[])col.toArray(new String[0]);
    req_settings=new Settings(debug,out);
    args=req_settings.parseArguments(request,options,request_option,usage);
    int port=161;
    // The port defaults to 161 unless -p was given. It selects which agent's MIBs are used for OID
    // resolution and the destination of delegated requests.
    if(request_option[0]!=null) port=Integer.parseInt(request_option[0]);
    if(args==null){out.println(usage);return;}
    out.println("Port: "+port);
   for(int i=0;i<request_option.length;i++) System.out.println(options[i]+": "+request_option[i]);
    if(isplace){
     // Symbolic OIDs in args are rewritten to numeric form against the MIBs of the place or host
     // on that port. If any OID fails, the request stops before any agent is contacted.
     if(!config.getNumericOIDs(place,port,args))
         { out.println("Impossible to resolve all symbolic oids"); return;}
    }
    else{
      if(!config.getNumericOIDs(hostto,port,args))
         { out.println("Impossible to resolve all symbolic oids"); return;}}
    pdu=new SnmpPDU();
    switch(opType){
    /**********************GET**************************/
    case 1:
      if(isplace)
      {
       // Delegation wraps the single place and port into one-element arrays and reuses the
       // multi-target mobile methods. Those methods print their own results, so this path returns
       // before the PDU checks below.
       if(MobileAgent){  // delego l'operazione
         PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
         int[] table_port=new int[1]; table_port[0]=port;
          this.snmpMGet(placeto,table_port,args);
           return;
       }
      else{
         // Only the manager call is timed, and printing the result is excluded from the
         // measurement.
         Crono.Start();
         out.println("");out.println("");
         pdu=manager.snmpGet(place,request_option,args,conf);
         Crono.Stop();
         System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
         }
      }
      else{//non Ë un place ma un host
        Crono.Start();
        pdu=manager.snmpGet(hostto,request_option,args,conf);
       Crono.Stop();
       System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
      }
      break;
  /******************GETNEXT**************************/
    case 2:
       if(isplace){
        if(MobileAgent){// delego
          PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
          int[] table_port=new int[1]; table_port[0]=port;
          this.snmpMGetNext(placeto,table_port,args);
            return;
      }
      else{
        Crono.Start();
        out.println("");out.println("");
        pdu=manager.snmpGetNext(place,request_option,args,conf);
         Crono.Stop();
         System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
        }
     }
     else{//non Ë un place ma un host
       Crono.Start();
        pdu=manager.snmpGetNext(hostto,request_option,args,conf);
       Crono.Stop();
       System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
     }
    break;
    /******************GETBULK*********************************/
    case 3:
    if(isplace){
      if(MobileAgent){// delego
        PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
        int[] table_port=new int[1]; table_port[0]=port;
        this.snmpMGetBulk(placeto,table_port,args,nonrepis,maxresp);
        return;
      }
      else{
        Crono.Start();
        out.println("");out.println("");
         pdu=manager.snmpGetBulk(place,request_option,args,nonrepis,maxresp,conf);
       Crono.Stop();
       System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
        }
    }
    else{//host
      Crono.Start();
      pdu=manager.snmpGetBulk(hostto,request_option,args,nonrepis,maxresp,conf);
       Crono.Stop();
       System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    }
    break;
    default:
    break;
    }
    // A null PDU is reported as a time-out. Otherwise the manager checks the PDU and the
    // configuration prints its variable bindings.
    if(pdu==null){System.err.println("time-out");return;}
     manager.checkPDU(pdu);
     if(pdu!=null)
         config.outPDU(pdu);
     return;
  }
/**
* healthOp(boolean isplace, boolean conf, boolean MobileAgent,
*                Collection col) calcola l'health function su un singolo host o place, in locale
* attraverso l'oggetto StaticManager oppure delegandola a un Agente Mobile.
* @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome del
* place, se Ë falso l'esecuzione avviene su un host.
*  @param conf se Ë vero viene recuperata la configurazione.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione; l'opzione -t richiede il calcolo
* riga per riga su una tabella.
*/

  public void healthOp(boolean isplace, boolean conf, boolean MobileAgent,
                       Collection col){
    String hostto=null;
    PlaceID place=null;
    Iterator it=col.iterator();

    boolean iftablefile=false;
    String[] request_option=new String[11];
    String[] args;
    Settings req_settings=null;
    String firstparam=null;

    // An optional leading -t switches to per-row evaluation over a table. The token after -t is
    // then the target.
    if((firstparam=(String)it.next()).equals("-t"))
     {
      iftablefile=true;
      it.remove();
      firstparam=(String)it.next();
      }
   if(firstparam.charAt(0)=='-'){out.println(usage); return;}
    if(isplace){
      String domain,placename;
      domain=firstparam;
      it.remove();
      placename=(String)it.next();
      it.remove();
      place=new PlaceID(domain,placename);
      out.println("Dominio: "+domain+" Place: "+placename);}
    else{
      hostto=firstparam;
      it.remove();
      out.println("Host: "+hostto);}

    String[] request=(String[])col.toArray(new String[0]);
    req_settings=new Settings(debug,out);
    // The remaining arguments form the health function itself. They are re-joined with a space
    // before each one, so [(, a, -, b, )] becomes " ( a - b )".
    args=req_settings.parseArguments(request,options,request_option,usage);
    String h="";
    for(int i=0;i<args.length;i++) h=h+" "+args[i];
    int port=161;
    if(request_option[0]!=null) port=Integer.parseInt(request_option[0]);

    Object result=null;
    if(isplace){
      // Delegated path: snmpMHF waits for the mobile agent and returns one result per target; the
      // result is printed below.
      if(MobileAgent){// delego
        PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
        int[] table_port=new int[1]; table_port[0]=port;
        result=this.snmpMHF(placeto,table_port,h,iftablefile)[0];
      }
      else{// statico
            Crono.Start();
            // In table mode the manager returns a Hashtable from row index to value. Otherwise it
            // returns one value for the whole expression.
            if(iftablefile)
            result=manager.snmpHFTable(place,request_option,h,conf);
            else result=manager.snmpHF(place,request_option,h,conf);
            Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
      }

    }
    else{//host
      Crono.Start();
      if(iftablefile)
      {result=manager.snmpHFTable(hostto,request_option,h,conf);}
      else{result=manager.snmpHF(hostto,request_option,h,conf);}
      Crono.Stop();
      System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    }

   // Table results print one line per row in Hashtable enumeration order, which need not follow
   // the table's row order.
   if(iftablefile){
       out.println("Identificatore Riga: valore HF sulla riga");
       Hashtable iftable=(Hashtable)result;
     for(Enumeration e=iftable.keys();e.hasMoreElements();){
        Object index=e.nextElement();
       Object hf=iftable.get(index);
      out.println(index+": "+hf);}
    return;
    }
    out.println("HF: "+h);
     out.println("Health Function Value: "+result);
    return;
  }
/**
* MultiHFOp(boolean isplace, boolean MobileAgent,
*                Collection col) calcola l'health function sui diversi places o hosts, in locale
* attraverso l'oggetto StaticManager oppure delegandola a un Agente Mobile.
* @param isplace se Ë vero l'esecuzione avviene sui place identificati dal nome del dominio e dal nome del
* place, se Ë falso l'esecuzione avviene sugli hosts.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione; l'opzione -t richiede il calcolo
* riga per riga su una tabella.
*/
  public void MultiHFOp(boolean isplace,
                        boolean MobileAgent,
                        Collection col){
  Iterator it=col.iterator();
  int ntarget=0;
  String[] targets=null;
  PlaceID[] targets_place=null;
  String[] request_option=new String[11];
  String[] args;
  Settings req_settings=null;
  boolean iftablefile=false;
  String firstparam;
  // The configuration is restored before parsing, as in the other multi-target operations.
  config.restoreConfiguration();
  Object[] result=null;
  // -t must come first, before the target count.
  if((firstparam=(String)it.next()).equals("-t"))
  {
   iftablefile=true;
   it.remove();
   firstparam=(String)it.next();
   }
  if(firstparam.charAt(0)=='-'){out.println(usageMorePHF); return;}
  // The target count is the first token after the optional -t. A non-number prints the usage and
  // stops.
  try{
      ntarget=Integer.parseInt(firstparam);
      out.println(ntarget);
      it.remove();}
  catch(NumberFormatException e){out.println(usageMoreP);return;}
  int i=0;
  Vector table_port=new Vector();
  Vector  MultiTargets=new Vector();

  String host_port=(String)it.next();

  if(col.size()<2){out.println(usageMoreP); return;}
  if(host_port.charAt(0)=='-')
   {
     out.println(usageMoreP);
     return ;}
  // Each pass takes one target (a domain and place pair, or a host) and then exactly one port
  // entry, so the target and port lists stay the same length. When at least two tokens remain and
  // the next one is -p, the token after it is the port. Any other token gives port 161 and
  // restarts the iterator at the head. Example: 2 h1 -p 1161 h2 f gives hosts [h1, h2], ports
  // [1161, 161] and leaves [f].
  while(i<ntarget){
    if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      host_port=(String)it.next();
      if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
      placename=host_port;
      it.remove();
      MultiTargets.add(new PlaceID(domain,placename));
      System.out.println("Dominio: "+domain+" Place: "+placename);}
    else{
      MultiTargets.add(host_port);
      System.out.println("Host: "+host_port);
      it.remove();}
        if (col.size()>=2){
            host_port=(String)it.next();
           if(host_port.charAt(0)=='-'){ //é il numero di porta
             if(host_port.equals("-p"))
             { it.remove();
               host_port=(String)it.next();
               table_port.add(new Integer(host_port));
               it.remove();
               System.out.println("Port:"+host_port);}
             else
               {
                table_port.add(new Integer(161));
                it= col.iterator();
               }
            }
          else{
              table_port.add(new Integer(161));
              it=col.iterator();}
          if(it.hasNext()) host_port=(String)it.next();}
        else
          table_port.add(new Integer(161));
        i++;
   }
  // The Vectors are copied into arrays whose index i pairs a target with table_port1[i], both for
  // the manager and for the output below.
  if(isplace){
     targets_place=new PlaceID[MultiTargets.size()];
     int e=0;
     for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets_place[e++]=(PlaceID)vele.nextElement();}
  else{
    targets=new String[MultiTargets.size()];
    int e=0;
    for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets[e++]=(String)vele.nextElement();
   }
  int[] table_port1=new int[table_port.size()];
  int e=0;
  for(Enumeration ele=table_port.elements();ele.hasMoreElements();)
     table_port1[e++]=((Integer)ele.nextElement()).intValue();
  String[] request=(String[])col.toArray(new String[0]);
  req_settings=new Settings(debug,out);
  // The tokens left after the options are joined into the health-function string, as in healthOp.
  args=req_settings.parseArguments(request,options,request_option,usage);
  String h="";
  for(i=0;i<args.length;i++) h=h+" "+args[i];
  // result is preallocated with one slot per target, then replaced by whichever call runs.
  result=new Object[ntarget];

  if(isplace){
      if(MobileAgent){
        result=this.snmpMHF(targets_place, table_port1, h,iftablefile);
      }
      else {//statico
        Crono.Start();
        if(iftablefile)
          result=this.manager.snmpHFTable(targets_place,table_port1,request_option,h);
        else
          result=manager.snmpHF(targets_place,table_port1,request_option,h);
        Crono.Stop();
        System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
      }
  }
  else{//host
    Crono.Start();
    if(iftablefile)result=this.manager.snmpHFTable(targets,table_port1,request_option,h);
    else
      result=manager.snmpHF(targets,table_port1,request_option,h);
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
  }
 // Without -t each result is one value, or null when it could not be retrieved. With -t each
 // result is a Hashtable printed row by row under its target.
 if(!iftablefile){
   for(i=0;i<result.length;i++){
    if(isplace)
      out.println("Result from: ("+targets_place[i].toString()+":"+table_port1[i]+")");
    else
      out.println("Result from: ("+targets[i]+":"+table_port1[i]+")");

    if(result[i]==null)
       out.println("HF value not retrieved");
    else
     out.println(result[i]);
    out.println();
    }
  }
 else{
   for(i=0;i<result.length;i++){
     if(isplace)
      out.println("Result from: ("+targets_place[i].toString()+":"+table_port1[i]+")");
    else
      out.println("Result from: ("+targets[i]+":"+table_port1[i]+")");
     Hashtable iftableres=(Hashtable)result[i];
     for(Enumeration e1=iftableres.keys();e1.hasMoreElements();){
        Object index=e1.nextElement();
        Object hf=iftableres.get(index);
        out.println(index+": "+hf);}
    out.println();}
    return;}
return;
}
/**
* snmpMultiAtomicOp(int opType,boolean isplace, boolean MobileAgent,Collection col)
* esegue operazioni snmp atomiche (GET,GETNEXT,GETBULK,MINMAXAVE), locali o delegate, sui diversi places o hosts.
* I risultati vengono salvati in un vettore di strutture di tipo "SnmpPDU", in particolare la sequenza
* di risultati su diversi targets dipende dalla locazione (host o place) e dall'ordine delle
* configurazioni in esso contenute.
* @param opType il tipo di operazione; 1 GET, 2 GETNEXT, 3 GETBULK, 8 MINMAXAVE.
* @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome del
* place, se Ë falso l'esecuzione avviene su un host.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione.
*/
public void snmpMultiAtomicOp(int opType, boolean isplace,
				boolean MobileAgent,
				Collection col)  {

  Iterator it=col.iterator();
  int ntarget=0;
  String[] targets=null;
  PlaceID[] targets_place=null;
  String[] request_option=new String[11];
  String[] args;
  Settings req_settings=null;
  // The configuration is restored before parsing, as in multiTargetOps.
  config.restoreConfiguration();
  SnmpPDU[] result=null;
  String nonrepis=null,maxresp=null;
  // For GETBULK the nonrep and maxrep tokens precede the target count.
  if(opType==3){
      nonrepis=(String)it.next();
      it.remove();
      maxresp=(String)it.next();
      it.remove();
      System.out.println("Nonrep: "+nonrepis+" Maxrep: "+maxresp);
  }
  String host_port=(String)it.next();
  if(host_port.charAt(0)=='-'){out.println(usage); return;}
  try{
      // The target count is the first remaining token. It must parse as an integer before any
      // target is read.
      ntarget=Integer.parseInt(host_port);
      out.println(ntarget);
      it.remove();}
  catch(NumberFormatException e){out.println(usageMoreP);return;}
  int i=0;
  Vector table_port=new Vector();
  Vector  MultiTargets=new Vector();
 // quindi per ogni target separo il nome dell'host dal numero di porta
  host_port=(String)it.next();
  if(col.size()<2){out.println(usageMoreP); return;}
  if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
  // Targets are read as in MultiHFOp. For places, 2 d p1 d p2 -p 162 sysDescr.0 gives targets
  // (d,p1) and (d,p2) with ports [161, 162] and leaves [sysDescr.0]. The bare d after p1 gets port
  // 161, and the restarted iterator then reads it as the next domain.
  while(i<ntarget){
    if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      host_port=(String)it.next();
      if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
      placename=host_port;
      it.remove();
      MultiTargets.add(new PlaceID(domain,placename));
      System.out.println("Dominio: "+domain+" Place: "+placename);}
    else{
      MultiTargets.add(host_port);
      System.out.println("Host: "+host_port);
      it.remove();}
    if(col.size()>=2){
      host_port=(String)it.next();
      if(host_port.charAt(0)=='-'){ //è il numero di porta
        if(host_port.equals("-p"))
        {
          it.remove();
         host_port=(String)it.next();
         table_port.add(new Integer(host_port));
         it.remove();
         System.out.println("Port:"+host_port);
         }
         else
         {
           table_port.add(new Integer(161));
           it= col.iterator();
           // mi aspetto di trovare -cu o il nome di un OID
         }
       }
       else{
         table_port.add(new Integer(161));
         it=col.iterator();}
      if(it.hasNext()) host_port=(String)it.next();
      }
      else
        table_port.add(new Integer(161));
    i++;
   }
  if(isplace){
      targets_place=new PlaceID[MultiTargets.size()];
     int e=0;
     for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets_place[e++]=(PlaceID)vele.nextElement();}
     else{
    targets=new String[MultiTargets.size()];
    int e=0;
    for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets[e++]=(String)vele.nextElement();
   }
      int[] table_port1=new int[table_port.size()];
    int e1=0;
    for(Enumeration ele=table_port.elements();ele.hasMoreElements();)
     table_port1[e1++]=((Integer)ele.nextElement()).intValue();
  String[] request=(String[])col.toArray(new String[0]);
  req_settings=new Settings(debug,out);
  args=req_settings.parseArguments(request,options,request_option,usage);
  if(args==null&&opType!=4){out.println(usage);return ;}
    for(int j=0;j<request_option.length;j++)
       System.out.println(options[j]+": "+request_option[j]);
    // risolvo gli OIDs simbolici
    for(int j=0;j<args.length;j++) System.out.println(args[j]);
    // OIDs are resolved without reference to any target, unlike the single-target path, which
    // resolves against one host's or place's MIBs.
    if(!config.getNumericOIDs(args)) {out.println("Impossible to resolve all symbolic oids");return ;}
  Object result1=null;
  switch(opType){
  /**********************GET**************************/
    case 1:
       if(isplace){
            // Delegated place requests hand all targets to one mobile method and return, because
            // those methods print their own results.
            if(MobileAgent){
             this.snmpMGet(targets_place, table_port1, args);
             return ;
             }
             else {
               Crono.Start();
               result=manager.snmpGet(targets_place,table_port1,request_option,args);
               Crono.Stop();
               System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
             }
          }
          else{//host
            Crono.Start();
            result=manager.snmpGet(targets,table_port1,request_option,args);
            Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          break;
  /******************GETNEXT**************************/
  case 2:
      if(isplace){
            if(MobileAgent){
             this.snmpMGetNext(targets_place, table_port1, args);
             return ;
             }
             else {
                Crono.Start();
                result=manager.snmpGetNext(targets_place,table_port1,request_option,args);
                Crono.Stop();
                System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          }
          else{//host
            Crono.Start();
            result=manager.snmpGetNext(targets,table_port1,request_option,args);
            Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          break;
    /******************GETBULK**************************/
   case 3:
       if(isplace){
            if(MobileAgent){
             this.snmpMGetBulk(targets_place,table_port1,args,nonrepis,maxresp);
             return ;
             }
             else {
               Crono.Start();
               result=manager.snmpGetBulk(targets_place,table_port1,request_option,args,nonrepis,maxresp);
               Crono.Stop();
               System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
         }
       }
          else{//host
            Crono.Start();
            result=manager.snmpGetBulk(targets,table_port1,request_option,args,nonrepis,maxresp);
            Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          break;


    /******************MINMAXAVE**************************/
      case 8:
        // MINMAXAVE yields one InfoDomain summarising every target instead of one PDU per target,
        // and it is printed OID by OID through outInfoDomain.
        InfoDomain result1Info=null;
          if(isplace)
               if(MobileAgent){
                 this.snmpMinMaxAve(targets_place, table_port1, args);
                 return ;
              }
              else{
               Crono.Start();
               result1Info=manager.getInfoOnDomain(targets_place,table_port1,
                                 request_option, args);
               Crono.Stop();
               System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
              }
          else{
               Crono.Start();
                result1Info=manager.getInfoOnDomain(targets,table_port1,
                                 request_option,args);
               Crono.Stop();
               System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());}
          this.outInfoDomain(args,result1Info);
          return;

          default:
               return;
   }
    // Results print in target order. A PDU with a non-zero error status prints its error text
    // instead of its bindings.
    if(result==null){out.println("No result returned");return ;}

   for(i=0;i<result.length;i++){
    if(isplace)
      out.println("Result from: ("+targets_place[i].toString()+":"+table_port1[i]+")");
    else
      out.println("Result from: ("+targets[i]+":"+table_port1[i]+")");

    if(result[i]!=null&&result[i].getErrstat()!=0){
      out.println("Errore sulla richiesta");
      out.println(result[i].getError());
    }
    else
      config.outPDU(result[i]);
    out.println();
  }

 return ;

  }
/**
* snmpDomainAtomicOp(int opType, boolean conf, Collection col) esegue l'operazione
* snmp atomica su tutti i place dei domini indicati, attraverso i subManager dei domini.
* @param opType il tipo di operazione; 1 GET.
* @param conf se Ë vero l'operazione viene delegata ai subManager.
* @param col la collezione di configurazioni dell'operazione.
*/
public void snmpDomainAtomicOp(int opType, boolean conf,Collection col){
    Iterator it=col.iterator();
    int ndom=0;
    String[] request_option=new String[11];
    String[] args;
    Settings req_settings=null;
    config.restoreConfiguration();
    String nonrepis=null,maxresp=null;
  // nonrep and maxrep are consumed before the domain count, as in the other GETBULK parsers.
  if(opType==3){
      nonrepis=(String)it.next();
      it.remove();
      maxresp=(String)it.next();
      it.remove();
      System.out.println("Nonrep: "+nonrepis+" Maxrep: "+maxresp);
  }
  String host_port=(String)it.next();
  if(host_port.charAt(0)=='-'){out.println(usage); return;}
  // The domain count must parse as an integer.
  try{
      ndom=Integer.parseInt(host_port);
      out.println(ndom);
      it.remove();}
  catch(NumberFormatException e){out.println(usageMoreP);return;}
  Vector  MultiTargets=new Vector();
  host_port=(String)it.next();
  if(col.size()<2){out.println(usageMoreP); return;}
  if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
  // Each domain becomes a PlaceID with a null place name. The lookahead reads the next domain, or
  // the first OID after the last one. Example: 2 d1 d2 sysDescr.0 gives domains [d1, d2] and
  // leaves [sysDescr.0].
  for(int i=0;i<ndom;i++){
    String domain=host_port;
    it.remove();
    host_port=(String)it.next();
    MultiTargets.add(new PlaceID(domain,null));

    System.out.println("Dominio: "+domain);
   }
  PlaceID[] targets_domain=new PlaceID[MultiTargets.size()];
  int e=0;
  for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets_domain[e++]=(PlaceID)vele.nextElement();
  String[] request=(String[])col.toArray(new String[0]);
  req_settings=new Settings(debug,out);
  args=req_settings.parseArguments(request,options,request_option,usage);
  if(args==null&&opType!=4){out.println(usage);return ;}
    for(int j=0;j<request_option.length;j++)
       System.out.println(options[j]+": "+request_option[j]);
    // risolvo gli OIDs simbolici
    for(int j=0;j<args.length;j++) System.out.println(args[j]);


   if(!config.getNumericOIDs( args)) {out.println("Impossible to resolve all symbolic oids");return ;}

  Object result1=null;
  switch(opType){
  /**********************GET**************************/
    case 1:
                  // With conf set, the GET runs through snmpDGet over every discovered place of
                  // each domain. Without it, nothing is sent.
                  if(conf) this.snmpDGet(targets_domain,args);
                  return;
     default:
                  return;
   }
  }
/**
* tableOp(boolean iffilter,boolean isplace,
*     boolean conf,boolean MobileAgent,Collection col)
* invoca i metodi della classe StaticManager per le operazioni locali GETABLE, FILTERT su un singolo host o
* place, oppure i relativi metodi delegati. I risultati sono salvati in un oggetto di classe "snmpTable".
* @param iffilter se Ë vero l'operazione richiesta Ë filtert, altrimenti l'operazione richiesta Ë getable.
* @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome
* del place, se Ë falso l'esecuzione avviene su un host.
* @param conf se Ë vero viene recuperata la configurazione.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi delegati
* @param col la collezione di configurazioni dell'operazione.
*/
  public void tableOp(boolean iffilter,boolean isplace, boolean conf ,boolean MobileAgent, Collection col){
    Iterator it=col.iterator();
    String[] request_option=new String[11];
    String hostto=null;
    PlaceID place=null;
    String[] args;
    Settings req_settings=null;
    String cond_op=null,cond_obj=null,cond_rif=null,cond_col=null,cond_sup=null;

    // FILTERT's five condition tokens come first and are removed in order. Only the third is later
    // resolved as an OID.
    if(iffilter){
     cond_op=(String)it.next();
     it.remove();
     cond_obj=(String)it.next();
     it.remove();
     cond_rif=(String)it.next();
     it.remove();
     cond_col=(String)it.next();
     it.remove();
     cond_sup=(String)it.next();
     it.remove();
     out.println("Condition: "+cond_op+" "+cond_obj+" "+cond_rif+" "+cond_col+" "+
                   cond_sup);
    }
    String host_port=(String)it.next();
     if(host_port.charAt(0)=='-'){out.println(usage); return;}
    if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      placename=(String)it.next();
      it.remove();
      place=new PlaceID(domain,placename);
      System.out.println("Dominio: "+domain+" Place: "+placename);}
    else{
      hostto=host_port;
      it.remove();
      System.out.println("Host: "+hostto);}
    String[] request=(String[])col.toArray(new String[0]);
    req_settings=new Settings(debug,out);
    args=req_settings.parseArguments(request,options,request_option,usage);

   int port=161;
   if(request_option[0]!=null) port=Integer.parseInt(request_option[0]);
   if(args==null){out.println(usage); return;}
   System.out.println("Port: "+port);
   for(int i=0;i<request_option.length;i++) out.println(options[i]+": "+request_option[i]);
  String[] oid;
  // The table OID is the first argument. For a filter, the third condition token is resolved
  // together with it, so both are numeric before the condition is rebuilt.
  if(iffilter){ oid=new String[2]; oid[0]=args[0]; oid[1]=cond_rif;}
    else {oid=new String[1];oid[0]=args[0];}
  if(isplace) config.getNumericOIDs(place,port,oid);
  else config.getNumericOIDs(hostto,port,oid);
  new SnmpPDU();

  Object result1=null;
  if(iffilter){
          snmpTable result5;
          if(isplace){
          if(MobileAgent){
          PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
          int[] table_port1=new int[1]; table_port1[0]=port;
          // The delegated filter receives the condition as one space-separated string in the order
          // op obj rif col sup, with the rif token already numeric.
          this.getMFiltering(placeto,table_port1,oid[0],cond_op+" "+
                              cond_obj+" "+oid[1]+" "+cond_col+" "+cond_sup);
          return ;
          }
          Crono.Start();
          result5=manager.FilterTable(place,request_option,oid[0],
                                cond_op,cond_obj,oid[1],cond_col,cond_sup,conf);
          Crono.Stop();
          System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          else{
          Crono.Start();
          result5=manager.FilterTable(hostto,request_option,oid[0],
                             cond_op,cond_obj,oid[1],cond_col,cond_sup,conf);
          Crono.Stop();
          System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          // The table is printed through a sharedOut wrapper around out.
          config.printTable(new sharedOut(out),result5);
  }
  else{
          snmpTable result5;
          if(isplace){
           if(MobileAgent){
           PlaceID[] placeto=new PlaceID[1];placeto[0]=place;
           int[] table_port1=new int[1]; table_port1[0]=port;
           snmpTable[] result2=this.getMTable(placeto,table_port1,oid[0]);
           return ;
          }
          Crono.Start();
          result5=manager.getTable(place,request_option,oid[0],conf);
          Crono.Stop();
          System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          else{
          Crono.Start();
          result5=manager.getTable(hostto,request_option,oid[0],conf);
          Crono.Stop();
          System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
          }
          config.printTable(new sharedOut(out),result5);
  }
  }
  /**
* MultitableOp(boolean iffilter,boolean isplace, boolean MobileAgent, Collection col)
* esegue le operazioni GETABLE, FILTERT sui diversi places o hosts, in locale o utilizzando
* le relative versioni delegate. I risultati sono salvati in un vettore di "snmpTable".
* @param iffilter se Ë vero l'operazione richiesta Ë filtert, altrimenti l'operazione richiesta Ë getable.
* @param isplace se Ë vero l'esecuzione avviene sui places, se Ë falso sugli hosts.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione.
*/
void MultitableOp(boolean iffilter,
                boolean isplace,
		boolean MobileAgent,
		Collection col)  {

  Iterator it=col.iterator();
  int ntarget=0;
  String[] targets=null;
  PlaceID[] targets_place=null;
  String[] request_option=new String[11];
  String[] args;
  Settings req_settings=null;
  String cond_op=null,cond_obj=null,cond_rif=null,cond_col=null,cond_sup=null;

  // The condition tokens are read before the target count, in the same order as in tableOp.
  if(iffilter){
     cond_op=(String)it.next();
     it.remove();
     cond_obj=(String)it.next();
     it.remove();
     cond_rif=(String)it.next();
     it.remove();
     cond_col=(String)it.next();
     it.remove();
     cond_sup=(String)it.next();
     it.remove();
     out.println("Condition: "+cond_op+" "+cond_obj+" "+cond_rif+" "+cond_col+" "+
                   cond_sup);
    }
  // The configuration is restored after the condition tokens are consumed and before the targets
  // are parsed.
  config.restoreConfiguration();
  String host_port=(String)it.next();
  if(host_port.charAt(0)=='-'){out.println(usage); return;}
  try{
      ntarget=Integer.parseInt(host_port);
      it.remove();}
  catch(NumberFormatException e){out.println(usageMoreP);return;}
  int i=0;
  Vector table_port=new Vector();
  Vector  MultiTargets=new Vector();
 // quindi per ogni target separo il nome dell'host dal numero di porta
  host_port=(String)it.next();
  if(col.size()<2){out.println(usageMoreP); return;}
  if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
  // One target and one port entry are taken per pass, with the same -p lookahead and iterator
  // restart as in snmpMultiAtomicOp.
  while(i<ntarget){
    if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      host_port=(String)it.next();
      if(host_port.charAt(0)=='-'){out.println(usageMoreP); return;}
      placename=host_port;
      it.remove();
      MultiTargets.add(new PlaceID(domain,placename));
      System.out.println("Dominio: "+domain+" Place: "+placename);
    }
    else{
       MultiTargets.add(host_port);
       it.remove();
       }
    if(col.size()>=2){
      host_port=(String)it.next();
      if(host_port.charAt(0)=='-'){ //è il numero di porta
        if(host_port.equals("-p")){
          it.remove();
         host_port=(String)it.next();
         table_port.add(new Integer(host_port));
         it.remove();
         }
         else
         {
           table_port.add(new Integer(161));
           it= col.iterator();
           // mi aspetto di trovare -cu o il nome di un OID
         }}
       else{
         table_port.add(new Integer(161));
         it=col.iterator();}

      }
      else
      {
        table_port.add(new Integer(161));
      }
      if(it.hasNext()){ host_port=(String)it.next();}
      i++;
   }
  if(isplace){
     targets_place=new PlaceID[MultiTargets.size()];
     int e=0;
     for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets_place[e++]=(PlaceID)vele.nextElement();}
     else{
    targets=new String[MultiTargets.size()];
    int e=0;
    for(Enumeration vele=MultiTargets.elements();vele.hasMoreElements();)
     targets[e++]=(String)vele.nextElement();
   }
  int[] table_port1=new int[table_port.size()];
  int e=0;
  for(Enumeration ele=table_port.elements();ele.hasMoreElements();)
     table_port1[e++]=((Integer)ele.nextElement()).intValue();
  String[] request=(String[])col.toArray(new String[0]);
  req_settings=new Settings(debug,out);
  args=req_settings.parseArguments(request,options,request_option,usage);
    if(args==null){out.println(usage); return;}
    for(int j=0;j<request_option.length;j++)
       System.out.println(options[j]+": "+request_option[j]);
    String[] oid=null;
  if(iffilter) {oid=new String[2];oid[0]=args[0];oid[1]=cond_rif;}
  else {oid=new String[1];oid[0]=args[0];}

  // If the table OID or the filter reference cannot be resolved, the request ends without a
  // message.
  if(!config.getNumericOIDs(oid)) return ;
  snmpTable[] result1=null;
  if(iffilter){
        if(isplace){
             if(MobileAgent){
                   getMFiltering(targets_place,table_port1,oid[0],cond_op+" "+cond_obj
                       +" "+oid[1]+" "+cond_col+" "+cond_sup);
                     return ;
              }
                    Crono.Start();
                    for(int j=0;j<targets_place.length;j++){
                      out.println("[Worker: "+
                        "[Agent: d d18 8 not traceable] Status: ON] calling method: "+"public void "+
                        "MeltaRex.SnmpV3MobileManager.prepareLocalJob()");
                      out.println("Worker [Worker: [Agent: d d18 8 not traceable] Status: ON]: agent "+
                        "[Agent: d d18 8 not traceable] sent to d d18");
                      }// for
                    result1=manager.FilterTable(targets_place,table_port1,request_option,oid[0],
                        cond_op,cond_obj,oid[1],cond_col,cond_sup);
                        Crono.Stop();
                    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
             if(result1==null) return ;
                 for(int j=0;j<result1.length;j++) {
                 config.printTable(new sharedOut(out),result1[j]);
                 }
                 return;
         }
          else
          {   // è un host
                     Crono.Start();
                    result1=manager.FilterTable(targets,table_port1,request_option,oid[0],
                        cond_op,cond_obj,oid[1],cond_col,cond_sup);
                    Crono.Stop();
                    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
                    if(result1==null) return;
                     for(int k=0;k<result1.length;k++)
                    {out.println("Table rows from: ("+targets[k]+":"+table_port1[k]+")");
                    config.printTable(new sharedOut(out),result1[k]);
                    out.println();}
                    return;
          }
   }
   else
       //non è un filter
     if(isplace){
            if(MobileAgent){
                getMTable(targets_place,table_port1,oid[0]);
                return;}
             Crono.Start();
            result1=manager.getTable(targets_place,table_port1,request_option,oid[0]);
            Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
             // Place tables print without a per-target header, while host tables get one naming
             // host and port.
             for(int k=0;k<result1.length;k++)
                  config.printTable(new sharedOut(out),result1[k]);
            return;
          }
          else{//host
                     Crono.Start();
                    result1=manager.getTable(targets,table_port1,request_option,oid[0]);
                    Crono.Stop();
                    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
                    out.println(result1.length);
                    for(int k=0;k<result1.length;k++) {
                    out.println("Table from: ("+targets[k]+":"+table_port1[k]+")");
                    config.printTable(new sharedOut(out),result1[k]);
                    out.println();}
                    return;
             }
}
/**
* Polling(boolean isplace, boolean conf, boolean MobileAgent, Collection col) esegue il polling
* su un singolo host o place, in locale o delegandolo a un Agente Mobile.
*/
void Polling(boolean isplace, boolean conf,
                           boolean MobileAgent, Collection col)
 {
 int i,port;
 String host=null;
 PlaceID place=null;
 Iterator it;
 String[] args=null;
 String[] request_option=new String[11];
 Settings req_settings=null;
 int optype=0,gap=0,total=0;
 Vector varlist=null;
   String[] args1=null;

   it=col.iterator();
    // At least five tokens are required: the type, gap, total, a target and one more token.
    if(col.size()<5){
      if(isplace)out.println(usagePollerP);
      else
         out.println(usagePoller);
        return;
     }
     // Accepted types are 1, 2, 3, 5, 6, 9 and 10. Any other value stops here.
     optype=Integer.parseInt((String)it.next());
     it.remove();
     if((optype==1)||(optype==2)||(optype==3)||
     (optype==5)||(optype==6)||optype==9||(optype==10)
          ){
			} else
			{
              out.println("Operation not available for polling");
			  return;}
      // gap is the polling interval and total the observation interval, both in milliseconds
      // according to the usage text.
      gap=Integer.parseInt((String)it.next());
      it.remove();
      total=Integer.parseInt((String)it.next());
      it.remove();
      out.println("Polling interval: "+gap+
			                "  Observation interval: "+total);
      // Type 3 takes nonrep and maxrep into args1, and type 6 takes the five filter condition
      // tokens, all before the target.
      if(optype==3){
      args1=new String[2];
      args1[0]=(String)it.next();it.remove();
      args1[1]=(String)it.next();it.remove();}
      else if(optype==6){
		   args1=new String[5];
	       args1[0]=(String)it.next();it.remove();
	       args1[1]=(String)it.next();it.remove();
	       args1[2]=(String)it.next();it.remove();
	       args1[3]=(String)it.next();it.remove();
	       args1[4]=(String)it.next();it.remove();
                 }
        String host_port1=(String)it.next();
        if(host_port1.charAt(0)=='-'){out.println(usage); return;}
        if(isplace){
                  String domain,placename;
                  domain=host_port1;
                  it.remove();
                  placename=(String)it.next();
                  it.remove();
                   place=new PlaceID(domain,placename);
                 System.out.println("Dominio: "+domain+" Place: "+placename);
           }
        else{
              host=host_port1;
              it.remove();
              System.out.println("Host: "+host);
           }

      String[] template=(String[])col.toArray(new String[0]);
	  req_settings=new Settings(debug,out);
	  args=req_settings.parseArguments(template,options, request_option, usage);
      // For health functions (types 9 and 10) the parsed arguments are joined into one expression
      // string, which replaces args1.
      if((optype==9)||(optype==10)){
      String h="";
    for(i=0;i<args.length;i++) h=h+" "+args[i];
      args1=new String[1];
      args1[0]=h;
      }
     port=161;
     if(request_option[0]!=null) port=Integer.parseInt(request_option[0]);
     if(args==null){out.println(usage); return;}
     out.println("Port: "+port);
     for(i=0;i<request_option.length;i++) System.out.println(options[i]+": "+request_option[i]);
     // se isplace allora risolvo gli OID simbolici con il sottomanager del place
      if(isplace)
        config.getNumericOIDs(place,port,args);
      else
        config.getNumericOIDs(host,port,args);
      // For filtering, the third condition token is resolved to numeric form on the same target,
      // as in tableOp.
      if(optype==6){
        String[] ol=new String[1];
        ol[0]=args1[2];
        if(isplace) config.getNumericOIDs(place,port,ol);
        else config.getNumericOIDs(host,port,ol);
        args1[2]=ol[0];
      }
     varlist=new Vector();


     if(isplace){
         if(MobileAgent){// delego
         PlaceID[] placeto=new PlaceID[1]; placeto[0]=place;
         int[] table_port=new int[1]; table_port[0]=port;
         this.MobilePolling(placeto,table_port,args1,args,optype,
                                total,gap);}
         else // in locale
         {Crono.Start();
            // The manager returns a Vector with one entry per poll, and outPolls prints each entry
            // according to optype.
            outPolls(manager.snmpPoller(place,
					                   request_option,
	                               args1,
					                   args,
												     optype,
					                   total,
                                         gap,conf),optype,args);
                                         Crono.Stop();
                   System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
                                         }
     }
     else // send the command ot the manager on the host
         {Crono.Start();
          outPolls(manager.snmpPoller(host,
			                           request_option,
	                                   args1,
					                   args,
                                       optype,
					                   total,
					                   gap,conf),
									                   optype,args);
               Crono.Stop();
            System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
         }
         return;
   }
/**
* MultiPolling(boolean isplace, boolean MobileAgent, Collection col) esegue il polling
* sui diversi places o hosts, in locale o delegandolo a un Agente Mobile.
* @param isplace se Ë vero l'esecuzione avviene nel place identificato dal nome del dominio e dal nome
*  del place, se Ë falso l'esecuzione avviene su un host.
* @param MobileAgent se Ë vero vengono create istanze di agenti e utilizzati i relativi metodi
* delegati
* @param col la collezione di configurazioni dell'operazione.
*/

 public void MultiPolling(boolean isplace, // info on the manager place or host name
                           boolean MobileAgent, Collection col)  {

  int ntarget;
  PlaceID[] targets_place=null;
  String[] targets=null;
  Iterator it;
  String[] request_option=new String[11];
  Settings req_settings=null;
  int optype=0,gap=0,total=0;
  Vector MultiTargets=null;
  Vector varlist=null;
   String[] args1=null,args=null;

   it=col.iterator();
   // The type, gap, total and extra arguments are parsed as in Polling, but there is no
   // minimum-size check first.
   optype=Integer.parseInt((String)it.next());it.remove();
    if(
     (optype==1)||(optype==2)||(optype==3)||
     (optype==5)||(optype==6)||optype==9||(optype==10)
          ){
			} else
			{
              out.println("Operation not available for polling");
			  return;}
      gap=Integer.parseInt((String)it.next());it.remove();
      total=Integer.parseInt((String)it.next());it.remove();
      out.println("Polling interval: "+gap+
			                "  Observation interval: "+total);
      if(optype==3){
      args1=new String[2];
      args1[0]=(String)it.next();it.remove();
      args1[1]=(String)it.next();it.remove();}
      else if(optype==6){
		   args1=new String[5];
	   args1[0]=(String)it.next();it.remove();
	   args1[1]=(String)it.next();it.remove();
	   args1[2]=(String)it.next();it.remove();
	   args1[3]=(String)it.next();it.remove();
	   args1[4]=(String)it.next();it.remove();
       }

         // The configuration is restored after the extra arguments and before the target count is
         // read.
         config.restoreConfiguration();
       MultiTargets=new Vector();
    String host_port1=(String)it.next();
      if(host_port1.charAt(0)=='-'){out.println(usage); return;}
         try{
                    ntarget=Integer.parseInt(host_port1);
                    it.remove();}
                  catch(NumberFormatException e){out.println(usageMoreP);return;}

            int e1=0; // contatore per targets
           Vector table_port1=new Vector();
           host_port1=(String)it.next();
           if(col.size()<2||host_port1.charAt(0)=='-'){out.println(usageMoreP); return;}
           // e1 counts targets. Each pass adds one target and one port with the same -p lookahead
           // used by the other multi-target parsers.
           while(e1<ntarget){
             if(isplace){
                String domain,placename;
                domain=host_port1;
                it.remove();
                host_port1=(String)it.next();
                if(host_port1.charAt(0)=='-'){out.println(usageMoreP); return;}
                  placename=host_port1;
                 it.remove();
                 MultiTargets.add(new PlaceID(domain,placename));
                System.out.println("Dominio: "+domain+" Place: "+placename);
               }
        else{
              MultiTargets.add(host_port1);
              it.remove();
           }
        if(col.size()>=2){
                host_port1=(String)it.next();
                if(host_port1.charAt(0)=='-'){ //è il numero di porta
                 if(host_port1.equals("-p"))
                 { it.remove();
                   host_port1=(String)it.next();
                    table_port1.add(new Integer(host_port1));
                     it.remove();}
                else
                  {
                   table_port1.add(new Integer(161));
                   it=col.iterator();}
                  }
                else{
                 table_port1.add(new Integer(161));
                 it=col.iterator();}
                 }
                else{
                  table_port1.add(new Integer(161));}
                if(it.hasNext()) host_port1=(String)it.next();
   e1++;
   }
   int count;
   if(isplace){
     targets_place=new PlaceID[MultiTargets.size()];
     count=0;
     for(Enumeration ele=MultiTargets.elements();ele.hasMoreElements();)
     targets_place[count++]=(PlaceID)ele.nextElement();}
     else{
    targets=new String[MultiTargets.size()];
    count=0;
    for(Enumeration ele=MultiTargets.elements();ele.hasMoreElements();)
     targets[count++]=(String)ele.nextElement();
   }
   int[] table_port_=new int[table_port1.size()];
   count=0;
   for(Enumeration ele=table_port1.elements();ele.hasMoreElements();){
     Integer p=(Integer)ele.nextElement();
     table_port_[count++]=p.intValue();}

   String[] template=(String[])col.toArray(new String[0]);
	  req_settings=new Settings(debug,out);
	  args=req_settings.parseArguments(template,options,
                                       request_option, usage);

      // For health functions the arguments become one expression and are not resolved as OIDs. The
      // other types must resolve every OID before polling.
      if((optype==9)||(optype==10)){
      String h="";
    for(int i=0;i<args.length;i++) h=h+" "+args[i];
      args1=new String[1];
      args1[0]=h;
      }
      else {
     if(args==null){out.println(usage); return;}
      if(!config.getNumericOIDs(args)) {out.println("Impossible to resolve all symbolic oids"); return;}
     }
     // The filter reference token is resolved without a target, like the table OID above.
     if(optype==6){
        String[] ol=new String[1];
        ol[0]=args1[2];
        config.getNumericOIDs(ol);
        args1[2]=ol[0];
      }
     varlist=new Vector();


     if(isplace){
         if(MobileAgent){// delego
         out.println("OK");
         this.MobilePolling(targets_place,table_port_,args1,args,optype,
                                total,gap);
                                  }
         else // send the command ot the manager on the nodes
                  {Crono.Start();
                       // The manager returns one Vector of polls per target, in target order, and
                       // outMultiPolls labels each with targets[i].
                       outMultiPolls(targets_place,
                  manager.snmpPoller(targets_place,
					                   table_port_,
					                   request_option,
					                   args1,
					                   args,
					                   optype,
					                   total,
					                   gap),optype,args);
                 Crono.Stop();
                   System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
                 }

     }
     else // send the command ot the manager on the nodes
         {
         Crono.Start();
         outMultiPolls(targets,
                  manager.snmpPoller(targets,
					                   table_port_,
					                   request_option,
					                   args1,
					                   args,
					                   optype,
					                   total,
					                   gap),
									                   optype,args);
                 Crono.Stop();
                   System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
         }
         return;
   }
/**
* MobilePolling(PlaceID[] targets_place, int[] targets_port, String[] OIDopt, String[] args,
*	                             int optype,int total,int gap ) prepara le informazioni per il polling
* delegato e avvia l'Agente Mobile corrispondente per le operazioni atomiche e per l'health function.
* @param targets_place i nomi dei places remoti.
* @param targets_port i numeri di porta dei corrispondenti Agenti Snmp.
* @param OIDopt argomenti aggiuntivi: nonrep e maxrep per GETBULK, la condizione per FILTERT,
* l'health function per HF.
* @param args le informazioni riguardanti gli oggetti.
* @param optype il tipo di operazione.
* @param total il periodo di osservazione
* @param gap l'intervallo di polling
*/
void MobilePolling(PlaceID[] targets_place, int[] targets_port,
				                  String[] OIDopt, String[] args,
	                             int optype,int total,int gap) {
  InfoPolling infopolling=null;
  // Types 1 to 3 map to the SNMP PDU tags 0xa0 (GET), 0xa1 (GETNEXT) and 0xa5 (GETBULK), and are
  // polled by the atomic-operation poller agent.
  if((optype==1)||(optype==2)||(optype==3)
     ){
  byte command=0;
  if(optype==1)
      command=(byte)0xa0;
         else if(optype==2)
              command=(byte)0xa1;
             else
                 command=(byte)0xa5;
  // OIDopt carries nonrep and maxrep for type 3 and is passed on as the operation options.
  InfoAtomicSnmpOp atomicinfopolling=prepareAtomicInfo(command,targets_place,targets_port,args,OIDopt);
  infopolling=new InfoPolling(total,gap,optype,atomicinfopolling);
  if(infopolling==null) return;
 this.AtomicPolling(infopolling,args);
  return ;
 }
  else
	if(optype==5){
     InfoTable infotable=this.prepareTableInfo(targets_place,targets_port,args[0]);
     if((infopolling=new InfoPolling(total,gap,optype,infotable))==null) return;
     }
	else if(optype==6){
     String otd_filtert=OIDopt[0]+" "+OIDopt[1]+" "+OIDopt[2]+" "+OIDopt[3]+" "+OIDopt[4];
     System.out.println(otd_filtert);
     InfoFiltering info_ft_mobile=this.prepareFiltering(targets_place,targets_port,args[0],otd_filtert);
     if((infopolling=new InfoPolling(total,gap,optype,info_ft_mobile))==null) return;
     }
	else if((optype==9)||(optype==10))
     {String[] startoids=manager.parseHF(OIDopt[0]);
     // parseHF splits the expression. Every element but the last is an OID fetched with GET, and
     // the last is the expression to evaluate. A null result stops the request.
     if(startoids==null) return;
     String h=startoids[startoids.length-1];
     System.out.println(h);
     String[] fthfargs=new String[startoids.length-1];
     for(int i=0;i<startoids.length-1;i++) {fthfargs[i]=startoids[i];out.println(fthfargs[i]);}
     InfoAtomicSnmpOp atomicinfo=this.prepareAtomicInfo((byte)0xa0,targets_place,targets_port,fthfargs,null);
     InfoHF infohf=null;
     if(optype==10)
     {String appOid=fthfargs[0];
       appOid= appOid.substring(0,appOid.length()-1)+"1";
       infohf=new InfoHF(atomicinfo,h,appOid);
      }
     else infohf=new InfoHF(atomicinfo,h);
      if(infohf==null) return;
     if((infopolling=new InfoPolling(total,gap,optype,infohf))==null) return ;
      boolean iftable=false;
      if(optype==10) iftable=true;
      this.HFPolling(infopolling,h,iftable);
      return;
     }
	else return ;


 return ;
 }
/**
 * Launches the atomic poller agent with the prepared InfoPolling, blocks for one reply and prints
 * it. The reply is a Vector of polls, each a Vector of SnmpVar[] printed against args with a
 * running poll number. The timer spans agent creation through receipt of the reply.
 */
public void AtomicPolling(InfoPolling infopolling,String[] args){
    Crono.Start();
    String clname="MeltaRex.PollerAtomicOpMA";
    AgentWorker worker=env.agentManager.createAgent(clname,infopolling,systemloader,traceable);
    if(worker==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    // getMessage blocks, and the next message in the mailbox is taken as the reply without
    // checking its sender.
    Message msg_rec=super.mailbox.getMessage();
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    Vector resultantPolls=(Vector)msg_rec.message;
    int i=0;
    for(Enumeration poll=resultantPolls.elements();poll.hasMoreElements();){
    Vector poll_i=(Vector)poll.nextElement();
    for(Enumeration varbind=poll_i.elements();varbind.hasMoreElements();){
    out.println("Polling #"+i);
    SnmpVar[] varOids=(SnmpVar[])varbind.nextElement();
    config.outPDU(args,varOids);
    i++;}
    }
     return;
   }
/**
 * Same launch-and-wait pattern for the health-function poller. In table mode each poll holds
 * Hashtables from row index to value; otherwise each element is one value.
 */
public void HFPolling(InfoPolling infopolling,String hf,boolean iftable){
   Crono.Start();
    String clname="MeltaRex.PollerHFMA";
    AgentWorker worker=env.agentManager.createAgent(clname,infopolling,systemloader,traceable);
    if(worker==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    Message msg_rec=super.mailbox.getMessage();
     Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    Vector resultantPolls=(Vector)msg_rec.message;
    int i=0;
    // Table mode prints each row Hashtable and returns, so the numbered per-poll lines below are
    // used only for single values.
    if(iftable){
        Enumeration poll=resultantPolls.elements();
        for(;poll.hasMoreElements();){
      Vector appvec=(Vector)poll.nextElement();
      for(Enumeration var=appvec.elements();var.hasMoreElements();){
      Hashtable vec=(Hashtable)var.nextElement();
      for(Enumeration ele=vec.keys();ele.hasMoreElements();){
      Object key=ele.nextElement();
      Object row=vec.get(key);
      out.println(key+": "+row);}out.println();
      }
      }
    return ;
    }
    Enumeration poll=resultantPolls.elements();
    for(;poll.hasMoreElements();){
      Vector appvec=(Vector)poll.nextElement();
      for(Enumeration var=appvec.elements();var.hasMoreElements();){
      Object vec=var.nextElement();
      out.println("Polling #"+i);
      out.println("HF value: "+vec);
      i++;}
      }
     return ;
   }
/**
 * Prints the manager's polling results one element at a time. Types 1 to 3 are PDUs, and the first
 * null PDU ends the printing. Types 5 and 6 are snmpTable, type 9 is a plain value and type 10 is
 * a row Hashtable.
 */
void outPolls(Vector res,int optype,String[] args){
    for(Enumeration re=res.elements();re.hasMoreElements();){
          Object result=re.nextElement();
           if((optype == 1) || (optype==2)||(optype==3)){
                 SnmpPDU response=(SnmpPDU)result;
                 if(response==null){out.println("No result returned");return ;}
                    if(response.getErrstat() != 0)
                        {out.println("Errore sulla richiesta");
                         out.println(response.getError());
                         }
                     else
                        config.outPDU(response);
                 }
            else if((optype==5)||(optype==6)){
                       config.printTable(new sharedOut(out),(snmpTable)result);
                    }
                 else if(optype==9){ out.println(result);}
                 else if(optype==10)
                     {
                     out.println("Identificatore Riga: valore HF sulla riga");
                     Hashtable iftable=(Hashtable)result;
                     for(Enumeration e=iftable.keys();e.hasMoreElements();){
                     Object index=e.nextElement();
                     Object hf=iftable.get(index);
                     out.println(index+": "+hf);
                    }

                }
    }
}
/**
 * Pairs the i-th Vector in res with targets[i], so res must not have more entries than targets.
 */
void outMultiPolls(Object[] targets,Vector res,int optype,String[] args){
   int i=0;
    for(Enumeration re=res.elements();re.hasMoreElements();){
         out.println("Results of polling on: "+
                            targets[i++].toString());
         outPolls((Vector)re.nextElement(),optype,args);
          out.println();
          }
}
  /**
   * Walks from the first resolved OID, or with a null start when parseArguments returned null. If
   * OID resolution fails, no walk is made. Any value returned by the manager is not used here.
   */
  void snmpWalk(boolean isplace,boolean conf, boolean MobileAgent,
                                                Collection col)  {
    String hostto=null;
    PlaceID place=null;
    String pdu_result=null;
    String[] request_option=new String[11];
    String[] args;
    Settings req_settings=null;

    Iterator it=col.iterator();

    String host_port=(String)it.next();
  if(host_port.charAt(0)=='-'){out.println(usage); return;}
  if(isplace){
      String domain,placename;
      domain=host_port;
      it.remove();
      placename=(String)it.next();
      it.remove();
      place=new PlaceID(domain,placename);
      System.out.println("Dominio: "+domain+" Place: "+placename);}
  else{hostto=host_port;
       it.remove();
       System.out.println("Host: "+hostto);}
   String[] request=(String[])col.toArray(new String[0]);
   req_settings=new Settings(debug,out);
   args=req_settings.parseArguments(request,options,request_option,usage);
  int port=161;
  if(request_option[0]!=null) port=Integer.parseInt(request_option[0]);
  System.out.println("Port: "+port);
  for(int i=0;i<request_option.length;i++) System.out.println(options[i]+": "+request_option[i]);

  if(args==null)pdu_result=null;
  else
  {if(isplace){
      if(!config.getNumericOIDs(place,port,args)) return;}
   else{
      if(!config.getNumericOIDs(hostto,port,args)) return;
      }
   pdu_result=args[0];
   }
    if(isplace)
             manager.snmpWalk(place,request_option,pdu_result,conf);
      else
             manager.snmpWalk(hostto,request_option,pdu_result,conf);

     }

  /**
   * Delegated GET. snmpMOp runs the agent and returns one SnmpVar[] per place, and each is printed
   * under the numeric address of that place's host.
   */
  public SnmpVar[][] snmpMGet(PlaceID[] targets_place, int[] targets_port, String[] OIDopt) {
    SnmpVar[][] response=this.snmpMOp((byte)0xa0,targets_place,targets_port,OIDopt,null);
    for(int i=0;i<response.length;i++)
      {
      // The address comes from the place name service, so every target place must be registered
      // there.
      String domName=env.placeNameService.getPlace(targets_place[i]).host.getHostAddress();
      out.println(this.getID().toString()+
                         ": Answer from Snmp Agent on: ("+domName+
                         ":"+targets_port[i]+")");
      config.outPDU(OIDopt,response[i]);
      out.println();
     }
        out.println("FINE del TASK");
        return response;
  }
    public Hashtable snmpDGet(PlaceID[] targets_domain,String[] OIDopt
                                  ) {
    // attivo, se necessario, i subManager per ogni dominio
    byte command=(byte)0xa0;
    // Needs the domain-to-places map from discoverPlaces, which exists only when this agent
    // started on a domain place.
    if(this.dom_places==null){out.println("Places of the domains not discovered"); return null;}
    Hashtable hash=new Hashtable();
    for(int i=0;i<targets_domain.length;i++){
       // hash maps each subManager ID back to its domain, so replies arriving in any order can be
       // attributed by sender.
       AgentID subID=this.activateSubM(targets_domain[i]);
       hash.put(subID,targets_domain[i]);
       // Every place of the domain becomes a target, using the port configured for that place's
       // agent.
       PlaceID[] domplaces=(PlaceID[])this.dom_places.get(targets_domain[i]);
       int[] domports=config.getAgentsPort(domplaces);
       InfoAtomicSnmpOp info=this.prepareAtomicInfo(command,domplaces,domports,OIDopt,null);
       if(info==null) return null;
     // The subManager receives the agent class name together with the Info object, and is expected
     // to answer once for its domain.
     Request cmd=new Request("MeltaRex.SnmpAtomicOpMA",info);
     Message toSub=new Message(cmd,this.getID(),subID);
     env.agentManager.sendMessage(toSub);
    }
    Vector domres;
    Hashtable domainres=new Hashtable();
    int k=0;
    // Exactly one reply is awaited per domain. A reply that is not a Vector is printed as an error
    // string and stored as an empty result.
    while(k!=targets_domain.length){
       // attesa del risultato dai diversi subManager
       Message msg_rec=super.mailbox.getMessage();
       k++;
       domres=new Vector();
       PlaceID pl=(PlaceID)hash.get(msg_rec.from);
       boolean toAdd=true;
       try{domres=(Vector)msg_rec.message;}
       catch(ClassCastException exe){
       out.println("Error Message from subManager on "+pl+": "+(String)msg_rec.message);
        domainres.put(pl,new Vector());
        toAdd=false;}
       if(toAdd) domainres.put(pl,domres);
    }
    // poi stampo i risultati
    k=0;
        // Printing follows the Hashtable's key order, not the order in which the domains were
        // given.
        for(Enumeration ele=domainres.keys();ele.hasMoreElements();){
        PlaceID domplace=(PlaceID)ele.nextElement();
          out.println("Results from domain "+domplace+" :");
          Vector appvec=(Vector)domainres.get(domplace);
          int i=0;
          for(Enumeration vec=appvec.elements();vec.hasMoreElements();){
              out.println();
              SnmpVar[] varOids=(SnmpVar[])vec.nextElement();
              config.outPDU(OIDopt,varOids);
              out.println();
              i++;}
          k++;
       }
       out.println("FINE del TASK");
       return domainres;}
/**
 * Returns the subManager for a domain. One is created and started only when config does not mark
 * the domain as on, and its ID is then recorded in config so later calls reuse it. Returns null
 * when the agent cannot be created.
 */
private AgentID activateSubM(PlaceID domain){
  AgentID subID=null;
  if(!config.isDomainOn(domain)){
   subInfo infoSub=new subInfo(this.getID(),domain);
   String clname="MeltaRex.subManager";
   AgentWorker worker=env.agentManager.
              createAgent(clname,infoSub,systemloader,true);
   if(worker==null){out.println("ERROR: can't create subManager.");
                   return null;}
   else{
   out.println(Header+" STARTING subManager "+clname+" for "+domain);
   try{worker.start();}
   catch(Exception e)
      {e.printStackTrace(out);}
   out.println("Worker: "+worker+" CREATED AND STARTED.");
   config.setDomainOn(domain);
   subID=worker.agent.getID();
   config.setSubID(domain,subID);}
  }
  else subID=config.getSubID(domain);
  return subID;
  }
  /**
   * Sends a STOP request to every subManager recorded as active and marks each off using the place
   * in its ID. Does nothing when none are active.
   */
  private void deactivateSubM(){
     Vector actives=config.getAllDomainOn();
     if(actives==null) return ;
     for(Enumeration e=actives.elements();e.hasMoreElements();){
         AgentID subID=(AgentID)e.nextElement();
         Request cmd1=new Request("STOP",null);
         Message toSub1=new Message(cmd1,this.getID(),subID);
         env.agentManager.sendMessage(toSub1);
         config.setDomainOff(subID.place);
         }
      return;
     }


  /**
   * Delegated GETNEXT. It uses the 0xa1 tag and the same per-place printing as snmpMGet.
   */
  public SnmpVar[][] snmpMGetNext(PlaceID[] targets_place, int[] targets_port, String[] OIDopt) {
    SnmpVar[][] vec=this.snmpMOp((byte)0xa1,targets_place,targets_port,OIDopt,null);
    for(int i=0;i<vec.length;i++)
      {
      String domName=env.placeNameService.getPlace(targets_place[i]).host.getHostAddress();
      out.println(this.getID().toString()+
                         ": Answer from Snmp Agent on: ("+domName+
                         ":"+targets_port[i]+")");
      config.outPDU(OIDopt,vec[i]);
      out.println();
      }
      out.println("FINE del TASK");
      return vec;
  }
  public SnmpVar[][] snmpMGetBulk(PlaceID[] targets_place, int[] targets_port, String[] OIDopt,
                                    String nonrep, String maxrep){
   byte command=(byte)0xa5;
   // This local array shadows the static options field and carries only nonrep and maxrep to the
   // agent.
   String[] options =new String[2];
   options[0]=nonrep;
   options[1]=maxrep;
   SnmpVar[][] vec=this.snmpMOp(command,targets_place,targets_port,OIDopt,options);
     for(int i=0;i<vec.length;i++)
      {
      String domName=env.placeNameService.getPlace(targets_place[i]).host.getHostAddress();
      out.println(this.getID().toString()+
                         ": Answer from Snmp Agent on: ("+domName+
                         ":"+targets_port[i]+")");
      // each value under the requested OID it answers: the non-repeaters, then the repeaters in turn
      int nr=Integer.parseInt(nonrep);
      // A null answer yields no names. Example: nonrep 1, OIDs [a, b, c] and seven returned values
      // are named a, b, c, b, c, b, c, because the first nr values keep their own OID and the rest
      // cycle through the repeaters.
      String[] names=new String[vec[i]==null?0:vec[i].length];
      for(int j=0;j<names.length;j++)
        names[j]=OIDopt[j<nr?j:nr+(j-nr)%(OIDopt.length-nr)];
      config.outPDU(names,vec[i]);
      out.println();
      }
      out.println("FINE del TASK");
      return vec;
  }

  /**
   * Delegated health function. It splits the expression, prepares a GET of its OIDs on every
   * place, runs the health agent, and returns one result per place, which is a Hashtable per place
   * in table mode.
   */
  Object[] snmpMHF(PlaceID[] targets_place,int[] port,String appHf,boolean
	  iffiletable){
   String[] startoid=manager.parseHF(appHf);
   if(startoid==null) return null;
   String hf=startoid[startoid.length-1];
   String[] startoids=new String[startoid.length-1];
   for(int i=0;i<startoid.length-1;i++) startoids[i]=startoid[i];
   Object result =null;

   InfoAtomicSnmpOp info=this.prepareAtomicInfo((byte)0xa0,targets_place,port,startoids,null);
   InfoHF infohf=null;
   if(iffiletable){
   String appOid=startoids[0];
   // The row OID is derived as in MobilePolling: the last character of the first OID becomes 1.
   appOid= appOid.substring(0,appOid.length()-1)+"1";
   infohf=new InfoHF(info,hf,appOid);
    }
   else infohf=new InfoHF(info,hf);
   if(infohf==null) return null;
   Crono.Start();
   String clname="MeltaRex.HealthMA";
   AgentWorker worker=env.agentManager.createAgent(clname,infohf,systemloader,traceable);
   if(worker==null){out.println("ERROR: can't create agent.");}
   else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
   try{worker.start();}
   catch(Exception e)
   {e.printStackTrace(out);}
   out.println("Worker: "+worker+" CREATED AND STARTED.");}
   out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
   Message msg_rec=super.mailbox.getMessage();
   Crono.Stop();
   System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
   out.println(Header+" MESSAGGIO RICEVUTO");
   Vector ftinforesults=(Vector)msg_rec.message;
   // Results are stored in reply order, which must match the order of targets_place.
   Object[] fthfresult=new Object[targets_place.length];
   int i=0;
   if(iffiletable){
       for(Enumeration e2=ftinforesults.elements();e2.hasMoreElements();){
      fthfresult[i]=(Hashtable)e2.nextElement();
      i++;}
      return fthfresult;
    }
  for(Enumeration e1=ftinforesults.elements();e1.hasMoreElements();){
      fthfresult[i]=e1.nextElement();
      i++;}
   return  fthfresult;
   }

/**
 * Common launcher for delegated atomic operations. It builds the Info object, returning null if
 * the OIDs do not resolve, starts the atomic-operation agent, blocks for one reply, and unpacks
 * its Vector of SnmpVar[] in target order.
 */
SnmpVar[][] snmpMOp(byte command,PlaceID[] targets_place, int[] targets_port, String[] OIDopt,
                                    String[] options){
    InfoAtomicSnmpOp info=this.prepareAtomicInfo(command,targets_place,targets_port,OIDopt,options);
    if(info==null) return null;
     Crono.Start();
    String clname="MeltaRex.SnmpAtomicOpMA";
    AgentWorker worker=env.agentManager.createAgent(clname,info,systemloader,traceable);
    if(worker==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    Message msg_rec=super.mailbox.getMessage();
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    Vector response=(Vector)msg_rec.message;
    // The inner arrays allocated here are replaced by the received ones, so each row keeps the
    // length the agent returned, which GETBULK relies on.
    SnmpVar[][] fresponse=new SnmpVar[targets_place.length][OIDopt.length];
    int i=0;
    for(Enumeration e1=response.elements();e1.hasMoreElements();){
      fresponse[i]=(SnmpVar[])e1.nextElement();
      i++;
     }
    return  fresponse;
  }

InfoDomain snmpMinMaxAve(PlaceID[] targets_place, int[] targets_port, String[] OIDopt){
    InfoDomain infodom=null;
    InfoAtomicSnmpOp info=this.prepareAtomicInfo((byte)0xa0,targets_place,targets_port,OIDopt,null);
    Crono.Start();
    String clname="MeltaRex.DomainInfoMA";
    AgentWorker worker=env.agentManager.createAgent(clname,info,systemloader,traceable);
    if(worker==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    Message msg_rec=super.mailbox.getMessage();
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    Vector response=(Vector)msg_rec.message;
    // Only the first element of the reply is used as the summary.
    infodom=(InfoDomain)response.elementAt(0);
    this.outInfoDomain(OIDopt,infodom);
    return  infodom;
  }


  /**
   * For each place, looks up its host address and then, for that address and port, the configured
   * SNMP version and security name, keeping both arrays aligned with targets_place.
   */
  InfoAtomicSnmpOp prepareAtomicInfo(byte command,PlaceID[] targets_place, int[] targets_port, String[] OIDopt,
                                    String[] options){
    InfoAtomicSnmpOp toret=null;
    int n=targets_place.length;
    int[] vers=new int[n];
    String[] sec_name=new String[n];
    String usmfile=config.getUSMserFile();
    for(int i=0;i<n;i++)
      {
		  PlaceID place_i=targets_place[i];
          String appHost=env.placeNameService.getPlace(place_i).host.getHostAddress();
	      int appPort=targets_port[i];
		  vers[i]=config.getAgentVersion(appHost,appPort);
		  sec_name[i]=config.getSecurityName(appHost,appPort);
	  }
    // OIDs are resolved last, and the caller's array is rewritten too. Any failure returns null,
    // which snmpMOp treats as no operation.
    if(!config.getNumericOIDs(OIDopt)) return null;
    toret=new InfoAtomicSnmpOp(this.getID(),
                            targets_place,
                            targets_port,
                            vers,
                            sec_name,
                            usmfile,
                            OIDopt,
                            command,
                            options,debug);
    return toret;
  }

/**
 * Delegated GETABLE. It starts the table agent, waits for a Vector of snmpTable in target order,
 * and prints each table under its place's host address and port.
 */
snmpTable[] getMTable(PlaceID[] targets_place, int[] targets_port, String OIDopt){
    InfoTable infotable=this.prepareTableInfo(targets_place,targets_port,OIDopt);
    if(infotable==null) return null;
  Crono.Start();
    String clname="MeltaRex.SnmpTableMA";
    AgentWorker worker=env.agentManager.createAgent(clname,infotable,systemloader,traceable);
  if(worker==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    Message msg_rec=super.mailbox.getMessage();
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    out.println();
    Vector tableinfos=(Vector)msg_rec.message;
    snmpTable[] fresult=new snmpTable[targets_place.length];
    int i=0;
    for(Enumeration e2=tableinfos.elements();e2.hasMoreElements();){
        fresult[i]=(snmpTable)e2.nextElement();
        i++;}
    for(int k=0;k<fresult.length;k++)
      { String domName=env.placeNameService.getPlace(targets_place[k]).host.getHostAddress();
      out.println("Table retrieved from Agent Snmp on: ("+domName+
                         ":"+targets_port[k]+")");
        fresult[k].setOut(out);
        config.printTable(new sharedOut(out),fresult[k]);
        out.println();}
    out.println("FINE del TASK");
    return fresult;
 }

/**
 * Builds the table request: per-place versions and security names as in prepareAtomicInfo, the
 * numeric table OID, and its column OIDs. Returns null if the table OID does not resolve.
 */
InfoTable prepareTableInfo(PlaceID[] targets_place, int[] targets_port, String OIDopt){
	  InfoTable toret=null;
      int n=targets_place.length;
      int[] vers=new int[n];
      String[] sec_name=new String[n];
      String usmfile=config.getUSMserFile();
      for(int i=0;i<n;i++){
		  PlaceID place_i=targets_place[i];
      String appHost=env.placeNameService.getPlace(place_i).host.getHostAddress();
	      int appPort=targets_port[i];
		  vers[i]=config.getAgentVersion(appHost,appPort);
		  sec_name[i]=config.getSecurityName(appHost,appPort);
	  }
      String[] app_oids=new String[1];
      app_oids[0]=OIDopt;
      if(!config.getNumericOIDs(app_oids)) return null;
      OIDopt=app_oids[0];
      String[] colTable=config.getColTable(OIDopt);
      int len=OIDopt.length();
      // le colonne sono indicate relativamente all'OID della tabella
      for(int i=0;i<colTable.length;i++){
                // Example: table 1.2.3 (length 5) and column 1.2.3.1.4 give 1.4 once the table OID
                // and its dot are dropped.
                colTable[i]=colTable[i].substring(len+1);
                       }
      toret=new InfoTable(this.getID(),
                            targets_place,
                            targets_port,
                            vers,
                            sec_name,
                            usmfile,
                            OIDopt,
                            colTable,debug);
       return toret;
    }

/**
 * Delegated FILTERT. Like getMTable, but it also reports for each place how many rows matched the
 * condition string op.
 */
snmpTable[] getMFiltering(PlaceID[] targets_place, int[] targets_port,
                            String OIDopt, String op){
    InfoFiltering infofiltering=this.prepareFiltering(targets_place,targets_port,OIDopt,op);
    if(infofiltering==null) return null;
    String clname="MeltaRex.SnmpFilterTableMA";
    Crono.Start();
    AgentWorker  worker=env.agentManager.createAgent(clname,infofiltering,systemloader,traceable);
    if(worker==null){out.println("ERROR: can't create agent.");
    return null;}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{worker.start();}
    catch(Exception e)
    {e.printStackTrace(out);}
    out.println("Worker: "+worker+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    Message msg_rec=super.mailbox.getMessage();
    Crono.Stop();
    System.out.println("Tempo richiesto per l'esecuzione del task: "+Crono.toString());
    out.println(Header+" MESSAGGIO RICEVUTO");
    out.println();
    Vector tableinfos=(Vector)msg_rec.message;
    snmpTable[] fresult=new snmpTable[targets_place.length];
    int i=0;
    for(Enumeration e2=tableinfos.elements();e2.hasMoreElements();){
        fresult[i]=(snmpTable)e2.nextElement();
        i++;}
    for(int k=0;k<fresult.length;k++)
      { String domName=env.placeNameService.getPlace(targets_place[k]).host.getHostAddress();
      out.println("Table retrieved from Agent Snmp on: ("+domName+
                         ":"+targets_port[k]+")");
        out.println("has "+fresult[k].getNRows()+" row(s) matching condition");
        fresult[k].setOut(out);
        config.printTable(new sharedOut(out),fresult[k]);
        out.println();
        }
    out.println("FINE del TASK");
    return fresult;
 }
 /**
  * Same preparation as prepareTableInfo, with the condition string added to the request.
  */
 InfoFiltering prepareFiltering(PlaceID[] targets_place, int[] targets_port,
                                    String OIDopt,String op){
      InfoFiltering toret=null;
      int n=targets_place.length;
      int[] vers=new int[n];
      String[] sec_name=new String[n];
      String usmfile=config.getUSMserFile();
      for(int i=0;i<n;i++)
      {
		  PlaceID place_i=targets_place[i];
      String appHost=env.placeNameService.getPlace(place_i).host.getHostAddress();
	      int appPort=targets_port[i];
		  vers[i]=config.getAgentVersion(appHost,appPort);
		  sec_name[i]=config.getSecurityName(appHost,appPort);
	}
      String[] app_oids=new String[1];
      app_oids[0]=OIDopt;
      if(!config.getNumericOIDs(app_oids)) return null;
      OIDopt=app_oids[0];
      // The column OIDs are cut to the part after the table OID and its dot, as in
      // prepareTableInfo.
      String[] colTable=config.getColTable(OIDopt);
      int len=OIDopt.length();
      // le colonne sono indicate relativamente all'OID della tabella
      for(int i=0;i<colTable.length;i++){
                colTable[i]=colTable[i].substring(len+1);
                       }
      toret=new InfoFiltering(this.getID(),
                            targets_place,
                            targets_port,
                            vers,
                            sec_name,
                            usmfile,
                            OIDopt,
                            colTable,
                            op,debug);
       return toret;
    }
 /**
  * Sends the USM user configuration to the places of remote agents through the configuration
  * agent, then prints one line per destination from the reply. Returns null when there is nothing
  * to distribute.
  */
 public boolean[] distributeConfiguration(){
     InfoConfiguration info=this.prepareConfigurationInfo();
     if(info==null) {return null;}

     String clname="MeltaRex.ConfigurationV3MA";
     AgentWorker cloner=env.agentManager.createAgent(clname,info,systemloader,traceable);
   if(cloner==null){out.println("ERROR: can't create agent.");}
    else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
    try{cloner.start();}
    catch(Exception e)
{e.printStackTrace(out);}
    out.println("Worker: "+cloner+" CREATED AND STARTED.");}
    out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
    Message msg_rec=super.mailbox.getMessage();
    out.println(Header+" MESSAGGIO RICEVUTO");
    out.println();
    PlaceID[] appplaces=info.getDestinations();
    int[] appports=info.getPorts();
    // The reply is one boolean per destination, in the order of getDestinations() and getPorts().
    boolean[] est=(boolean[])msg_rec.message;
    for(int k=0;k<est.length;k++)
      { String domName=env.placeNameService.getPlace(appplaces[k]).host.getHostAddress();
      if(est[k])
          out.println("Configuration stored on: ("+domName+
                         ":"+appports[k]+") successfully");
      else
          out.println("Problems in storing configuration on: ("+domName+
                         ":"+appports[k]+")");
    }
    return est;
  }

/**
 * Launches the place-finding agent over all domains and waits for its reply. The reply Vector is
 * matched to the domains by position, so the agent must answer in getDomainsArray() order.
 */
private Hashtable discoverPlaces(){
   PlaceID[] domains=env.domainNameService.getDomainsArray();
   BasicTour tour=new BasicTour(this.getID(),domains, debug);
   if(tour==null) return null;
   String clname="MeltaRex.findPlacesMA";
   AgentWorker  worker=env.agentManager.createAgent(clname,tour,systemloader,traceable);
   if(worker==null){out.println("ERROR: can't create agent.");}
   else {out.println(Header+" STARTING DELEGATED AGENT "+clname);
   try{worker.start();}
   catch(Exception e)
{e.printStackTrace(out);}
   out.println("Worker: "+worker+" CREATED AND STARTED.");}
   out.println(Header+" MI BLOCCO IN ATTESA DEL MESSAGGIO DI RISPOSTA");
   Message msg_rec=super.mailbox.getMessage();
   out.println(Header+" MESSAGGIO RICEVUTO");
   out.println();
   Vector infodomains=(Vector)msg_rec.message;
   Hashtable toret=new Hashtable();
   int i=0;
   for(Enumeration e2=infodomains.elements();e2.hasMoreElements();){
        PlaceID[] domain=(PlaceID[])e2.nextElement();
        // Reply element i is stored under domains[i].
        toret.put(domains[i],domain);
        i++;}
   return toret;
   }




/**
 * Collects each configured USM user whose engine's host:port maps to a place on a different host
 * from this agent's place, with that place and port as the destination. Returns null when there
 * are no users or none qualify.
 */
InfoConfiguration prepareConfigurationInfo(){
     InfoConfiguration cloner=null;
     config.restoreConfiguration();
     PlaceID this_place=this.env.placeID;
     InetAddress res=env.placeNameService.getPlace(this_place).host;
     try{
		 // The local host is only printed, and a lookup failure is ignored.
		 System.out.println(InetAddress.getLocalHost());
    }
	catch(UnknownHostException e){}


     Enumeration e=config.getConfiguredUsers();
     if(!e.hasMoreElements()) return cloner;
     Vector vplaces=new Vector();
     Vector vports=new Vector();
     String usmfile=config.getUSMserFile();
     System.out.println(usmfile);
     Vector users=new Vector();
     for(;e.hasMoreElements();){
             USMUserEntry entry=(USMUserEntry)e.nextElement();
             SnmpEngineEntry engine=entry.getEngineEntry();
             if(entry==null) System.out.println("Problemi 1");
             else if(engine==null) System.out.println("Problemi 2");
             String agent_host=engine.getRemoteHost();
             int agent_port=engine.getRemotePort();
             System.out.println(agent_host+" "+agent_port);
             PlaceID agent_place=config.getAgentPlace(agent_host,agent_port);
             PlaceInfo agent_info=env.placeNameService.getPlace(agent_place);
             InetAddress res1=agent_info==null?null:agent_info.host;
             // Users whose place is unknown to the name service, or whose place's host equals this
             // agent's host, are skipped.
             if(env.placeNameService.getPlace(agent_place)!=null&& !res1.equals(res))
             {
             vplaces.add(agent_place);
             vports.add(new Integer(agent_port));
             System.out.println(agent_place);
             infoUser appUser=new infoUser(entry);
             users.add(appUser);}
    }
    if(vplaces.size()==0) return cloner;
    int[] ports=new int[vports.size()];
    int i=0;
    for(Enumeration ele=vports.elements();ele.hasMoreElements();)
    {Integer appInt=(Integer)ele.nextElement(); ports[i]=appInt.intValue(); i++;}
    infoUser[] users1=(infoUser[])users.toArray(new infoUser[0]);
    PlaceID[] places=(PlaceID[])vplaces.toArray(new PlaceID[0]);
    cloner=new InfoConfiguration(this.getID(),places,ports,new File(usmfile),users1,debug);
    return cloner;
  }


   /**
    * Splits a line on spaces. The tokenizer also returns each space as its own token, and those
    * are dropped, so runs of spaces never produce empty tokens. Example: " GET  h1 -p 162" gives
    * [GET, h1, -p, 162].
    */
   public Collection StringToParameters(String line){
        Collection col=new Vector();
        StringTokenizer st=new StringTokenizer(line," ",true);
        String toadd=null;
        try{
         while(st.hasMoreTokens()){
           toadd=st.nextToken();
           // " ".indexOf(toadd) is 0 for a space token and -1 for any other token, so only the
           // separators are skipped.
           if(" ".indexOf(toadd)!=-1) continue;
             col.add(toadd);
             }
           }catch(NoSuchElementException e) {}
        return col;
    }
  /**
   * Prints each OID name followed by the InfoDomain figures at the same index.
   */
  void outInfoDomain(String[] op, InfoDomain dom){
    for(int i=0;i<op.length;i++){
    out.println(op[i]);
    dom.show(out,i);
    }
  }

}
