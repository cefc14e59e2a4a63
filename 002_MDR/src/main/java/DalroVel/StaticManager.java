/*
 * Runs SNMP GET, GETNEXT and GETBULK requests, table walks, row filters and arithmetic over OIDs
 * against agents described by a shared Configuration, all through one SnmpAPI engine started in
 * the constructor. Each single-host call resolves port, security name and version with
 * prepareArguments, builds Settings and opens a session in prepareSession, sends through snmpOp
 * and closes the session; PlaceID overloads first map the place to a host with conf.PlaceToHost.
 * Multi-host variants give each host its own session and receiver, send with snmpAsyncOp and spin
 * in pickupAtomicAnswers or pickupTableAnswers until every slot is answered or timed out.
 * Expressions are split by parseHF into OIDs and a token string, fetched, then folded left to
 * right by evalHF and compute; stopEngine releases the configuration, the discovery session and
 * the engine in that order.
 */
package DalroVel;

import MonitorConfig.Configuration;
import MonitorConfig.IpAddress;
import MonitorConfig.snmpTable;

import SOMA.naming.PlaceID;
import SOMA.utility.Chronometer;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The no-argument constructor leaves conf, api and out unset; only the four-argument constructor
 * stores a configuration and runs startEngine, which every operation below relies on.
 */
public class StaticManager implements Operations{
	
    /**
     * Gates trace_err output and turns on the api's debug before each synchronous send; the same
     * flag is handed to every Settings, receiver and snmpTable created here.
     */
    boolean debug=false;
    
    /**
     * Supplies engineTable, agentSnmp, place-to-host mapping and MIB table lookups; startEngine
     * hands it the api and discovery session through startConfig.
     */
    Configuration conf=null;
    
    public Configuration getCurrentConf(){
    	return conf;
    }
    
    
    /**
     * v3 session opened once in startEngine; discoverAgentVersion uses it to discover engine IDs,
     * and no peer is set on it here.
     */
    SnmpSession discoverySession;
    
    /**
     * Target of trace and trace_err, and of the direct prints in prepareAsyncSessions, so it has
     * to be set before any of those run.
     */
    PrintStream out;

		SnmpAPI api;	
		
		Chronometer Crono=new Chronometer("Total Time");
	
		public StaticManager(){
		}
		

		/**
		 * The class-name prefix is built on every call, but the message is printed only in debug
		 * mode.
		 */
		void trace_err(String msg){
			String head=new StringBuffer().append(this.getClass().getName()).append(">").toString();
			if (debug) out.println(head+msg);
		}
		
		/**
		 * Prints unconditionally; snmpWalk uses it to show every variable it finds.
		 */
		void trace(String msg ){
			out.println(msg );
		}
	
		/**
		 * conf is stored before startEngine because startEngine ends by calling conf.startConfig.
		 */
		public StaticManager(Configuration conf, boolean configurable, boolean dbg, PrintStream out){
			this.conf=conf;
			startEngine(configurable, dbg, out);
		}
		
		/**
		 * Order matters: the engine is started, the discovery session set to v3 and opened, and
		 * only then is the configuration started with both. If the discovery session cannot open,
		 * the method returns before startConfig, leaving the configuration unstarted.
		 */
		void startEngine(boolean configurable, boolean dbg, PrintStream out){
			this.debug=dbg;
			this.out=out;
			api= new SnmpAPI();
			api.start();
			
			this.discoverySession=new SnmpSession(api);
			discoverySession.setVersion(SnmpAPI.SNMP_VERSION_3);

        	try{
        		discoverySession.open();
        	}catch (SnmpException e){
        		trace_err("Error opening discovery session: "+e.getMessage());
        		return;
        	}
			
			this.conf.startConfig(api, this.discoverySession, configurable);
		}



		/**
		 * Teardown runs in reverse of startEngine: configuration first, then the discovery
		 * session, then the engine.
		 */
		public void stopEngine(){
			conf.stopConfig();
			discoverySession.close();
			api.close();
		}
		
		/**
		 * The flag is pushed to the configuration as well, so both layers trace together.
		 */
		public void setDebug(boolean dbg){
				debug=dbg;
				conf.setDebug(dbg);
		}
		
		public boolean isDebug(){
				return debug;
		}
		
		public PrintStream getOut(){
			return out;
		}
		
		public void setOut(PrintStream out){
			this.out=out;
		}
		
		
		
		/**
		 * Probes the agent with v3, then v2c, then v1.
		 * @return 3 for v3, 2 for v2c, 1 for v1, -1 if no version answers
		 */
		public int discoverAgentVersion(String host, int rport){
			// sysDescr.0 serves as the probe object for every version; any non-null result from
			// get counts as an answer.
			SnmpOID sysDescr=new SnmpOID(".1.3.6.1.2.1.1.1.0");
			SnmpSession ses=new SnmpSession(api);
			// Each probe uses this timeout with two retries, so a version that does not answer
			// costs several timeout periods before the next version is tried.
			ses.setTimeout(4000);
			ses.setPeername(host);
			ses.setRemotePort(rport);
			ses.setRetries(2);
			// An open failure is swallowed; the probes still run and any SnmpException they raise
			// is caught and traced.
			try{
				ses.open();
			}catch (SnmpException e){};
			
			try{
				ses.setVersion(SnmpAPI.SNMP_VERSION_3);
				// A v3 request needs the agent's engine ID in conf.engineTable; it is discovered
				// over discoverySession only when no entry exists for this host and port, then
				// reused.
				if (conf.engineTable.getEntry(host, rport)==null){
					SnmpEngineEntry entry=new SnmpEngineEntry(host, rport);
					entry.discoverEngineID(discoverySession);
					conf.engineTable.addEntry(entry);
				}
				// Probes with the user name "initial" and no other v3 credentials set on this
				// session.
				ses.setUserName(new String("initial").getBytes());
				if (ses.get(sysDescr)!=null)
					return 3;
			}catch (SnmpException e){
				trace_err(e.toString());
			}
			
			// The versions are tried on the same session from newest to oldest, so the first
			// answering version wins: an agent answering both v2c and v1 reports 2.
			try{
				ses.setVersion(1); // v2c
				if (ses.get(sysDescr)!=null)
					return 2;
			}catch (SnmpException e){
				trace_err(e.toString());
			}
			
			try{
				ses.setVersion(SnmpAPI.SNMP_VERSION_1);
				if (ses.get(sysDescr)!=null)
					return 1;
			}catch (SnmpException e){
				trace_err(e.toString());
			}
			ses.close();
			return -1;
		}
		
		/** 
		 * Prepare a snmp session : 
		 * @param host hostname 
		 * @param params parameters 
		 * @param configFilter whether configured parameters are used for a v3 agent
		 * @param session the SnmpSession itself
		 * @return settings for the specified peer, else null
		 */
		Settings prepareSession(String host,  String[] params, boolean configFilter, SnmpSession session){
			// Settings is built with config true only when configFilter is set and params[2] is
			// "v3"; snmpOp and snmpAsyncOp then skip USMUtils.init_v3_params and rely on the
			// configured user. The session is handed to Settings before open is called.
			Settings s=null;
		    if(configFilter && params[2].equals("v3"))
		    	s = new Settings(session, host, params,true,debug, out);
		    else
		    	s = new Settings(session, host, params,false,debug, out);
			try{
				// A null return from here reaches snmpOp or snmpAsyncOp, which return null for
				// null settings, so every caller ends up with a null result rather than an
				// exception.
				session.open();
			}catch (SnmpException e){
				trace_err("Problems in opening the session");
				return null;
			}
			
			// isSuccess is checked only after open, so a rejected session has already been opened;
			// the callers still close it.
			if (!s.isSuccess()){
				trace_err("Problems in creating a session with parameters:");	
				trace_err(host);
				s.showParams(params);
				return null;
			}
			return s;
			
		}
		
