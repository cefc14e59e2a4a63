/*
 * Walks an SNMP table like SnmpTableMA but keeps only rows whose value in one chosen column passes
 * a lower and/or upper bound test. putArgument reads the column OID, bounds and comparison
 * operators from an InfoFiltering. FilterTable repeatedly sends GetNext requests for all columns
 * and tests each returned row with verifyRange. It adds matches to a new snmpTable and counts them
 * into match_rows. verifyRange picks integer, long or string comparison from the value's type and
 * passes each bound to verify, which maps a compareTo sign onto an operator string.
 */
package MeltaRex;

import MonitorConfig.snmpTable;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.PrintStream;

public class SnmpFilterTableMA extends SnmpTableMA {

	String col = null;
	String rif_inf = null;
	String rif_sup = null;
	String cond_inf = null;
	String cond_sup = null;
	/**
	 * One match count per target, indexed like targets.
	 */
	int match_rows[];

	public void putArgument(Object arg) {
		InfoFiltering i = (InfoFiltering) arg;
		super.putArgument(i);
		col = i.getOIDRif();
		rif_inf = i.getInfVal();
		rif_sup = i.getSupVal();
		cond_inf = i.getInfCond();
		cond_sup = i.getSupCond();
		match_rows = new int[Ntargets];
	}
	public void run() {
		super.run();
	}
	public void goNext() {
		super.goNext();
	}
	public void doLocalJob(Settings settings, SnmpSession session) {
		snmpTable result = FilterTable(settings, session);
		result_code[current] = true;
		job_result.add(current, result);
		session.close();
		api.close();
		current++;
		if (current != Ntargets)
			nexthop = targets[current];
		goNext();
	}
	public snmpTable FilterTable(Settings settings, SnmpSession session) {
		PrintStream out = agentSystem.getOut();
		int lpt = col.lastIndexOf('.');
		// The last dotted component of col is read as a 1-based position within the requested
		// columns: for col ending in ".3" the test reads variable index 2 of each response.
		int NumCol = Integer.parseInt(col.substring(++lpt));
		boolean doLoop = true;
		int i = 1;
		int match = 0;
		SnmpPDU pdu = new SnmpPDU();
		snmpTable newt = new snmpTable(tab, Ncol, debug, out);
		String[] cols = getCols();
		while (doLoop) {
			pdu = snmpOp(settings, session, cols);
			doLoop = check(pdu);
			if (!doLoop)
				break;
			if (verifyRange(pdu.getVariable(NumCol-1))) {
				newt.addRow(pdu);
                                match++;
			}
			// Each response's OIDs become the next GetNext request, so the loop advances one row
			// per pass until check rejects a reply.
			for (i = 0; i < Ncol; i++)
				cols[i] = pdu.getObjectID(i).toString();
		}
	match_rows[current] = match;
	return newt;
	}
	boolean verifyRange(SnmpVar var) {
		int c1, c2;
		byte type = var.getType();
		// With no lower bound, only the upper bound is tested, through verifyCond's
		// value-versus-reference comparison.
		if (rif_inf.equals("ANY"))
			return verifyCond(var, cond_sup, rif_sup);
		if (rif_sup.equals("ANY")) {
			// verifyCond compares value to reference, the reverse of the ranged branch's
			// rif_inf.compareTo(value), so the lower operator is mirrored: "<=" becomes ">=" and
			// "<" becomes ">". For cond_inf "<", rif_inf 10 and value 12, the operator becomes
			// ">", and 12 compared with 10 gives a positive sign, so the row matches. The field
			// itself is overwritten, and later calls leave it unchanged because ">=" and ">" map
			// to themselves.
			if (cond_inf.endsWith("="))
				cond_inf = ">=";
			else
				cond_inf = ">";
			return verifyCond(var, cond_inf, rif_inf);
		}
		// 2: integer; 65, 70, 66, 67: long-valued types; the rest compare as strings
		if (type == 2) {
			Integer nv = (Integer) var.toValue();
			Integer infv = new Integer(rif_inf);
			Integer supv = new Integer(rif_sup);
			c1 = infv.compareTo(nv);
			c2 = nv.compareTo(supv);
		}
		else if (type == 65 || type == 70 || type == 66 || type == 67) {
			Long nv = (Long) var.toValue();
			Long infv = new Long(rif_inf);
			Long supv = new Long(rif_sup);
			c1 = infv.compareTo(nv);
			c2 = nv.compareTo(supv);
		}
		else if (type == 3 || type == 64 || type == 64
				 || type == 69 || type == 68 || type == 4 || type == 6) {
			// String-typed values compare lexicographically, so "9" sorts after "10".
			String nv = var.toString();
			c1 = new String(rif_inf).compareTo(nv);
			c2 = nv.compareTo(new String(rif_sup));
		} else
			return false;
		// c1 orders bound before value, and c2 orders value before bound. With bounds 5 and 10,
		// both operators "<" and value 7, c1 and c2 are negative and the row passes.
		if (verify(c1, cond_inf) && verify(c2, cond_sup))
			return true;
		return false;
	}
	boolean verifyCond(SnmpVar var, String cond, String rif) {
		int c;
		byte type = var.getType();
		// An "ANY" reference accepts every value, while a type outside the listed codes is
		// rejected.
		if (rif.equals("ANY"))
			return true;
		if (type == 2) {
			Integer nv = (Integer) var.toValue();
			Integer val = new Integer(rif);
			c = nv.compareTo(val);
		}
		else if (type == 65 || type == 70 || type == 66 || type == 67) {
			Long nv = (Long) var.toValue();
			Long val = new Long(rif);
			c = nv.compareTo(val);
		}
		else if (type == 3 || type == 64 || type == 64
				 || type == 69 || type == 68 || type == 4 || type == 6) {
			String nv = var.toString();
			c = nv.compareTo(new String(rif));
		}
		else
			return false;
		return verify(c, cond);
	}
	boolean verify(int c, String cond) {
		// Only the sign of c matters: "=" fails whenever c is nonzero, and an unrecognized
		// operator never matches.
		if (c == 0 && (cond.equals("=") || cond.equals(">=") || cond.equals("<=")))
			return true;
		if (c < 0 && cond.startsWith("<"))
			return true;
		if (c > 0 && cond.startsWith(">"))
			return true;
		return false;
	}
}
