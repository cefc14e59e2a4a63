package MeltaRex;

import DalroVel.Operations;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Timer;

/**
* <p>Description: In the current implementation the operation is performed every polling interval for 
* observation-period (thus limiting the scope to a finite number of polling). When all polling are done
* the Agent return back home.</p>
*/

public class PollerAtomicOpMAvecchio extends SnmpAtomicOpMA implements ActionListener,Operations{
    
    int observation = 0; // Length of the period of time the task should be performed
    int pollint = 0; // time elapsed between two successive checks
    int nvolte = 0; // Number of times the job must be repeated
    Timer timer=null;

    SnmpSession session = null;
    Vector job_result = null; // the vector where results are store at each loop
  
    public PollerAtomicOpMAvecchio() {
    }

    /**
     * javax.swing.Timer fires this on the event dispatch thread every pollint milliseconds. Each
     * tick starts a worker thread so the SNMP call stays off that thread, which means ticks can
     * overlap.
     */
    public void actionPerformed(ActionEvent e) {
	new Thread(){
	   public void run(){
               SnmpPDU result = null;
               result = snmpOp(new DalroVel.Settings(debug, agentSystem.getOut()), PollerAtomicOpMAvecchio.this.session, PollerAtomicOpMAvecchio.this.reqOIDs, PollerAtomicOpMAvecchio.this.op_snmp,
                               PollerAtomicOpMAvecchio.this.argsop);
               
               if (PollerAtomicOpMAvecchio.this.check(result)){

                   Vector VBind=result.getVariableBindings();
                   SnmpVar[] res=new SnmpVar[VBind.size()];
                   int j=0;
      		
                   for(Enumeration i=VBind.elements();i.hasMoreElements();j++){
                       SnmpVarBind cur=(SnmpVarBind)i.nextElement();
                       res[j]=cur.getVariable();
                   }
                   // Vector.add(int, Object) inserts rather than replaces. Repeated inserts at the
                   // same current index therefore push older results right, leaving the newest
                   // first.
                   PollerAtomicOpMAvecchio.this.job_result.add(PollerAtomicOpMAvecchio.this.current,res);
               } else {
                 PollerAtomicOpMAvecchio.this.job_result.add(PollerAtomicOpMAvecchio.this.current,null);
               }

               synchronized (PollerAtomicOpMAvecchio.this) {
                   PollerAtomicOpMAvecchio.this.nvolte--;

                   // The first tick that brings nvolte to 0 or below stops the timer, and only when a
                   // finite observation was requested.
                   if((PollerAtomicOpMAvecchio.this.nvolte<=0)&&(PollerAtomicOpMAvecchio.this.observation!=0)
                           &&PollerAtomicOpMAvecchio.this.timer.isRunning()){
                       PollerAtomicOpMAvecchio.this.timer.stop();
                       PollerAtomicOpMAvecchio.this.session.close();
                       PollerAtomicOpMAvecchio.this.api.close();
                   }
               }
            }
        }.start();
    }


    public void doLocalJob(SnmpSession session){
        PrintStream out = this.agentSystem.getOut();
        
        

        this.session = session;
        out.println("Inizializing polling for "+this.observation+" with gaps of "+this.pollint);
        // The Swing timer delay is in milliseconds, so pollint is read as milliseconds here.
        this.timer = new Timer(this.pollint,this);
        out.println("Starting Timer");
        this.timer.start();
        out.println("Timer started");
        
        // Messages are read until "STOP", which stops the timer and closes the session.
        if(this.observation == 0){
            out.println("waiting STOP");
            String inc = (String)this.mailbox.getMessage().message;
            while(!"STOP".equals(inc)){
                inc = (String)this.mailbox.getMessage().message;
            }
            this.timer.stop();
            this.session.close();
            this.api.close();
        } else {
            while(this.timer.isRunning());
        }
        this.goHome();
    }

    public void putArgument(Object arg){
        InfoPolling info_polling = (InfoPolling)arg;
        this.observation = info_polling.HowLong();
        this.pollint = info_polling.HowOften();
        
        this.nvolte = this.observation/this.pollint;
        
        super.putArgument((InfoAtomicSnmpOp)info_polling.getInfo());
    
        this.job_result = new Vector();
    }
}
