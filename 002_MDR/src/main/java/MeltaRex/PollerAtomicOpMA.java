package MeltaRex;

import SOMA.agent.Agent;

import DalroVel.Operations;
import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
* <p>Description: In the current implementation the operation is performed every polling interval for 
* observation-period (thus limiting the scope to a finite number of polling). When all polling are done
* the Agent return back home.</p>
*/

public class PollerAtomicOpMA extends SnmpAtomicOpMA implements Operations{
    
    int observation = 0; // Length of the period of time the task should be performed (if 0, then does polling forever)
    int pollint = 0; // time elapsed between two successive checks
    // Stopping Rule=The polling interval is stopped when an agent receives a message "STOP" 
    int nvolte = 0; // Number of times the job must be repeated
    /**
     * Transient fields are not serialized, so they do not travel with the agent when it migrates.
     */
    transient Alarm timer=null;

    transient boolean expired=true;
    transient SnmpSession session = null;
    transient Vector curris = new Vector(); // the vector where results are store at each loop
    transient int pending = 0; // poll threads started and not yet finished
    
    public PollerAtomicOpMA() {
    }

    public void putArgument(Object arg){
        InfoPolling info_polling = (InfoPolling)arg;
        this.observation = info_polling.HowLong();
        this.pollint = info_polling.HowOften();
        // Integer division: 10000/3000 gives 3 polls. An observation of 0 gives 0, and a pollint
        // of 0 throws ArithmeticException.
        this.nvolte = this.observation/this.pollint;
        
        super.putArgument((InfoAtomicSnmpOp)info_polling.getInfo());
        this.job_result = new Vector();
    }
    
    
    public void doLocalJob(Settings set, SnmpSession session){
        
        PrintStream out = this.agentSystem.getOut();

        int nrepetition = this.nvolte; // number of repetitions
        this.curris = new Vector();
        this.session = session;
        final Settings pollSettings = set;

        this.timer = new Alarm(this.pollint); // Note how the timer is programmed
        
        // A separate thread reads mailbox messages and discards each one until "STOP" arrives,
        // then stops the timer. Every message must be a String.
        if (this.observation == 0) { 
        	// Poll forever until receive STOP
           	new Thread(){
           		public void run(){
        	     		boolean exit = true;
        	     		while(exit){
        	     			String inc = (String)((Agent)PollerAtomicOpMA.this).mailbox.getMessage().message;
        	     			if(inc.equals("STOP")){
        	     				PollerAtomicOpMA.this.timer.stop();
        	     				exit = false;
        	     			}
        	     		}
            	}
            }.start();
            
            this.timer.start();
            // expired is overwritten by the return value of await, and polling continues until
            // that returns false.
            while (this.expired){
                // poll runs on its own thread, so this loop does not wait for the SNMP reply.
                // Entries in curris therefore arrive in completion order.
                this.poll(pollSettings);
                this.expired=this.timer.await(Long.MAX_VALUE); // wait until the next wakeup time
            }
            
            this.session.close();
            this.api.close();
        }
        else {
        	this.timer.start();
        	// Runs exactly nvolte times, and never runs when nvolte is 0.
        	while((--nrepetition)>=0) {
          		this.poll(pollSettings);
            	this.timer.await(Long.MAX_VALUE); // wait until the next wakeup time
        	}
        
        	synchronized (this.curris) {
        		while (this.pending > 0) {
        			try {
        				this.curris.wait();
        			} catch (InterruptedException e) {
        				Thread.currentThread().interrupt();
        				break;
        			}
        		}
        	}
        	this.timer.stop(); 
        	this.session.close();
        	this.api.close();

        	this.job_result.add(this.current, this.curris);
        	if (++this.current != this.Ntargets)
        		this.nexthop = this.targets[this.current];
        	this.goNext();
        }
    }
  
    void poll(final Settings set){
        synchronized (this.curris) {
            this.pending++;
        }
        new Thread(){
            public void run(){
              try {
                SnmpPDU result = null;
                if (PollerAtomicOpMA.this.expired){
                    // When we remain exipired here, then it is time to return home, Sir.
                    PollerAtomicOpMA.this.job_result.add(PollerAtomicOpMA.this.current,PollerAtomicOpMA.this.curris);
                    PollerAtomicOpMA.this.session.close();
                    PollerAtomicOpMA.this.api.close();
                    goHome(); // send back migrating to he home location
                } else {
                    result = snmpOp(set, PollerAtomicOpMA.this.session, PollerAtomicOpMA.this.reqOIDs, PollerAtomicOpMA.this.op_snmp,
                                    PollerAtomicOpMA.this.argsop);
                    if (PollerAtomicOpMA.this.check(result)){
                        Vector VBind=result.getVariableBindings();
                        SnmpVar[] res=new SnmpVar[VBind.size()];
                        int j=0;
      		
                        for(Enumeration i=VBind.elements();i.hasMoreElements();j++){
                            SnmpVarBind cur=(SnmpVarBind)i.nextElement();
                            res[j]=cur.getVariable();
                        }
                        PollerAtomicOpMA.this.curris.add(res);
                    } else {
                        PollerAtomicOpMA.this.curris.add(null);
                    }
               }
              } finally {
                synchronized (PollerAtomicOpMA.this.curris) {
                    PollerAtomicOpMA.this.pending--;
                    PollerAtomicOpMA.this.curris.notifyAll();
                }
              }
            }
        }.start();
    }//end poll
}
