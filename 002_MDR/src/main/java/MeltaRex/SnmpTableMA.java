/*
 * Retrieves one SNMP table from each target by walking its columns with GetNext requests.
 * putArgument takes the table OID, column suffixes and column count from an InfoTable. getTable
 * starts from getCols and sends all columns in one PDU per step through snmpOp. It adds each
 * accepted response as a row of an snmpTable and feeds the returned OIDs back as the next request,
 * stopping when check rejects a reply. doLocalJob stores the table at index current and advances
 * the itinerary.
 */
package MeltaRex;

import MonitorConfig.snmpTable;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.PrintStream;

public class SnmpTableMA extends SnmpV3MobileManager {

	String tab;
	String[] columns;
	int Ncol;

	public void putArgument(Object arg) {
		InfoTable t = (InfoTable) arg;
		super.putArgument(t);
		tab = t.getTab();
		columns = t.getCols();
		Ncol = t.getNCol();
	}
	public void run() {
		super.run();
	}
	public void goNext() {
		super.goNext();
	}
	public void doLocalJob(Settings settings, SnmpSession session) {
		PrintStream out = agentSystem.getOut();
		snmpTable result = getTable(settings, session);
		// The target counts as successful even when the walk ended at once; an empty table is
		// stored rather than null.
		result_code[current] = true;
		job_result.add(current, result);
		session.close();
		api.close();
		current++;
		if (current != Ntargets)
			nexthop = targets[current];
		goNext();
	}
	snmpTable getTable(Settings settings, SnmpSession session) {
		PrintStream out = agentSystem.getOut();
		boolean doLoop = true;
		SnmpPDU pdu = new SnmpPDU();
		snmpTable newt = new snmpTable(tab, Ncol, debug, out);
		String[] cols = getCols();
		while (doLoop) {
			pdu = snmpOp(settings, session, cols);
			doLoop = check(pdu);
			if (!doLoop)
				break;
			newt.addRow(pdu);
			// Replacing each request OID with the one just returned moves every column forward one
			// row. A request for ".1.2.3.1" and ".1.2.3.2" answered with ".1.2.3.1.7" and
			// ".1.2.3.2.7" next asks for the rows after index 7.
			for (int i = 0; i < cols.length; i++)
				cols[i] = pdu.getObjectID(i).toString();
		}
		return newt;
	}
	public String[] getCols() {
		String[] cols = new String[Ncol];
		// Column OIDs are tab and a suffix joined by a dot: tab ".1.2.3" with columns "1" and "2"
		// gives ".1.2.3.1" and ".1.2.3.2".
		for (int i = 0; i < Ncol; i++)
			cols[i] = "" + tab + "." + columns[i];
		return cols;
	}
	boolean check(SnmpPDU response) {
		PrintStream out = agentSystem.getOut();
		if (response == null) {
			trace_err(out, getHeader() + " NULL PDU in response");
			return false;
		}
		if (response.getErrstat() > 0) {
			trace_err(out, getHeader() + " Error occurred in PDU " + response.getError());
			response.fix();
			return false;
		}
		int vb_length = response.getVariableBindings().size();
		int i = 0;
		boolean in_table = true;
		// Ends the walk as soon as any returned OID leaves the table; the trailing dot keeps
		// ".1.2.30.1" from counting as part of table ".1.2.3".
		while (in_table && i < vb_length)
			in_table = response.getObjectID(i++).toString().startsWith("" + tab + ".");
		return in_table;
	}
	SnmpPDU snmpOp(Settings settings, SnmpSession session, String[] oids) {
		PrintStream out = agentSystem.getOut();
		SnmpPDU pdu = new SnmpPDU();
		pdu.setCommand((byte) -95); // GetNext request
		for (int i = 0; i < oids.length; i++) {
			SnmpOID oid = new SnmpOID(oids[i]);
			// An unparsable OID aborts the step with a null PDU, which check treats as the end of
			// the walk.
			if (oid.toValue() == null) {
				trace_err(out, getHeader() + " Invalid OID argument: " + oids[i]);
				return null;
			}
			pdu.addNull(oid);
		}
		pdu.setUserName(settings.userName.getBytes());
		if (session.getVersion() == 3) {
			if (!settings.config) {
				USMUtils.init_v3_params(settings.userName, settings.authProto, settings.authPwd, settings.privPwd, session.getPeername(), session.getRemotePort(), session);
			}
			pdu.setContextName(settings.contextName.getBytes());
			pdu.setContextID(settings.contextID.getBytes());
		}
		try {
			return session.syncSend(pdu);
		} catch (SnmpException e) {
			trace_err(out, getHeader() + " Error sending PDU" + e.getMessage());
			return null;
		}
	}
	void ShowJob(PrintStream out) {
		out.println("Data retrieved from " + getID().toString());
		for (int i = 0; i < Ntargets; i++) {
			out.println(targets[i].toString());
			snmpTable st = (snmpTable) job_result.elementAt(i);
			// A missing table is printed as "Null result" instead of being skipped.
			if (st == null)
				out.println("Null result");
			else
                    		st.printTable(out);
		}
	}

}
