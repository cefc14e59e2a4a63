package DalroVel;

import MeltaRex.Alarm;
import MonitorConfig.snmpTable;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The class executing network management during polling time interval
 */

public class Pollerb implements Operations{
    Settings sets;
    String[] OIDs, argsop;
	int interval, observation, req_op, nvolte;
	SnmpSession req_session;
	sharedOut out;
	Alarm timer;
	StaticManager man_rif;
	Vector result;
	Vector jobs=new Vector();
	/**
	 * Constructor for Poller.
	 * @param managerrif pointer to StaticManager in PreNet
	 * 
	 * @param sets settings for esecution of this operation
	 * @param req_session SnmpSession to use for the run
	 * @param oids the OIDs to query during polling
	 * @param arg_op the arguments of the operation
	 * @param ops the operation to perform (see Operations)
	 * @param observation  time for this monitoring done with this type of polling
	 * @param interval polling interval
	 * @param outrif pointer to sharedOut redirector
	 */
	public Pollerb(StaticManager managerrif,Settings sets,SnmpSession req_session,String[] oids,
	String[]arg_op,int ops,int observation,int interval,sharedOut outrif)
	{ out=outrif;
	  this.observation=observation;
	  this.interval=interval;
	  this.req_session=req_session;
	  this.sets=sets;
	  man_rif=managerrif;
	  OIDs=oids;
	  argsop=arg_op;
	  req_op=ops;
	  nvolte=observation/interval;
	  result= new Vector();
	}
	
	/**
	 * Performs the polling, one job per interval.
	 * Mode is <b> Blocking </b> 
	 */
    public Vector run(){
    	
	timer= new Alarm(interval);
	timer.start();
	int i=nvolte;
	result= new Vector();
	while (--i>=0)
       {doLocalJob(); 
        timer.await(Long.MAX_VALUE);//non Ready in attesa
       }
    timer.stop();
    for (int k=0;k<jobs.size();k++)
       try {((Thread)jobs.get(k)).join();}
       catch (InterruptedException e){Thread.currentThread().interrupt();break;}
    jobs.clear();
    return result;
	  }

    public void doLocalJob(){ 
    	
    	Thread job=new Thread(){
    		public void run(){
    		switch (req_op)
			    {   case GET:           SnmpPDU PDUout = man_rif.snmpOp(sets, req_session, OIDs, GET, null);
								        result.add(PDUout);
								        break;
						case GETNEXT:   PDUout = man_rif.snmpOp(sets, req_session, OIDs, GETNEXT, null);
								        result.add(PDUout);							  
										break;
				        case GETBULK:   PDUout = man_rif.snmpOp(sets, req_session, OIDs, GETBULK, argsop);
								        result.add(PDUout);
								        break;
						case GETABLE:   snmpTable value= man_rif.getTable(sets, req_session, OIDs[0]);
								        result.add(value);
								        break;
						case FILTERT:   String rif_inf=argsop[0],cond_inf=argsop[1],oid_col=argsop[2];
								        String cond_sup=argsop[3], rif_sup=argsop[4];
								        out.println("Matching Condition: "+ rif_inf+" "+cond_inf+" "+oid_col+" "+cond_sup+" "+rif_sup);
								        snmpTable value2=man_rif.FilterTable(sets,req_session,OIDs[0],rif_inf,cond_inf,oid_col,cond_sup,rif_sup);
								        result.add(value2);				
	                            break;
	                    case HF:        String tab_hfi=argsop[0];
	                                    Object hfOp=man_rif.snmpHF(sets, req_session,tab_hfi);
	                                    result.add(hfOp);
	                                    break;
	                    case HFTABLE:   String tab_hf_ti=argsop[0];
	                                    Hashtable hfOpT=man_rif.snmpHFTable(sets, req_session,tab_hf_ti);
	                                    result.add(hfOpT);
	                                    break;
						default: break;
			}
		}
  	};
  	job.start();
  	jobs.add(job);
	}
}// Pollerb