		/**
		 * Arrays are matched by index: session[i], host[i], rport[i] and clients[i] describe the
		 * same agent. A host that is not configured gets no settings, so its slot stays null.
		 */
		Settings[] prepareAsyncSessions(SnmpSession[] session, String[] host, int[] rport, String[] params, SnmpClient[] clients, boolean config){
			Settings[] s;
			
			// Host and port counts are printed unconditionally, not through trace_err.
			out.println(host.length+" "+rport.length);
			// Fixed to true, so any v3 agent reached through the multi-host paths always uses its
			// configured parameters.
			boolean configFilter=true;

			s=new Settings[host.length];

			for (int i=0;i< host.length;i++){
				out.println(host[i]+" "+rport[i]);
				String ht=host[i];
				int port=rport[i];
				// params is shared across iterations: params[0] gets this host's port and
				// prepareArguments overwrites [1] and [2], so the caller's array ends with the
				// values of the last configured host, e.g. hosts on 161 and 1161 leave params[0]
				// as "1161".
				params[0]=String.valueOf(port);
				// An unconfigured host leaves s[i] null and its session never opened; snmpAsyncOp
				// then returns null for that slot, which the multi-host GET variants mark as -1.
				if (!prepareArguments(ht, params))
					continue;
				s[i]=prepareSession(ht, params, configFilter, session[i]);
				// The receiver is attached even when prepareSession returned null, so the pickup
				// loops can detach it from every slot alike.
				session[i].addSnmpClient(clients[i]);
				// Only getTable passes true, so only table receivers run with the library's
				// callback thread enabled.
				if (config)
					session[i].setCallbackthread(true);
			}
			return s;
		}

		
		/**
		 * Fills port, security name and version in params from the agent configuration.
		 * @return false if the agent is not configured
		 */
		boolean prepareArguments(String host, String[] params){
				// A null port defaults to 161, written back to params[0]; a non-numeric port
				// string throws NumberFormatException from the Integer constructor.
				int port;
				if (params[0]==null){
					params[0]=new String(new Integer(161).toString());
					port=161;
				}else{
					port=(new Integer(params[0])).intValue();
				}

				// -1 means the host and port are not configured; otherwise the version code is
				// turned into the string Settings expects: SNMP_VERSION_1 to "v1", 1 to "v2", any
				// other code to "v3".
				int supv=conf.agentSnmp.getSupportedVersion(host, port);
				if (supv==-1){
					trace_err("SnmpAgent corresponding to: ("+host+":"+port+") not configured");
					return false;
				}
				if (supv==SnmpAPI.SNMP_VERSION_1){
					params[2]="v1";
				}else if(supv==1){ // v2c
					params[2]="v2";
				}else{
					params[2]="v3";
				}
				
				// The security name comes from the configuration for every version, replacing
				// whatever the caller put in params[1].
				params[1]= this.conf.agentSnmp.getSecurityName(host, port);
				return true;
	}	
		/**
		 * 
		 * @param host hostname
		 * @param params request parameters 
		 * 		  params[0] = port (if not set by default= 161), 
		 * 		  params[1] = security name
		 * 		  params[2] = snmp version (v1, v2, v3)
		 * @param oids input oids
		 * @param ConfigFilter indicates whether the configured agent parameters are used
		 * @return a PDU filled with values
		 */
		
		public SnmpPDU snmpGet(String host, String[] params, String[] oids, boolean ConfigFilter){
			// Without the filter the caller's params must already hold port, security name and
			// version; with it they are filled from the configuration and an unconfigured host
			// returns null before any session opens.
			boolean configFilter;
			SnmpSession session=new SnmpSession(api);
			
			configFilter = ConfigFilter;
			
			if(configFilter){
				if (!prepareArguments(host, params))
					return null;
			}
			Settings s= prepareSession(host, params, configFilter, session);
			
			// Type 1 selects GET in snmpOp; when session setup failed s is null, snmpOp returns
			// null and the session is still closed.
			SnmpPDU pdu=snmpOp(s, session, oids, 1, null);
			session.close();
			return pdu;
		}
		
		public SnmpPDU snmpGet(PlaceID placeID, String[] params, String[] oids,boolean ConfigFilter){
			// The place is mapped to the host string that the configuration lookups and the
			// session peer use.
			String host=conf.PlaceToHost(placeID);
			return snmpGet(host, params, oids, ConfigFilter);
		}

		/**
		 * Snmp Async Implementation of snmpGet Operation 
		 * @param host hosts to query
		 * @param rport ports of the hosts
		 * @param params request parameters
		 * @param oids OID request
		 * @return one PDU per host, null where no answer arrived
		 */
		public SnmpPDU[] snmpGet(String[] host, int[] rport,  String[] params, String[] oids){
		// Sessions and receivers are created in matching slots first, because prepareAsyncSessions
		// attaches receiver i to session i.
		int n=host.length;
		SnmpSession[] session = new SnmpSession[n];
		int[] reqs=new int[n];
		ReceiverAtomicReq[] senders = new ReceiverAtomicReq[n];
		
		for (int i=0; i<n; i++){
			session[i]=new SnmpSession(api);
			senders[i]=new ReceiverAtomicReq(debug, out);
		}
		Settings[] s=prepareAsyncSessions(session, host, rport, params,(SnmpClient[])senders, false);
		
		for(int i=0;i<n;i++){
			SnmpPDU locpdu;
			// With reqid 0 snmpAsyncOp sets no id; the id read from the sent PDU is what
			// pickupAtomicAnswers passes to checkTimeout. An unsent slot is marked -1 so the
			// pickup loop does not wait on it.
			if ((locpdu=snmpAsyncOp(s[i], session[i], oids, 1, null, 0))!=null){
				reqs[i]=locpdu.getReqid();
			}
			else{
				reqs[i]=-1;
			};
		}

		return pickupAtomicAnswers(reqs, session, senders);
	
			
		}
		// hosts and ports need to have the same size
		public SnmpPDU[] snmpGet(PlaceID[] placeID, int[] rport, String[] params, String[] oids){
			String[] host=new String[placeID.length];
			for (int i=0;i<placeID.length;i++)
				host[i]=conf.PlaceToHost(placeID[i]);
			
			return snmpGet(host, rport, params, oids);
		}
		
		
	
