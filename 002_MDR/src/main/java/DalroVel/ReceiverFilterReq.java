/*
 * Walks an SNMP table asynchronously like its parent, but keeps a row only when one chosen column
 * passes the range test of verifyRange. Each accepted response starts a GETNEXT for the next row,
 * and a rejected response marks the walk done.
 */
package DalroVel;

import MonitorConfig.snmpTable;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

import java.io.PrintStream;

class ReceiverFilterReq extends ReceiverTableReq {
  String rif_inf, cond_inf, oid_col, cond_sup, rif_sup;
  int Ncol;
  
  protected ReceiverFilterReq(StaticManager manager,snmpTable table, int pendID,String rif_inf, String cond_inf, 
                              String oid_col, String cond_sup, String rif_sup, boolean dead,PrintStream o) 
  {
    super(manager,table,pendID,dead,o); 
    // The column number is the text after the last dot of oid_col, so "x.y.5" gives 5 and the
    // value is read at variable index 4; a non-numeric tail makes parseInt throw.
    int i= oid_col.lastIndexOf('.')+1;
    Ncol=Integer.parseInt(oid_col.substring(i));
    this.rif_inf=rif_inf; this.rif_sup=rif_sup; 
    this.cond_inf=cond_inf; this.cond_sup=cond_sup;
  }
 public boolean callback(SnmpSession session,SnmpPDU pdu, int reqid) 
 {
   String [] oids = new String[ncol];
   boolean noerr = true;
   
   // Unlike the parent, a reply with an unexpected request ID returns false here.
   if (outstandID != reqid)
   {
        trace_err("Answer received not excpected");
        return false;
   }
   
   noerr = manager.check(pdu,oid_tab);   
    
   if (noerr) 
      {  
       if (manager.verifyRange( pdu.getVariable(Ncol-1), rif_inf,cond_inf,cond_sup,rif_sup))
           {       
            table.addRow(pdu);
            nrow ++;
           }                    
           // The walk moves on even when the row was filtered out, so rows that are skipped still
           // advance the cursor.
           for(int i = 0; i<ncol ;i++)
	       oids[i] = (pdu.getObjectID(i)).toString();
           
           recentPDU = manager.snmpAsyncOp(sets, session, oids, GETNEXT, null,0);
           recentID = recentPDU.getReqid();
           outstandID = recentID;
       }
   else 
       done=true;

 return noerr;
  
 }
}// ReceiverFilterReq class
