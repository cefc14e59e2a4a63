/*
 * Evaluates a space-separated arithmetic expression over SNMP values and stores one result per
 * target before moving the job on to the next target. Without a row identifier, a single GET fills
 * a table from requested OID to value, and the expression is computed on it. With a row
 * identifier, repeated GETNEXT calls walk the table one row at a time and produce a Hashtable from
 * row key to result. The expression is split into tokens, evalHF consumes them recursively, and
 * compute combines each pair of values.
 */
package MeltaRex;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class HealthMA extends SnmpAtomicOpMA
{
    /**
     * The expression to evaluate; its operand names are the requested OIDs.
     */
    String HF=null;
    /**
     * Column OID holding the row key; null selects the single-GET path.
     */
    String rowID=null;

    public void putArgument(Object o)
    {
	InfoHF i=(InfoHF)o;
	HF=i.getHF();
	rowID=i.getrowID();

	// The row identifier goes first in reqOIDs and the existing OIDs shift up by one. For example,
	// [A, B] becomes [rowID, A, B], so the first binding of each table response is the key.
	if (rowID!=null)
	{
	    String v[]=new String[reqOIDs.length];
	    for (int xx=0;xx<reqOIDs.length;xx++)
		v[xx]=reqOIDs[xx];
	    reqOIDs=new String[v.length+1];
	    reqOIDs[0]=rowID;
	    for (int xx=1;xx<reqOIDs.length;xx++)
		reqOIDs[xx]=v[xx-1];
	}
	super.putArgument(i.sub);
	// Extra operation arguments are cleared after the superclass has copied its own.
	argsop=null;
    }

    public void doLocalJob(Settings x, SnmpSession session)
    {
        PrintStream out=agentSystem.getOut();
	// The result is stored at the index of the current target, so results line up with targets.
	if (rowID!=null)  job_result.add(current,snmpTableHF(x,session));
	else  job_result.add(current,snmpHF(x,session));
	
	result_code[current]=true;
        session.close();
        api.close();

	// current must advance before nexthop is read; when the last target is done, nexthop keeps its
	// old value.
	current++;
        if (current!=Ntargets) nexthop=targets[current];
        goNext();
    }

    public Object snmpHF(Settings x, SnmpSession session)
    {
	PrintStream out=agentSystem.getOut();

        // SNMP GET request
        op_snmp=-96;
        // Bindings come back in request order, so the value at position k belongs to reqOIDs[k].
        SnmpPDU response=snmpOp(x,session,reqOIDs,op_snmp,argsop);
	if (response==null)
	{
	    trace_err(out,getHeader()+" NULL PDU in response");
	    return null;
	}
	if (response.getErrstat() > 0)
	{
	    trace_err(out,getHeader()+" Error occurred in PDU "+response.getError());
	    return null;
	}
	Hashtable h=new Hashtable();
	int contatore=0;
	for (Enumeration e = response.getVariableBindings().elements();e.hasMoreElements();)
        {
	    SnmpVarBind vb=(SnmpVarBind)e.nextElement();
            SnmpVar sv = (SnmpVar) vb.getVariable();
	    Object value=sv.toValue();
	    try
	    {
		// Hashtable rejects null values, so an unavailable value aborts the whole evaluation with
		// null.
		h.put(reqOIDs[contatore++],value);
	    }
	    catch(NullPointerException ex)
	    {
		trace_err(out,"Value of variable "+reqOIDs[contatore-1]+" not available");
		return null;
	    }
	}
	ret r=evalHF(new ret(HF),h);
	return r.ris;
    }

    public Hashtable snmpTableHF(Settings x, SnmpSession session)
    {
	PrintStream out=agentSystem.getOut();

        // SNMP GETNEXT request
        op_snmp=-95;
        Object key=null,value=null;
	Hashtable h;
	Hashtable ris=new Hashtable();
	SnmpPDU response;
	boolean ok=true;
	int contatore=1;
	String[] newOids=new String[reqOIDs.length];
	// newOids is a working copy, so reqOIDs keeps the column prefixes that isInTable and the value
	// keys rely on.
	for (int i=0;i<reqOIDs.length;i++)	 newOids[i]=reqOIDs[i];
	while (ok)
	{
	    response=snmpOp(x,session,newOids,op_snmp,argsop);
	    ok=isInTable(response);
	    if (ok)
	    {
		key=null;
		h=new Hashtable();
		contatore=0;
		for (Enumeration e = response.getVariableBindings().elements();e.hasMoreElements();)
		{
		    SnmpVarBind vb=(SnmpVarBind)e.nextElement();
		    // the first binding is the row identifier
		    if (contatore==0)
		    {
			key=((SnmpVar)vb.getVariable()).toValue();
			contatore=1;
			continue;
		    }
		    SnmpVar sv = (SnmpVar) vb.getVariable();
		    value=sv.toValue();
		    try
		    {
			// contatore starts at 1 here, so values line up with reqOIDs after the row identifier.
			h.put(reqOIDs[contatore++],value);
		    }
		    catch(NullPointerException ex)
		    {
			trace_err(out,"Value of variable "+reqOIDs[contatore-1]+" not available");
			return null;
		    }
		}
		// Rows with the same key overwrite one another.
		ris.put(key,evalHF(new ret(HF),h).ris);
		// The returned OIDs become the next GETNEXT request, which moves the walk on by one row.
		for (int i=0;i<newOids.length;i++)
		    newOids[i]=response.getObjectID(i).toString();
	    }
	}
	return ris;
    }

    boolean isInTable(SnmpPDU pdu)
    {
	PrintStream out=agentSystem.getOut();
	if (pdu==null)
	{
	    trace_err(out,getHeader()+" NULL PDU in response");
	    return false;
	}
	if (pdu.getErrstat() > 0)
	{
	    trace_err(out,getHeader()+" Error occurred in PDU "+pdu.getError());
	    pdu.fix();
	    return false;
	}

	boolean ok=true;
	int howMany=pdu.getVariableBindings().size();
	int i=0;

	// The walk stays in the table only while every binding i extends reqOIDs[i] plus a dot. For
	// example, prefix "a.b" accepts "a.b.7" but rejects "a.b7" and "a.c.1".
	while (ok&&i<howMany)
	{
	    String id=pdu.getObjectID(i++).toString();
	    ok=(id.startsWith(reqOIDs[i-1]+"."));
	}
	return ok;
    }

    /**
     * Evaluation state: ris is the value so far, rem the tokens left, consumed in place.
     */
    class ret
    {
	Object ris=null;
	Collection rem=null;
	ret(String s)
	{
	    rem=StringToParameters(s);
	}
	ret(Collection a,Object s)
	{
	    rem=a; ris=s;
	}
    }
    /**
     * Recursive evaluator, left to right: "( a - b - c )" with 10, 4, 1 yields (10-4)-1=5. A "("
     * is evaluated on its own up to its ")", where that evaluation returns. Unknown names read as
     * null.
     */
    ret evalHF(ret r,Hashtable h)
    {
	Object ris=r.ris;
	Collection c=r.rem;

	Iterator i=c.iterator();
	String op=(String)i.next();
	i.remove();

	String var=null;
	Object riss=null;
	if (op.equals("("))
	    riss=evalHF(new ret(c,null),h).ris;
	else if (op.equals("*")||op.equals("+")||op.equals("-")||op.equals("/"))
	{
	    var=(String)i.next();
	    i.remove();
	    // An operand of "(" evaluates the bracketed subexpression first and then applies op to its
	    // value.
	    riss=compute(ris,op,var.equals("(")?evalHF(new ret(c,null),h).ris:h.get(var));
	}
	else if (op.equals(")"))
	    return new ret(c,ris);
	else
	    riss=h.get(op);
	// The recursion ends when the tokens run out or a ")" is reached.
	if (c.isEmpty()) return new ret(c,riss);
	return evalHF(new ret(c,riss),h);
    }

    Object compute(Object a, String b, Object c)
    {
	// A null operand yields the other one, so a leading value works and missing values are
	// skipped: null + 5 gives 5.
	if (a==null) return c;
	if (c==null) return a;
	// Only Long with Long or Integer with Integer is computed; mixed types or an unknown operator
	// give null. Division truncates, so 7 / 2 gives 3, and dividing by zero throws
	// ArithmeticException.
	if (a instanceof Long && c instanceof Long)
	{
	    long aa=((Long)a).longValue();
	    long cc=((Long)c).longValue();
	    if (b.equals("+")) return new Long(aa+cc);
	    if (b.equals("-")) return new Long(aa-cc);
	    if (b.equals("*")) return new Long(aa*cc);
	    if (b.equals("/")) return new Long(aa/cc);
	}
	if (a instanceof Integer && c instanceof Integer)
	{
	    int aa=((Integer)a).intValue();
	    int cc=((Integer)c).intValue();
	    if (b.equals("+")) return new Integer(aa+cc);
	    if (b.equals("-")) return new Integer(aa-cc);
	    if (b.equals("*")) return new Integer(aa*cc);
	    if (b.equals("/")) return new Integer(aa/cc);
	}
	return null;
    }

    public Collection StringToParameters(String s)
    {
        String delimiters = " ";
        Collection result = new Vector();
        // Delimiters are returned and then dropped, so runs of spaces leave no empty tokens. "( a
        // + b )" gives five tokens, but "(a" stays a single token.
        StringTokenizer st = new StringTokenizer(s, delimiters,true);
	try
	{
	    while (st.hasMoreTokens())
	    {
                String nextToken = st.nextToken();
                if (delimiters.indexOf(nextToken) == -1)
                    result.add(nextToken);
            }
        }
        catch(NoSuchElementException e)
        {
            return result;
        }
        return result;
    }

}