		/**
		 * e counts pending slots: it starts at the number of hosts and loses one per -1 request. A
		 * slot settles when its receiver hasDone (answer stored) or its session reports a timeout
		 * for its request id (null stored); either way the receiver is detached and the session
		 * closed. Example: reqs {7,-1,9} gives e=2 and the loop ends once slots 0 and 2 settle.
		 * Slots marked -1 keep a null PDU and their sessions are not closed here.
		 */
		private SnmpPDU[] pickupAtomicAnswers(int[] reqs, SnmpSession[] session, ReceiverAtomicReq[] receiver){
			int e=reqs.length;
			SnmpPDU[] pdu=new SnmpPDU[e];
			boolean[] responses=new boolean[e];
			for (int i=0;i<reqs.length;i++){
				if (reqs[i]==-1){
					e--;
					responses[i]=true;
				}
				else
					responses[i]=false;
			}
			// The scan repeats without sleeping and returns only when e reaches 0.
			while ( e!=0){
				for (int i=0;i< session.length;i++){
					if (!responses[i] && receiver[i].hasDone()){
						responses[i]=true;
						pdu[i]=receiver[i].getAnswer();
						session[i].removeSnmpClient(receiver[i]);
						session[i].close();
						e--;
					}
					else if(!responses[i] && session[i].checkTimeout(reqs[i])){
						responses[i]=true;
						pdu[i]=null;
						session[i].removeSnmpClient(receiver[i]);
						session[i].close();
						e--;
					}
				}
			}
			return pdu;
		}

		
		
		
		
		
		/**
		 * Every slot starts pending, since table requests carry no id tracked here; timeouts are
		 * left to receiver.checkTimeout(session), and a slot settles only when its receiver
		 * reports hasDone, so the loop ends only once each receiver is done.
		 */
		private snmpTable[] pickupTableAnswers(SnmpSession[] session, ReceiverTableReq[] receiver){
			int e=session.length;
			snmpTable[] TABLE=new snmpTable[e];
			boolean[] responses=new boolean[e];
			for (int i=0;i<e;i++){
				responses[i]=false;
			}
			
			while ( e!=0){
				for (int i=0;i< session.length;i++){
					if (receiver[i].hasDone() && !responses[i]){
						responses[i]=true;
						TABLE[i]=receiver[i].getAnswer();
						session[i].removeSnmpClient(receiver[i]);
						session[i].close();
						e--;
					}else if(!responses[i]){
						receiver[i].checkTimeout(session[i]);
					}
				}
			}
			return TABLE;
		}
		
		
		/**
		 * Naive Implementation of snmpGetNext Operation 
		 * @param host
		 * @param params
		 * @param oids
		 * @param ConfigFilter
		 * @return
		 */
		public SnmpPDU snmpGetNext(String host,  String[] params, String[] oids,boolean ConfigFilter){
			// Same flow as the single-host snmpGet, with type 2 so the agent returns the successor
			// of each requested OID.
			boolean configFilter;
			SnmpSession session=new SnmpSession(api);
			
			configFilter = ConfigFilter;
			
			if(configFilter){
				if (!prepareArguments(host, params))
					return null;
			}
			Settings s=prepareSession(host, params, configFilter, session);
			SnmpPDU pdu=snmpOp(s, session, oids, 2, null);
			session.close();
			return pdu;
		}
		
		public SnmpPDU snmpGetNext(PlaceID placeID, String[] params, String[] oids,boolean configFilter){
			String host=conf.PlaceToHost(placeID);
			return snmpGetNext(host, params, oids, configFilter);
		}
		
		/**
		 * Snmp Async Implementation of snmpGetNext Operation 
		 * @param host hosts to query
		 * @param rport ports of the hosts
		 * @param params request parameters
		 * @param oids OID request
		 * @return one PDU per host, null where no answer arrived
		 */
		public SnmpPDU[] snmpGetNext(String[] host, int[] rport, String[] params, String[] oids){
			// Mirrors the multi-host snmpGet, differing only in the request type passed to
			// snmpAsyncOp.
			int n=host.length;
			ReceiverAtomicReq[] senders = new ReceiverAtomicReq[n];
			SnmpSession[] session=new SnmpSession[n];
			int[] reqs=new int[n];
			
			for (int i=0; i<n; i++){
				senders[i]=new ReceiverAtomicReq(debug, out);
				session[i]=new SnmpSession(api);
			}
			Settings[] s=prepareAsyncSessions(session, host, rport, params, (SnmpClient[])senders, false);
			
			for(int i=0;i<n;i++){
				SnmpPDU localpdu;
				// Type 2 selects GETNEXT; the -1 marking for unsent slots follows the same rule as
				// the GET variant.
				if ((localpdu=snmpAsyncOp(s[i], session[i], oids, 2, null, 0))!=null){
					reqs[i]=localpdu.getReqid();
				}
				else{
					reqs[i]=-1;
				}
			}
			return pickupAtomicAnswers(reqs, session, senders);
		}
		
		public SnmpPDU[] snmpGetNext(PlaceID[] placeID, int[] rport, String[] params, String[] oids){
			String[] host=new String[placeID.length];
			for (int i=0;i<placeID.length;i++)
				host[i]=conf.PlaceToHost(placeID[i]);
			
			return snmpGetNext(host, rport, params, oids);
		}
		
		/**
		 * Naive Implementation of GetBulkOperation
		 * @param host
		 * @param params
		 * @param oids
		 * @param nonRepeaters
		 * @param maxRepetitions
		 * @param ConfigFilter: in case of SNMPv3 indicates to use configured parameters
		 * @return
		 */
		public SnmpPDU snmpGetBulk(String host,  String[] params, String[] oids, String nonRepeaters, String maxRepetitions,boolean ConfigFilter){
			boolean configFilter;
			SnmpSession session=new SnmpSession(api);
			
			configFilter = ConfigFilter;
			
			if(configFilter){
				if (!prepareArguments(host, params))
					return null;
			}
			Settings s=prepareSession(host, params, configFilter, session);
			
			// Both values stay strings here and are parsed in the bulk branch, which stores them
			// in the PDU's error-status and error-index fields as GETBULK uses them; a non-numeric
			// value throws NumberFormatException.
			String[] bulkOids={nonRepeaters, maxRepetitions};
			SnmpPDU pdu=snmpOp(s, session, oids, 3, bulkOids);
			session.close();
			return pdu;
		}
		
		public SnmpPDU snmpGetBulk(PlaceID placeID, String[] params, String[] oids, String nonRepeaters, String maxRepetitions, boolean configFilter){
			String host=conf.PlaceToHost(placeID);
			return snmpGetBulk(host, params, oids, nonRepeaters, maxRepetitions, configFilter);
		}
		
		
		/**
		 * Snmp Async Implementation of snmpGetBulk Operation 
		 * @param host hosts to query
		 * @param rport ports of the hosts
		 * @param params request parameters
		 * @param oids OID request
		 * @param nonRepeaters
		 * @param maxRepetitions
		 * @return one PDU per host, null where no answer arrived
		 */
		public SnmpPDU[] snmpGetBulk(String[] host, int[] rport, String[] params, String[] oids, String nonRepeaters, String maxRepetitions){
			int n=host.length;
			// One bulk pair is built once and reused for every host's request.
			String[] bulkOids={nonRepeaters, maxRepetitions};
			ReceiverAtomicReq[] senders = new ReceiverAtomicReq[n];
			SnmpSession[] session=new SnmpSession[n];
			int[] reqs=new int[n];
			
			for (int i=0; i<n; i++){
				senders[i]=new ReceiverAtomicReq(debug, out);
				session[i]=new SnmpSession(api);
			}
			Settings[] s=prepareAsyncSessions(session, host, rport, params, (SnmpClient[])senders, false);
			
			for(int i=0;i<n;i++){
				SnmpPDU localpdu;
				// Type 3 on a v1 session makes snmpAsyncOp refuse the request, so that host's slot
				// is marked -1 and ends with a null PDU.
				if ((localpdu = snmpAsyncOp(s[i], session[i], oids, 3, bulkOids, 0))!=null)
					reqs[i]=localpdu.getReqid();
				else
					reqs[i]=-1;
				
			}
			return pickupAtomicAnswers(reqs, session, senders);
		}
		public SnmpPDU[] snmpGetBulk(PlaceID[] placeID, int[] rport, String[] params, String[] oids, String nonRepeaters, String maxRepetitions){
			String[] host=new String[placeID.length];
			for (int i=0;i<placeID.length;i++)
				host[i]=conf.PlaceToHost(placeID[i]);
			
			return snmpGetBulk(host, rport, params, oids, nonRepeaters, maxRepetitions);
		}
		
