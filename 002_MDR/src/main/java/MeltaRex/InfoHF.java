/*
 * Pairs an atomic SNMP operation with an expression and, for table walks, a row-identifier OID.
 */
package MeltaRex;

import java.io.Serializable;

public class InfoHF implements Serializable
{
    InfoAtomicSnmpOp sub=null;
    String HF;
    String rowID=null;

    /**
     * This constructor leaves rowID null, so HealthMA takes the single-GET path.
     */
    public InfoHF(InfoAtomicSnmpOp a, String s)
    {
	sub=a;
	HF=s;
    }
    public InfoHF(InfoAtomicSnmpOp a, String s, String r)
    {
	sub=a;
	HF=s;
	rowID=r;
    }
    public String getHF() {return HF;}
    public String getrowID() {return rowID;}
}
