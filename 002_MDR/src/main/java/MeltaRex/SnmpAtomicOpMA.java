/*
 * Runs one SNMP request, with a command the caller chooses, against each target agent in turn and
 * collects the returned values. putArgument copies the OIDs, command byte and extra arguments from
 * an InfoAtomicSnmpOp before the inherited itinerary starts. At each target, doLocalJob builds and
 * sends the PDU through snmpOp and validates the reply with check. It then stores either an array
 * of SnmpVar values or null at index current of job_result, advances current and hands control
 * back to goNext. ShowJob later pairs the stored values with the requested OIDs.
 */
package MeltaRex;

import SOMA.agent.Message;

import DalroVel.Settings;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.USMUtils;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class SnmpAtomicOpMA extends SnmpV3MobileManager {
     
	/**
	 * These three fields are set only in putArgument, so every target receives the same request.
	 */
	String[] reqOIDs = null;
	byte op_snmp;
	String[] argsop = null; 

	public void putArgument(Object arg) {
		InfoAtomicSnmpOp i = (InfoAtomicSnmpOp) arg;
		super.putArgument(i);
		reqOIDs = i.getIDs();
		op_snmp = i.getOp();
                argsop = i.getExtra();
	}

	public void run() {
		super.run();
	}
	public void goNext() {
		super.goNext();
	}
	public void doLocalJob(Settings settings, SnmpSession session) {
		PrintStream out = agentSystem.getOut();
		SnmpPDU response = snmpOp(settings, session, reqOIDs, op_snmp, argsop);
		// A failed request still uses up its slot: result_code and job_result get false and null
		// at index current, so entries stay aligned with targets even when a target fails.
		if (!check(response)) {
			result_code[current] = false;
			job_result.add(current, null);
			session.close();
			api.close();
			current++;
			// Guards the array read, because after the last target current equals Ntargets and
			// targets[current] would be out of bounds.
			if (current != Ntargets)
				nexthop = targets[current];
			goNext();
			return;
		}
		Vector vb = response.getVariableBindings();
		SnmpVar[] bindings = new SnmpVar[vb.size()];
		int i = 0;
		// Copies only the values, in response order, so bindings[k] comes from the k-th variable
		// binding of the reply.
		for (Enumeration e = vb.elements(); e.hasMoreElements(); i++)
			bindings[i] = (SnmpVar) ((SnmpVarBind) e.nextElement()).getVariable();
		result_code[current] = true;
		job_result.add(current, bindings);
		session.close();
		api.close();
		current++;
		if (current != Ntargets)
			nexthop = targets[current];
		goNext();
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
		return true;
	}
	SnmpPDU snmpOp(Settings settings, SnmpSession session, String[] oids, byte op, String[] args) {
		PrintStream out = agentSystem.getOut();
		SnmpPDU pdu = new SnmpPDU();
		pdu.setCommand(op);
                // GetBulk request: non-repeaters and max-repetitions come from the extra arguments
                if(op == -91){
                    // Version 0 is SNMPv1, which has no GetBulk, so the request is refused with a
                    // null PDU that check then reports as a failure.
                    if(session.getVersion() == 0){
                        trace_err(out, getHeader() +" Snmpv1 doesn't support GetBulk");
                        return null;
                    }
                    // GetBulk reuses the error-status and error-index fields for non-repeaters and
                    // max-repetitions. args must hold at least two numeric strings, or
                    // Integer.parseInt throws NumberFormatException.
                    pdu.setErrstat(Integer.parseInt(args[0]));
                    pdu.setErrindex(Integer.parseInt(args[1]));
                }
		for (int i = 0; i < oids.length; i++) {
                    SnmpOID oid = new SnmpOID(oids[i]);
                    // An unparsable OID aborts the whole request rather than sending a partial
                    // PDU.
                    if (oid.toValue() == null) {
                        trace_err(out, getHeader() + " Invalid OID argument: " + oids[i]);
                        return null;
                    }
                    pdu.addNull(oid);
		}
		pdu.setUserName(settings.userName.getBytes());
		if (session.getVersion() == 3) {
			// USM parameters are set up here only when settings.config is false, while the context
			// name and ID are set on every v3 PDU.
			if (!settings.config) 
				USMUtils.init_v3_params(settings.userName, settings.authProto, settings.authPwd, settings.privPwd, session.getPeername(), session.getRemotePort(), session);
			pdu.setContextName(settings.contextName.getBytes());
			pdu.setContextID(settings.contextID.getBytes());
		}
		try {
			return session.syncSend(pdu);
		} catch (SnmpException e) {
			trace_err(out, getHeader() + " Sending PDU" + e.getMessage());
			return null;
		}
	}
	public void goHome() {
		super.goHome();
	}
	public Message EndofPlan() {
		return super.EndofPlan();
	}
	void ShowJob(PrintStream out) {
		out.println("Data retrieved from " + getID().toString());
		for (int i = 0; i < Ntargets; i++) {
			out.println(targets[i].toString());
			if (job_result.elementAt(i) == null)
				continue;
			// Prints only the first reqOIDs.length values of each stored array, pairing value j
			// with requested OID j.
			for (int j = 0; j < reqOIDs.length; j++) 
				out.println(reqOIDs[j] + ": " + ((SnmpVar []) job_result.elementAt(i))[j].toTagString());
		}
	}
	
}