		/**
		 * walks through a remote MIB and traces every variable found
		 * @param host
		 * @param params
		 * @param startingOid from where to start walking
		 * @param configFilter in case of snmpv3, indicates whether configured parameters need to be used or not
		 */
		public void snmpWalk(String host,  String[] params, String startingOid, boolean configFilter){
			// Without a starting OID the walk begins at 1.1.0, and the first GETNEXT returns
			// whatever follows it in the agent's MIB.
			String oid[]=new String[1];
			if (startingOid==null){
				oid[0]=new String("1.1.0");
			}else{
				oid[0]=new String(startingOid);
			}
			SnmpSession session=new SnmpSession(api);
			
			if(configFilter){
				if (!prepareArguments(host, params))
					return;
			}
			Settings s=prepareSession(host, params, configFilter, session);
			
			SnmpPDU pdu= new SnmpPDU();
			boolean proceed = true;
			// Each GETNEXT is seeded with the OID of the previous answer's first variable; the
			// walk stops on a null PDU or a nonzero error status.
			while (proceed){
				pdu= snmpOp(s, session, oid, 2, null);
				if(pdu == null){
					proceed = false;
					continue;
				}
    			if (pdu.getErrstat() != 0){ 
    				proceed = false;
    				continue;
    			}
    			trace(pdu.printVarBinds());
    			// Only the first variable binding drives the walk, since oid holds a single entry.
    			oid[0]=pdu.getObjectID(0).toString();
			}
			session.close();
		}
		
		/**
		 * walks through a remote MIB and traces every variable found
		 * @param placeID
		 * @param params
		 * @param startingOid
		 * @param configFilter, indicates whether configured parameters need to be used (only for snmpv3)
		 */
		public void snmpWalk(PlaceID placeID, String[] params, String startingOid, boolean configFilter){
			// With the filter on, the arguments are resolved here and again inside the host
			// overload; the second pass writes the same values into params.
			String host=conf.PlaceToHost(placeID);
			if(configFilter){
				if (!prepareArguments(host, params))
					return;
			}
			snmpWalk(host, params, startingOid, configFilter);
		}
		
		//--------- get (1), getnext (2), getbulk (3)
		SnmpPDU snmpOp(Settings s, SnmpSession session, String[] oids, int type, String[] bulkOids){

			if (s==null)
				return null;
			if (oids==null){
				trace_err("At least one OID !!");
				return null;
			}
			
			SnmpPDU pdu=new SnmpPDU();
			
			switch (type){
				case 1:
					pdu.setCommand((byte)SnmpAPI.GET_REQ_MSG);
					break;

				case 2:
					pdu.setCommand((byte)SnmpAPI.GETNEXT_REQ_MSG);
					break;

				case 3:
					// GETBULK exists only from v2c on, so a v1 session is refused before anything
					// is sent.
					if (session.getVersion()==SnmpAPI.SNMP_VERSION_1 ){
						trace_err("Snmpv1 doesn't support GetBulk");
						return null;
					}
					pdu.setCommand((byte)SnmpAPI.GETBULK_REQ_MSG);
					pdu.setErrstat(Integer.parseInt(bulkOids[0])); //nonrepeaters
					pdu.setErrindex(Integer.parseInt(bulkOids[1]));//maxrepetitions
					break;

				default:
					trace_err("Operation not supported. Available: GET/GETNEXT/GETBULK");	
					break;
			}
			
			SnmpOID oid;
			for (int i=0;i<oids.length;i++){
				oid=new SnmpOID(oids[i]);
				// SnmpOID yields a null value for text it cannot parse; one bad OID rejects the
				// whole request.
				if (oid.toValue()==null){
					trace_err("Invalid OID argument: "+oids[i]);	
					return null;
				}
	
				// Each OID is added with a null value, since a request names objects without
				// supplying values.
				pdu.addNull(oid);
			}
			
			// The user name is set for every version; only the v3 branch adds keys and context.
			pdu.setUserName(s.userName.getBytes());
			
			if (session.getVersion()==SnmpAPI.SNMP_VERSION_3){
		//Compute the AUTHKEYS
				if (!s.config)
			 USMUtils.init_v3_params(s.userName, s.authProto, s.authPwd, s.privPwd, session.getPeername(), session.getRemotePort(), session);
				pdu.setContextName(s.contextName.getBytes());
				pdu.setContextID(s.contextID.getBytes());
			
			}
			
			try{
				// Library debugging is switched on here when debug is set, and this method never
				// switches it off.
				if (debug) api.setDebug(true);
				// syncSend blocks for the answer; the returned PDU replaces the request, so the
				// response is what is returned.
				pdu=session.syncSend(pdu);				
			}catch(SnmpException e){
				trace_err("Error on sending PDU "+e.getMessage());
				return null;
			}
			
			return pdu;
			
		}
		//do op without user settings
		SnmpPDU snmpOp(SnmpSession session, String[] oids, int type, String[] bulkOids){

			if (oids==null){
				trace_err("At least one OID !!");
				return null;
			}
			
			SnmpPDU pdu=new SnmpPDU();
			
			switch (type){
				case 1:
					pdu.setCommand((byte)SnmpAPI.GET_REQ_MSG);
					break;

				case 2:
					pdu.setCommand((byte)SnmpAPI.GETNEXT_REQ_MSG);
					break;

				case 3:
					if (session.getVersion()==SnmpAPI.SNMP_VERSION_1 ){
						trace_err("Snmpv1 doesn't support GetBulk");
						return null;
					}
					pdu.setCommand((byte)SnmpAPI.GETBULK_REQ_MSG);
					pdu.setErrstat(Integer.parseInt(bulkOids[0])); //nonrepeaters
					pdu.setErrindex(Integer.parseInt(bulkOids[1]));//maxrepetitions
					break;

				default:
					trace_err("Operation not supported. Available: GET/GETNEXT/GETBULK");	
					break;
			}
			
			SnmpOID oid;
			for (int i=0;i<oids.length;i++){
				oid=new SnmpOID(oids[i]);
				if (oid.toValue()==null){
					trace_err("Invalid OID argument: "+oids[i]);	
					return null;
				}
	
				pdu.addNull(oid);
			}
			
			try{
				if (debug) api.setDebug(true);
				pdu=session.syncSend(pdu);				
			}catch(SnmpException e){
				trace_err("Error on sending PDU "+e.getMessage());
				return null;
			}
			
			return pdu;
			
		}
	
	//-- async operation: get, getnext, getbulk

	SnmpPDU snmpAsyncOp(Settings s, SnmpSession session, String[] oids, int type, String[] bulkOids, int reqid){

		if (s==null)
			return null;
		if (oids==null){
			trace_err("At least one OID !!");
			return null;
		}
			
		SnmpPDU pdu=new SnmpPDU();
			
		switch (type){
			case 1:
				pdu.setCommand((byte)SnmpAPI.GET_REQ_MSG);
				break;

			case 2:
				pdu.setCommand((byte)SnmpAPI.GETNEXT_REQ_MSG);
				break;

			case 3:
				if (session.getVersion()==SnmpAPI.SNMP_VERSION_1 ){
					trace_err("Snmpv1 doesn't support GetBulk");
					return null;
				}
				pdu.setCommand((byte)SnmpAPI.GETBULK_REQ_MSG);
					pdu.setErrstat(Integer.parseInt(bulkOids[0])); //nonrepeaters
					pdu.setErrindex(Integer.parseInt(bulkOids[1]));//maxrepetitions
				break;

			default:
				trace_err("Operation not supported. Available: GET/GETNEXT/GETBULK");	
				break;
			}
			
			SnmpOID oid;
			for (int i=0;i<oids.length;i++){
				oid=new SnmpOID(oids[i]);
				if (oid.toValue()==null){
					trace_err("Invalid OID argument: "+oids[i]);	
					return null;
				}
			pdu.addNull(oid);
		}
			
		pdu.setUserName(s.userName.getBytes());
			
		// As in snmpOp, keys are derived from the settings only when they were not taken from the
		// configuration.
		if (session.getVersion()==SnmpAPI.SNMP_VERSION_3){
			//Compute the AUTHKEYS
			
			if (!s.config){
			 USMUtils.init_v3_params(s.userName, s.authProto, s.authPwd, s.privPwd, session.getPeername(), session.getRemotePort(), session);
			}
			pdu.setContextName(s.contextName.getBytes());
			pdu.setContextID(s.contextID.getBytes());
		}
		if (reqid!=0)
			pdu.setReqid(reqid);   
		try{
			session.send(pdu);
		}catch(SnmpException e){
			trace_err("Error on sending PDU "+e.getMessage());
			return null;
		}
		return pdu;
	}
	public snmpTable getTable(String host, String[] params, String table, boolean ConfigFilter){
		boolean configFilter;
		configFilter = ConfigFilter;
		SnmpSession session=new SnmpSession(api);
		
		if(configFilter){
			if (!prepareArguments(host, params))
				return null;
		}
		// A null Settings from a failed setup makes the first snmpOp return null, so check stops
		// the walk and an empty table is returned.
		Settings s=prepareSession(host, params, configFilter, session);
		snmpTable t=getTable(s, session, table);
		session.close();
		return t;
	}
	
