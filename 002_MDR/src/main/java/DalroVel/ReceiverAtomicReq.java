package DalroVel;

import MonitorConfig.Debug;

import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

import java.io.PrintStream;

/**
 * This class implements an SnmpClient for atomic SNMP operations 
 *
 */

class ReceiverAtomicReq extends Debug implements SnmpClient, Operations {
    

    boolean done = false ;
    boolean noerr = false;
     
    int reqID;
    
    SnmpPDU result = null;
    /**
     * Creates and initialize an object of <i>ReceiverAtomicReq</i> class<br>
     */   
    protected ReceiverAtomicReq(boolean dead,PrintStream out)
    {
    super(dead,out);

    }

     /**
      * Called when a response arrives; keeps the PDU if it carries no error.
      * @param session Session being used for the communication.
      * @param pdu the PDU retriered
      * @param reqid request ID
      */  

    public boolean callback(SnmpSession session,SnmpPDU pdu, int reqid) {
         reqID = reqid;
         if(check(pdu)) {
            result = pdu;
            noerr = true;   
        }
        
        done = true;              
        System.out.println("DONE: "+reqID);
        return noerr;
    }
    public boolean authenticate(SnmpPDU pdu, String community)
    {
    return true;
    }
/**
 * Fullsuppression of debugging print
 */
  public void debugPrint(String s)
  {
  }  
  boolean check(SnmpPDU pdu) {
    if (pdu == null) {
       this.trace_err("NULL PDU in response");
       return false;
       } else if (pdu.getErrstat() > 0) {      
       this.trace_err("Error occurred in PDU " + pdu.getError());
       pdu.fix();
       return false;
       }
       return true;     
  }
  
     /**
       *  Method which checks the state of the query.
       * @return true if query has terminated
       */  
  public boolean hasDone(){return done;};
     /**
       *  Gives the result of the aio query.
       * @return the received PDU
       */  
  SnmpPDU getAnswer(){return result;};
  
    
}
