/*
 * Collects an SNMP table row by row through asynchronous GETNEXT requests. Each accepted response
 * is appended to the table, and its object IDs seed the next request, whose request ID becomes the
 * only one accepted. The walk ends when manager.check rejects a response or when checkTimeout
 * finds the outstanding request expired; after that, hasDone reports true and getAnswer returns
 * the table. initparams must be called before the first reply, or the follow-up requests get null
 * settings.
 */
package DalroVel;

import MonitorConfig.Debug;
import MonitorConfig.snmpTable;

import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

import java.io.PrintStream;

class ReceiverTableReq extends Debug implements SnmpClient, Operations {
    
    protected boolean done;
    boolean noerr;

    int nrow, ncol;
    snmpTable table = null;
    String oid_tab;
    StaticManager manager;
    Settings sets = null;
    /**
     * outstandID is the single request ID whose reply is accepted; it starts as pendID and follows
     * each new GETNEXT.
     */
    int outstandID, recentID;
    SnmpPDU recentPDU;
    
    protected ReceiverTableReq(StaticManager manager, snmpTable table, 
                               int pendID, boolean dead, PrintStream o) 
    {
    super(dead,o);
    outstandID = pendID;
    this.manager = manager;
    this.table = table;
    nrow = 0;
    this.ncol = table.getNCols();
    this.oid_tab= table.getTabOID();
    done = false;  noerr = false; 
    }
    
    public void initparams(Settings s)
    {
      sets = s;
    }
    
    public boolean callback(SnmpSession session,SnmpPDU pdu, int reqid) {
        System.out.println(reqid+" : received");
        String [] oids = new String[ncol];
        boolean noerr = true;
   
        // A reply to an earlier or foreign request is logged and skipped without ending the walk.
        if (outstandID != reqid)
        {
          trace_err("Answer received "+reqid+" not expected ("+outstandID+")");
          return true;
        }

        noerr = manager.check(pdu,oid_tab);   
    
        if (noerr) 
        {      
           table.addRow(pdu);
           nrow ++;
           // The object IDs of the row just read, one per column, become the start of the GETNEXT,
           // so the walk advances one row per response.
           for(int i = 0; i<ncol ;i++)
	       oids[i] = (pdu.getObjectID(i)).toString();
           
           recentPDU = manager.snmpAsyncOp(sets, session, oids, GETNEXT, null,0);
           recentID = recentPDU.getReqid();
           outstandID = recentID;
        }
        else{
            System.out.println("DONE: "+reqid);
            done = true;
             }
        return  noerr; 
    }
    public boolean authenticate(SnmpPDU pdu, String community)
    {
    return true;
    }

  public void debugPrint(String s)
  {
  }
  
  /**
   * controlla lo stato della richiesta (in timeout o no)
   */
  public boolean checkTimeout(SnmpSession session)
  {
      // Only the latest outstanding request is checked; a timeout ends the walk and keeps the rows
      // gathered so far.
      if (session.checkTimeout(outstandID))
      {
        done = true;
        return true;
      }
      else
       return false;
  }
  /**
   * RITORNA LO STATO DI done
   */
  public boolean hasDone(){return done;};
  
  /**
   * RITORNA LA TABELLA RESULTANTE DALLA QUERY
   */
  public snmpTable getAnswer(){return table;};
   
    
}