	public snmpTable getTable(PlaceID placeID, String[] params, String table, boolean configFilter){
		String host=conf.PlaceToHost(placeID);
		return getTable(host, params, table, configFilter);
	}
	
	/**
	 * Resolves the table to a MIB node for this peer and port, takes its column OIDs and walks all
	 * columns together with GETNEXT, one row per response. Each response's OIDs become the next
	 * request, so the columns advance in step. Example: with table T and columns T.1.2, T.1.3, a
	 * reply T.1.2.7, T.1.3.7 is stored as a row and sent as the next request; the walk stops when
	 * check sees an error or an OID outside T.
	 */
	public snmpTable getTable(Settings sett, SnmpSession session, String table){
		String host=session.getPeername();
		int rport=session.getRemotePort();
		SnmpPDU pdu;
		MibNode n=conf.getloadMibTable(host, rport, table);
		if (n==null)
			return null;
		// The label and the row count go to System.out rather than out.
		System.out.println(n.getLabel());
		String[] oid;
		oid=conf.getColTable(n);
		if (oid==null)
			return null;
		boolean proceed = true;
		int rows=0;
		pdu= new SnmpPDU();
		snmpTable TABLE= new snmpTable(table, oid.length, debug, out);
		while (proceed){
				pdu=snmpOp(sett, session, oid, 2, null);
				if (check(pdu, table)==false){
					proceed = false;
					continue;
				}
				TABLE.addRow(pdu);
				rows++;
				for (int i=0;i<oid.length;i++)
					oid[i]=pdu.getObjectID(i).toString();		
			}
			System.out.println("RIGHE: "+rows);
			return TABLE;
		}
			
	/**
	 * The MIB lookup uses only the first host and port, so every host is walked with those column
	 * OIDs; the same oid array is passed to every request.
	 */
	public snmpTable[] getTable(String[] host, int[] rport, String[] params, String table){
		int e=host.length;
		ReceiverTableReq[] senders = new ReceiverTableReq[e];
		SnmpSession[] session=new SnmpSession[e];
		
		String[] oid;
		MibNode n=conf.getloadMibTable(host[0], rport[0], table);
		if (n==null)
			return null;
		oid=conf.getColTable(n);
		if (oid==null)
			return null;
		for (int i=0; i<e; i++){
			session[i]=new SnmpSession(api);
			snmpTable TABLE= new snmpTable(table, oid.length, debug, out);
			// Each receiver owns an empty table and the number i+1, the same value used as the
			// request id below, so replies can be matched to their slot.
			senders[i]=new ReceiverTableReq(this,TABLE, i+1, debug, out);
		}
		Settings[] s=prepareAsyncSessions(session, host, rport, params, (SnmpClient[])senders, true);
		
		for(int i=0;i<e;i++){
			senders[i].initparams(s[i]);
			// The answer is awaited through senders[i]; a request that isn't sent times out there.
			snmpAsyncOp(s[i], session[i], oid, 2, null, i+1);
		}
		return pickupTableAnswers(session, senders);
	}
			
			public snmpTable[] getTable(PlaceID[] placeID, int[] rport, String[] params, String table){
				String[] host=new String[placeID.length];
				for (int i=0;i<placeID.length;i++)
					host[i]=conf.PlaceToHost(placeID[i]);
				
				return getTable(host, rport, params, table);
			}
			
			
			
			/**
			 * A column whose name does not start with the table name is rejected before any
			 * session opens; the Settings overload checks again.
			 */
			public snmpTable FilterTable(String host, String[] params, String table, String r1, String op1,String column, String op2,String r2, boolean ConfigFilter){
				boolean configFilter;
				configFilter = ConfigFilter;
				if (!column.startsWith(table)){
					trace_err("Specified column doesn't belong to specified table");
					return null;
				}
				SnmpSession session =new SnmpSession(api);
				
				if(configFilter){
					if (!prepareArguments(host, params))
						return null;
				}
				Settings s=prepareSession(host, params, configFilter, session);
				snmpTable t=FilterTable(s, session, table, r1, op1, column, op2, r2);
				session.close();
				return t;
			}
			
			public snmpTable FilterTable(PlaceID placeID, String[] params, String table, String r1, String op1,String column, String op2,String r2, boolean configFilter){
				String host=conf.PlaceToHost(placeID);
				return FilterTable(host, params, table, r1, op1, column, op2, r2, configFilter);
			}
			
			/**
			 * ref is the number after the last dot of column and picks a 1-based position in each
			 * response: column T.1.3 gives ref 3 and tests variable 2, so column k is expected as
			 * the k-th OID from getColTable. Rows are walked as in getTable, but only rows whose
			 * tested value passes verifyRange are added.
			 */
			public snmpTable FilterTable(Settings s, SnmpSession session, String table, String r1, String op1,String column, String op2,String r2){
				if (!column.startsWith(table)){
					trace_err("Specified column doesn't belong to specified table");
					return null;
				}
				SnmpPDU pdu;
				int dep= column.lastIndexOf('.');
				String r=column.substring(dep+1);
				int ref=Integer.parseInt(r);
				String host=session.getPeername();
				int rport=session.getRemotePort();
				MibNode n=conf.getloadMibTable(host, rport, table);
				if (n==null)
					return null;
				System.out.println("Target Table: "+n.getLabel());
				String[] oid;
				oid=conf.getColTable(n);
				if (oid==null)
					return null;
				boolean proceed = true;
				int rows=0;
				pdu= new SnmpPDU();
				snmpTable TABLE= new snmpTable(table, oid.length, debug, out);
				while (proceed){
					pdu=snmpOp(s, session, oid, 2, null);
					if (check(pdu, table)==false){
				proceed = false;
				continue;
				}
				if (verifyRange(((SnmpVar)pdu.getVariable(ref-1)), r1, op1, op2, r2)){
				TABLE.addRow(pdu);
				rows++;
			}
					// The walk advances on every row, matching or not, so a rejected row does not
					// stop it.
					for (int i=0;i<oid.length;i++)
						oid[i]=pdu.getObjectID(i).toString();		
				}
				System.out.println(rows+" Rows Matching Condition: "+r1+op1+column+op2+r2);
				return TABLE;
			}
				
			/**
			 * Runs sequentially, one synchronous filter per host with the filter forced on;
			 * params[0] is overwritten with each port, and a null result still takes its slot, so
			 * output index matches host index.
			 */
			public snmpTable[] FilterTable(String[] host, int[] rport, String[] params, String table, String r1, String op1,String column, String op2,String r2){
				int el=host.length;
				int i=0;
				Vector v= new Vector();
				snmpTable[]	TABLE;
				for(;i<el;i++){
					params[0]=new Integer(rport[i]).toString();
					snmpTable t= FilterTable(host[i], params, table, r1, op1, column, op2, r2, true);
					v.add(t);
				}
				TABLE = (snmpTable[]) v.toArray(new snmpTable[0]);
				return TABLE;
			}
			
