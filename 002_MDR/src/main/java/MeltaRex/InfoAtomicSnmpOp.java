/*
 * Serializable job description for one SNMP operation: the OIDs to request, the operation type and
 * any extra arguments, together with the configuration and target data from its superclass.
 */
package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;

public class InfoAtomicSnmpOp extends InfoBasedOnConfig implements Serializable
{
    String[] OIDs=null;
    byte op_type;
    String[] argsop=null;

    public InfoAtomicSnmpOp(AgentID a,PlaceID[] b,int[] c, int[] d,String[] e,String file,String[] f, byte g,String[] extra, boolean bagging)
    {
	super(a,b,c,d,e,file,bagging);
	OIDs=f;
	op_type=g;
	argsop=extra;
    }

    public String[] getIDs()
    {
	return OIDs;
    }

    public byte getOp() { return op_type; }

    /**
     * Throws NullPointerException when no OIDs were given.
     */
    public int getNReq()
    {
	return OIDs.length;
    }

    public String[] getExtra()
    {
	return argsop;
    }

}
