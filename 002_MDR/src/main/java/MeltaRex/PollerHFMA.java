package MeltaRex;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpSession;

import java.io.PrintStream;
import java.util.Vector;

/**
* <p>Description: poll HF, the sequence of health fucntino...</p>
*/

public class PollerHFMA extends HealthMA{

    int observation = 0; // Length of the period of time the task should be performed
    int pollint = 0; // time elapsed between two successive checks
    int nvolte = 0; // Number of times the job must be repeated
    transient Alarm timer = null;

    transient boolean expired = true;
    transient SnmpSession session = null;
    transient Settings sets = null;


   public PollerHFMA() {
   }
 
   public void putArgument(Object arg){
       InfoPolling info_polling = (InfoPolling)arg;
       this.observation = info_polling.HowLong();
       this.pollint = info_polling.HowOften();
       // Same integer division as in the other pollers: observation/pollint, and a pollint of 0
       // throws.
       this.nvolte = this.observation/this.pollint;
       
       super.putArgument((InfoHF)info_polling.getInfo());
       
       this.job_result = new Vector();
   }
   
   public void doLocalJob(Settings set, SnmpSession session){
       PrintStream out = this.agentSystem.getOut();
       // A rowID selects the table walk, which gives a Hashtable per poll. Otherwise a single
       // value is polled. The polls are inserted at current before current advances.
       Vector polls = new Vector();
       this.timer = new Alarm(this.pollint);
       this.timer.start();
       for (int n = 0; n < this.nvolte; n++) {
           if(super.rowID != null)
               polls.add(this.snmpTableHF(set,session));
           else
               polls.add(this.snmpHF(set,session));
           this.timer.await(Long.MAX_VALUE); // wait until the next wakeup time
       }
       this.timer.stop();
       this.job_result.add(this.current,polls);
       
       this.result_code[this.current] = true;
       session.close();
       this.api.close();
       this.current++;
       if(this.current != this.Ntargets)
           this.nexthop = this.targets[this.current];
           
       this.goNext();  
   }

   /**
    * Runs on its own thread, so it reads the session and sets fields instead of taking parameters.
    */
   void poll(){
    new Thread(){
        public void run(){
            if(PollerHFMA.this.expired){
              // When we remain exipired here, then it is time
              // to return home, Sir.
              PollerHFMA.this.session.close();
              PollerHFMA.this.api.close();
              goHome(); // send backagent to its home
            } else {
                if(PollerHFMA.this.rowID != null){
                   PollerHFMA.this.job_result.add(PollerHFMA.this.current,PollerHFMA.this.snmpTableHF(PollerHFMA.this.sets,  PollerHFMA.this.session));
               } else {
                   PollerHFMA.this.job_result.add(PollerHFMA.this.current,PollerHFMA.this.snmpHF(PollerHFMA.this.sets, PollerHFMA.this.session));
               }
            }
        }
    }.start();
  }//end poll
}