			public snmpTable[] FilterTable(PlaceID[] placeID, int[] rport, String[] params, String table, String r1, String op1,String column, String op2,String r2){
				String[] host=new String[placeID.length];
				for (int i=0;i<placeID.length;i++)
					host[i]=conf.PlaceToHost(placeID[i]);
				
				return FilterTable(host, rport, params, table, r1, op1, column, op2, r2);
			}

			
			/**
			 * Sends one multi-host GET, then folds each answering PDU into InfoDomain: per OID
			 * position it tracks the minimum and maximum, each tagged with the agent's address,
			 * and a running sum; setAve runs once at the end. Hosts without an answer are skipped.
			 */
			public InfoDomain getInfoOnDomain(PlaceID[] placeID, int[] rport, String[] params, String[] oids){
				SnmpPDU[] pdu=null;
				
				
					pdu = snmpGet(placeID, rport, params, oids);
					
				InfoDomain info = new InfoDomain(oids.length);
				for(int i=0; i<pdu.length; i++){
					if (pdu[i]==null) continue;
					// index counts variable bindings, so the k-th binding is filed under oids[k].
					int index=0;
					Vector varBinds = pdu[i].getVariableBindings();
					// The agent address comes from the configuration's record for the place,
					// paired with the caller's port.
					InetAddress ia = this.conf.getInfo(placeID[i]).host; 
					IpAddress ipa = new IpAddress(ia, rport[i]);
					for(Enumeration e = varBinds.elements(); e.hasMoreElements();){
						SnmpVarBind v = (SnmpVarBind)e.nextElement();
						SnmpVar v1=v.getVariable();
						info.setCurMinMax(v1, index, ">", ipa);
						info.setCurMinMax(v1, index, "<", ipa);
						info.setCurSum(v1, index); 
						index++;
					}
				}
				info.setAve();
				return info;
			}
			
			/**
			 * Same folding as the PlaceID variant, but the address is built from the host string
			 * itself.
			 */
			public InfoDomain getInfoOnDomain(String[] host, int[] rport, String[] params, String[] oids){
				SnmpPDU[] pdu=null;
			
					pdu = snmpGet(host, rport, params, oids);
			
				InfoDomain info = new InfoDomain(oids.length);
				
				for(int i=0; i<pdu.length; i++){	
				
					if (pdu[i]==null) continue;
					int index=0;
					Vector varBinds = pdu[i].getVariableBindings();
					
					IpAddress ipa = new IpAddress(host[i], rport[i]);
					for(Enumeration e = varBinds.elements(); e.hasMoreElements();){
						SnmpVarBind v = (SnmpVarBind)e.nextElement();
						SnmpVar v1=v.getVariable();
						info.setCurMinMax(v1, index, ">", ipa);
						info.setCurMinMax(v1, index, "<", ipa);
						info.setCurSum(v1, index); 
						index++;
					}
				
				}
				info.setAve();
				return info;
				}
			
			public Vector snmpPoller(String host,  String[] params, String[] oids,String[] labels, int fdt, int nRetries,int lostThreshold, boolean ConfigFilter){
				boolean configFilter;
				configFilter = ConfigFilter;
				SnmpSession session=new SnmpSession(api);
				
				if(configFilter){
					if (!prepareArguments(host, params))
						return null;
				}
				Settings s=prepareSession(host, params, configFilter, session);
				
				// Polling is done by Pollerb.run, which receives this manager, the prepared
				// settings and session, labels, OIDs, fdt, retries, lost threshold and a wrapper
				// around out; the session is closed only after run returns.
				Pollerb pool= new Pollerb(this, s, session, labels, oids, fdt, nRetries, lostThreshold,new sharedOut(out));
				Vector v=pool.run();
				session.close();
				return v;
			
			}

			public Vector snmpPoller(PlaceID placeID,  String[] params, String[] oids,String[] labels, int fdt, int nRetries,int lostThreshold, boolean configFilter){
				String host=conf.PlaceToHost(placeID);
				return snmpPoller(host, params, oids, labels,fdt,nRetries, lostThreshold,configFilter);
			
			}
			
			/**
			 * Polls the hosts one after another, each with the filter forced on and params[0]
			 * overwritten with its port; each result, null included, is appended in host order.
			 */
			public Vector snmpPoller(String[] host,  int[] rport, String[] params, String[] oids,String[] labels,int fdt, int nRetries,int lostThreshold){		
		      int e=host.length;	  
		      Vector v= new Vector();
		      for (int i=0;i<e;i++){
		    	  params[0]=String.valueOf(rport[i]);
		    	  v.add(snmpPoller(host[i], params, oids,labels, fdt,nRetries, lostThreshold,true));
		      }
		  return v;
		}

		public Vector snmpPoller(PlaceID[] placeID,  int[] rport, String[] params, String[] oids,String[] labels,int fdt, int nRetries,int lostThreshold){
		    	String[] host=new String[placeID.length];
		    	for (int i=0;i<placeID.length;i++)
		    		host[i]=conf.PlaceToHost(placeID[i]);
		    	return snmpPoller(host, rport, params, oids, labels,fdt, nRetries, lostThreshold);
		}
		
		//valid response whose variables all belong to the given table
		boolean check(SnmpPDU pdu, String table){
			if (pdu==null){
				trace_err("NULL PDU in response");
				return false;
			}
		    	
		    if (pdu.getErrstat()>0){
		    	trace_err("Error occurred in PDU "+pdu.getError());
		    	pdu.fix();
		    	return false;
		    }
		    boolean allow = true;
		    int i=0;
			int r = pdu.getVariableBindings().size();
			while(allow && i<r){
				allow = (pdu.getObjectID(i++).toString().startsWith(table+"."));
			}
			return allow;
		}
		
		/**
		 * Same null and error-status test as check, without the subtree rule.
		 */
		public boolean checkPDU(SnmpPDU pdu){
			if (pdu==null){
				trace_err("NULL PDU in response");
				return false;
			}
		    	
			if (pdu.getErrstat()>0){
		    	trace_err("Error occurred in PDU "+pdu.getError());
		    	pdu.fix();
		    	return false;
		    }
		    return true;
		 }
		
					
					/**
					 * Tests r1 op1 value op2 r2, e.g. r1 "10", op1 "<", op2 "<=", r2 "20" accepts
					 * 10 < value <= 20. "ANY" on either side drops that bound and defers to
					 * verifyCond, the lower bound being turned into value > r1 or, when op1 ends
					 * with "=", value >= r1. Variable types outside the listed groups never match.
					 */
					boolean verifyRange(SnmpVar variable, String r1, String op1, String op2, String r2){
						 byte t = variable.getType();
						 if(r1.equals("ANY"))
							 return verifyCond(variable, op2, r2);
						 else if(r2.equals("ANY")){
							 if (op1.endsWith("="))
								 return verifyCond(variable, ">=", r1);
							 else
								 return verifyCond(variable, ">", r1);
						 }
						 else{
							 int res1, res2;
							 // INTEGER
							 if (t==2){
								 // The value object is cast to Integer; a bound that is not a
								 // decimal integer throws NumberFormatException.
								 Integer i1=(Integer)variable.toValue(); 
								 Integer i2= new Integer(r1);
								 Integer i3= new Integer(r2);
								 // res1 compares r1 with the value and res2 the value with r2; for
								 // value 15 both are negative, so "<" and "<=" both pass.
								 res1=i2.compareTo(i1);
								 res2=i1.compareTo(i3);
							 }
							 // Counter32, Counter64, Gauge32/Unsigned32, TimeTicks
							 else if (t==65 || t==70 || t==66 || t==67){
								  Long i1=(Long)variable.toValue(); 
								  Long i2= new Long(r1);
								  Long i3= new Long(r2);
								  res1=i2.compareTo(i1);
								  res2=i1.compareTo(i3);
							 }
							 // bit string, IpAddress, NsapAddress, Opaque, octet string, OID
							 else if(t==3 || t==64 || t==69 || t==68 || t==4 || t==6){
								 // String values compare lexicographically, so "9" sorts after
								 // "10"; the value is also printed to System.out.
								 String i1 = variable.toString();
								 System.out.println(i1);
								 res1=(new String(r1)).compareTo(i1);
								 res2=i1.compareTo(new String(r2));
							 }
							 else{
								 return false;
							 }
							 
							 if(verify(res1,op1) && verify(res2, op2))
								 return true;
							 return false;
						 }
					}
					
					/**
					 * One-sided test of value op1 r2, with res1 comparing the value to r2; "ANY"
					 * matches everything.
					 */
					boolean verifyCond(SnmpVar variable, String op1, String r2){
						 byte t = variable.getType();
						 if(r2.equals("ANY"))
							 return true;
						 else{
							 int res1;
							 // INTEGER
							 if (t==2){
								 Integer i1=(Integer)variable.toValue(); 
								 Integer i2= new Integer(r2);
								 res1=i1.compareTo(i2);
							 }
							 // Counter32, Counter64, Gauge32/Unsigned32, TimeTicks
							 else if (t==65 || t==70 || t==66 || t==67){
								  Long i1=(Long)variable.toValue(); 
								  Long i2= new Long(r2);
								  res1=i1.compareTo(i2);
							 }
							 // bit string, IpAddress, NsapAddress, Opaque, octet string, OID
							 else if(t==3 || t==64 || t==69 || t==68 || t==4 || t==6){
								 String i1 = variable.toString();
								 System.out.println(i1);
								 res1=i1.compareTo(new String(r2));
							 }
							 else{
								 return false;
							 }
								 
							 if (verify(res1, op1))
								 return true;
							 else 
								 return false;
						 }
					}
					
					/**
					 * Turns a compareTo sign into the operator's verdict: 0 passes "=", ">=" and
					 * "<="; a negative result passes any operator starting with "<", a positive
					 * one any starting with ">". So "<=" with -3 is true and "=" with -3 is false;
					 * an operator like "!=" never passes.
					 */
					boolean verify(int res1, String op1){
						if (res1==0 && (op1.equals("=") || op1.equals(">=") || op1.equals("<=")))
							return true;
						else if(res1<0 && op1.startsWith("<"))
							return true;
						else if(res1>0 && op1.startsWith(">"))
							return true;
						else return false;
					}
			//------------------- HF
					public Object snmpHF(String host, String[] params, String HF, boolean configFilter){
						SnmpSession session=new SnmpSession(api);
						
						if(configFilter){
							if (!prepareArguments(host, params))
								return null;
						}
						Settings s=prepareSession(host, params, configFilter, session);
						Object result=snmpHF(s, session, HF);
						session.close();
						return result;
					}
					
					public Object snmpHF(PlaceID placeID, String[] params, String HF, boolean configFilter ){
						String host=conf.PlaceToHost(placeID);
						return snmpHF(host, params, HF, configFilter);
					}
					
					/**
					 * parseHF returns the distinct variable OIDs followed by the expression
					 * rewritten with those OIDs. They are fetched in one GET, each value bound by
					 * position to its OID in vble, and the expression is evaluated over vble.
					 * Example: "a + b" gives oid {A, B} and OP " A + B".
					 */
					public Object snmpHF(Settings s, SnmpSession session, String HF ){
						String[] op;
						op=parseHF(HF);
						if (op==null) return null;
						String OP=op[op.length-1];
						String[] oid;
						oid=new String[op.length-1];
						for (int i=0;i<op.length-1;i++){
							oid[i]=op[i];
						}
						
						SnmpPDU pdu=snmpOp(s, session, oid, 1, null);
						if (pdu==null) return null;
						Hashtable vble = new Hashtable();
						int count=0;
						for(Enumeration e= pdu.getVariableBindings().elements();e.hasMoreElements();){
							SnmpVarBind v = (SnmpVarBind)e.nextElement();   
			            	Object v1=v.getVariable().toValue();
			            	System.out.println(oid[count]+" : "+v1);
			            	// Hashtable rejects a null value with NullPointerException, which is
			            	// how a variable without a value is caught here; the whole result
			            	// becomes null.
			            	try{
			            	vble.put(oid[count++],v1);
			            	}catch(NullPointerException ee){
			            		trace_err("Value of variable "+oid[count]+" not available");
			            		return null;
			            	}
						}
						
						// ret(OP) splits the expression into tokens; evalHF consumes them and
						// leaves the value in result.
						ret r=new ret(OP);
						r=evalHF (r, vble);
						
					    return r.result;
					}
					
					
					/**
					 * Parses the expression once, sends its GET to all hosts asynchronously as
					 * snmpGet does, then evaluates it per answering host. Hosts with no answer
					 * keep null, and one missing value in any answer makes the whole call return
					 * null.
					 */
					public Object[] snmpHF(String[] host, int[] rport, String[] params, String HF){
						String[] op;
						op=parseHF(HF);
						if (op==null) return null;
						String OP=op[op.length-1];
						String[] oid;
						oid=new String[op.length-1];
						for (int i=0;i<op.length-1;i++){
							oid[i]=op[i];
						}
						
						int n=host.length;
						Object[] response = new Object[n]; 
						int[] reqs=new int[n];
						SnmpSession[] session = new SnmpSession[n];
						ReceiverAtomicReq[] senders = new ReceiverAtomicReq[n];
						
						for (int i=0; i<n; i++){
							session[i]=new SnmpSession(api);
							senders[i]=new ReceiverAtomicReq(debug, out);
						}
						Settings[] s=prepareAsyncSessions(session, host, rport, params,(SnmpClient[])senders, false);

						for(int i=0;i<n;i++){
							SnmpPDU locpdu;
							if ((locpdu=snmpAsyncOp(s[i], session[i], oid, 1, null, 0))!=null){
								reqs[i]=locpdu.getReqid();
							}
							else{
								reqs[i]=-1;
							};
						}

						SnmpPDU[] pdus = pickupAtomicAnswers(reqs, session, senders);
				
							for (int i=0;i<pdus.length;i++){
			if (pdus[i]==null) continue;
			int count=0;
			Hashtable vble = new Hashtable();
			for(Enumeration e= pdus[i].getVariableBindings().elements();e.hasMoreElements();){
				SnmpVarBind v1 = (SnmpVarBind)e.nextElement();   
		    	Object v2=v1.getVariable().toValue();
		    	System.out.println(oid[count]+" : "+v2);
		    	try{
		    	vble.put(oid[count++],v2);
		    	}catch(NullPointerException ee){
		    		trace_err("Value of variable "+oid[count]+" not available");
		    		return null;
		    	}
			}
			ret r=new ret(OP);
			r=evalHF (r, vble);
			response[i] = r.result;
			}
							return response;
					}
						
						
						
					public Object[] snmpHF(PlaceID[] placeID, int[] rport, String[] params, String HF){
						String[] host=new String[placeID.length];
				    	for (int i=0;i<placeID.length;i++)
				    		host[i]=conf.PlaceToHost(placeID[i]);
				    	return snmpHF(host, rport, params, HF);
					}

					public Hashtable snmpHFTable(String host, String[] params, String HF, boolean configFilter){
						SnmpSession session=new SnmpSession(api);
						
						if(configFilter){
							if (!prepareArguments(host, params))
								return null;
						}
						Settings s=prepareSession(host, params, configFilter, session);
						Hashtable table=snmpHFTable(s, session, HF);
						session.close();
						return table;
					}
					
					public Hashtable snmpHFTable(PlaceID placeID, String[] params, String HF, boolean configFilter ){
						String host=conf.PlaceToHost(placeID);
						return snmpHFTable(host, params, HF, configFilter);
					}
					
					/**
					 * Evaluates the expression for every row of a table. oid[0] is an index column
					 * made from the first variable by replacing its last character with 1,
					 * followed by the expression's variables; each GETNEXT row stores the index
					 * value as key and the evaluated expression as value. Example: first variable
					 * 1.2.3.1.4 gives appo 1.2.3.1.1, and check uses prefix 1.2.3.
					 */
					public Hashtable snmpHFTable(Settings s, SnmpSession session, String HF ){
						String[] op;
						op=parseHF(HF);
						String OP=op[op.length-1];
						String[] oid;
						oid=new String[op.length];
							String appo= op[0].substring(0, op[0].length()-1);
							appo= appo+"1";
							oid[0]=appo;
						for (int i=1;i<op.length;i++){
							oid[i]=op[i-1];
						}
						String[] tree=new String[oid.length];
						for(int i=0;i<oid.length;i++)
							tree[i]=oid[i];
						Hashtable values = new Hashtable();
					
						boolean proceed = true;
						while(proceed){
							SnmpPDU pdu=snmpOp(s, session, tree, 2, null);
							if (check(pdu, appo.substring(0, appo.length()-4))==false){
								proceed = false;
								continue;
							}
							int count=0;
							Object index=null;
							Hashtable vble = new Hashtable();
							for(Enumeration e= pdu.getVariableBindings().elements();e.hasMoreElements();){
								SnmpVarBind v = (SnmpVarBind)e.nextElement();   
								if (count++==0)
									index=v.getVariable().toValue();
								else{
							
					            	Object v1=v.getVariable().toValue();
					            	try{
					            	// After the increment count is k+1 for binding k, so oid[k] is
					            	// the variable that binding answers.
					            	vble.put(oid [count-1],v1);
					            	}catch(NullPointerException ee){
					            		trace_err("Value of variable "+tree[count]+" not available");
					            		return null;
					            	}
                                }
							}
							ret r=new ret(OP);
							r=evalHF (r, vble);
							// Rows are keyed by the index column's value, so a repeated index
							// overwrites the earlier row.
							values.put(index, r.result);
							for(int i=0;i<tree.length;i++)
								tree[i]=pdu.getObjectID(i).toString();
						}
						return values;
					}
					
					
					/**
					 * Runs one synchronous table evaluation per host, filter forced on and
					 * params[0] set to each port; a null result stays in its slot.
					 */
					public Hashtable[] snmpHFTable(String[] host, int[] rport, String[] params, String HF){
						int el=host.length;
						int i=0;
						Hashtable[]	TABLE=new Hashtable[el];
						for(;i<el;i++){
							params[0]=new Integer(rport[i]).toString();
							Hashtable t=snmpHFTable(host[i], params, HF, true);
							TABLE[i]=t;
						}
						return TABLE;
					}
					
					
					public Hashtable[] snmpHFTable(PlaceID[] placeID, int[] rport, String[] params, String HF){
						String[] host=new String[placeID.length];
				    	for (int i=0;i<placeID.length;i++)
				    		host[i]=conf.PlaceToHost(placeID[i]);
				    	return snmpHFTable(host, rport, params, HF);
					}
					
					/**
					 * Splits on spaces and drops the space tokens the tokenizer returns, so " A +
					 * ( B )" gives A, +, (, B, ). A Vector is returned because evalHF removes
					 * tokens through its iterator.
					 */
					public Collection StringToParameters(String str){
						StringTokenizer st = new StringTokenizer(str, " ", true);
						Collection nl= new Vector();
						try{
							while(st.hasMoreTokens()){
					
								String s = st.nextToken();
								if (!" ".contains(s))
									nl.add(s);
							}
							return nl;
						}catch (NoSuchElementException e){return nl;}
					}

					
					/**
					 * State threaded through evalHF: the tokens not yet consumed and the value so
					 * far.
					 */
					class ret{
						Collection remaining=null;
						Object result=null;
						
						ret(String str){
								remaining=StringToParameters(str);
						}
						
						ret(Collection l, Object result){
							this.result=result;
							remaining=l;
						}
					}
					
					/**
					 * The first pass collects distinct operand tokens (anything other than spaces,
					 * parentheses and + - * /) into a set, so varList follows set order rather
					 * than the expression. Once conf.getNumericOIDs accepts varList, the second
					 * pass rebuilds the expression with every token space-separated and each name
					 * replaced by the varList entry at its index. Example: "a+b*a" yields names
					 * {a, b} and " A + B * A", returned as varList entries then the expression.
					 */
					public String[] parseHF(String hf){
						StringTokenizer st = new StringTokenizer(hf, " ()+-*/", false);
						HashSet set = new HashSet();
						while(st.hasMoreTokens()){
							
							set.add(st.nextToken());
						
						}
						
						String[] varList=(String[])set.toArray(new String[0]);	
						Hashtable vars = new Hashtable();
						for (int i=0;i<varList.length;i++){
							vars.put(varList[i], new Integer(i));
						}
						if(conf.getNumericOIDs(varList)==false)
							return null;
						String in=new String(hf);
						String OID="";
						st=new StringTokenizer(in, " ()+-*/",true);
						while(st.hasMoreTokens()){
							String s=st.nextToken();
							if ( s.equals(" "))
								continue;
							else if (s.equals("+")||s.equals("*")||s.equals("/")||s.equals("-")||s.equals("(")||s.equals(")")) 
								OID=OID+" "+s;
							else{
								String oid= varList[((Integer)vars.get(s)).intValue()];
								OID=OID+" "+oid;
							}		
						}
						String[] varNames=new String[varList.length+1];
						int i;
						for (i=0;i<varList.length;i++){
							varNames[i]=varList[i];
						}
						varNames[i]=OID;
						return varNames;
					}
					
					// recursive evaluation, left to right.
					// A "(" is evaluated on its own up to its ")", where that evaluation returns.
					ret evalHF(ret r, Hashtable vble){
						Object result=r.result;
						Collection rem=r.remaining;
						Iterator it=rem.iterator();
						String s=(String)it.next();
						it.remove();
						Object opnd=null;
						
						if (s.equals("(")){
							opnd=evalHF( new ret(rem, null), vble).result;
						}
						else if(s.equals("*")||s.equals("+")|| s.equals("-")|| s.equals("/")){
							String next=(String)it.next();
							it.remove();
							Object nxtobj=next.equals("(") ? evalHF( new ret(rem, null), vble).result : vble.get(next);
							opnd=compute(result,s,nxtobj);
						}
						else if (s.equals(")")){
							return new ret(rem, result);
						}
						else{
							opnd=vble.get(s);
						}
						if(rem.isEmpty())
							return new ret(rem, opnd);
						return evalHF( new ret(rem, opnd), vble);
					}

					/**
					 * A null on either side yields the other operand, which is how the first
					 * operand of an expression passes through. Two Longs or two Integers combine
					 * with Java arithmetic, so division truncates (Long 7 / Long 2 gives 3),
					 * overflow wraps and division by zero throws ArithmeticException; mixed or
					 * other types give null.
					 */
					Object compute(Object r1, String op, Object nxtobj){
						if (r1==null)
							return nxtobj;
						if (nxtobj==null)
							return r1;
						if ((r1 instanceof Long) && (nxtobj instanceof Long)){
							long a=((Long)r1).longValue();
							long b=((Long)nxtobj).longValue();
							
							if (op.equals("+"))
								return new Long(a+b);
							else if(op.equals("-"))
								return new Long(a-b);
							else if(op.equals("*"))
								return new Long(a*b);
							else if(op.equals("/"))
								return new Long(a/b);
						}else if(r1 instanceof Integer && nxtobj instanceof Integer ){
							int a=((Integer)r1).intValue();
							int b=((Integer)nxtobj).intValue();
							
							if (op.equals("+"))
								return new Integer(a+b);
							else if(op.equals("-"))
								return new Integer(a-b);
							else if(op.equals("*"))
								return new Integer(a*b);
							else if(op.equals("/"))
								return new Integer(a/b);
						}
						return null;
					}
}
