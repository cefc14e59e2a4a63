/*
 * Base mobile agent that carries an SNMP job along a list of places, runs it against the SNMP
 * agent at each place and brings the results home. putArgument loads destinations, ports, versions
 * and the delegator from a DrivePlan. run records the home place and calls goNext, which either
 * moves to nexthop to continue in prepareLocalJob or goes home once current reaches Ntargets.
 * prepareLocalJob opens a session to the local SNMP port, and doLocalJob performs the job, records
 * one result per target and advances current. EndofPlan sends job_result to the delegator.
 */
package MeltaRex;

import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.utility.Chronometer;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.PrintStream;
import java.util.Vector;

public class SnmpMobileManager extends Agent {

	AgentID delegator = null;
	PlaceID[] targets = null;
	int[] snmpPorts = null;
	int[] snmpVs = null;
	boolean debug = false;
	Chronometer Crono = new Chronometer("Total Time");
	transient SnmpAPI api;
	PlaceID home;
	PlaceID nexthop;
	int current;
	String identity;
	int Ntargets;
	/**
	 * job_result and result_code are indexed like targets; each visit adds exactly one entry at
	 * index current, so Vector.add(current, ...) appends in order.
	 */
	Vector job_result = null;
	boolean[] result_code;

	public void putArgument(Object arg) {
		DrivePlan p = (DrivePlan) arg;
		targets = p.getDestinations();
		snmpPorts = p.getPorts();
		snmpVs = p.getVersions();
		debug = p.isDebug();
		delegator = p.getDelegator();
		current = 0;
		Ntargets = targets.length;
		job_result = new Vector(Ntargets);
		result_code = new boolean[Ntargets];
		identity = "\"" + getID().toString() + "\"";
	}
	public void run() {
		PrintStream out = agentSystem.getOut();;
		try {
			home = agentSystem.getPlaceID();
			// Reads targets[0], so an empty destination list throws here, and the catch only
			// prints the exception.
			nexthop = targets[current];
			Crono.Start();
			goNext();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void goNext() {
		PrintStream out = agentSystem.getOut();
		if (current == Ntargets)
			goHome();
		else
			try {
				// Passes prepareLocalJob as the method to continue in at nexthop.
				go(nexthop, "prepareLocalJob");
			}
			catch (Exception e) {
				e.printStackTrace(out);
		}
	}
	public void prepareLocalJob() {
		PrintStream out = agentSystem.getOut();
		// If the agent landed somewhere other than the expected target, that target is marked
		// failed with a null result and the itinerary moves on.
		if (!agentSystem.getPlaceID().equals(targets[current])) {
			trace_err(out, getHeader() + " Wrong Target. Right is: " + targets[current]);
			job_result.add(current,null);
			result_code[current] = false;
			current++;
			if (current != Ntargets)
				nexthop = targets[current];
			goNext();
			return;
		}
		api = new SnmpAPI();
		api.start();
		SnmpSession session = new SnmpSession (api);
		session.setRemotePort(snmpPorts[current]);
		// The agent queries the SNMP agent on its own host, using the port and protocol version
		// planned for this target.
		session.setPeername("127.0.0.1"); // (local host)
		if (snmpVs[current] == 3)
			session.setUserName(new String("initial").getBytes());
		session.setVersion(snmpVs[current]);
		try {
			session.open();
		}
		catch (SnmpException e) {
			// A failed open is only traced; doLocalJob still runs with this session.
			trace_err(out, getHeader() + " Error opening the session");
		}
		doLocalJob(session);
	}
	public void doLocalJob(SnmpSession session) {
		String result = checkSys(session);
		job_result.add(current, result);
		// A null description, whether from an exception or an empty answer, marks the target as
		// failed.
		result_code[current] = (result != null);
		session.close();
		api.close();
		current++;
		if (current != Ntargets)
			nexthop = targets[current];
		goNext();
	}
	String checkSys(SnmpSession session) {
		SnmpVar response_var = null;
		try {
			// Asks for the MIB-II sysDescr.0 scalar, whose value becomes the per-target result
			// string.
			response_var = session.get(".1.3.6.1.2.1.1.1.0");
		}
		catch (SnmpException e) {
			return null;
		}
		if (response_var != null)
			return (String) response_var.toValue();
		return null;
	}
	public void goHome() {
		try {
			go(home, "EndofPlan");
		}
		catch (Exception e) {
			e.printStackTrace(agentSystem.getOut());
		}
	}
	public Message EndofPlan() {
		Message m = new Message(job_result, getID(), delegator);
		agentSystem.getEnvironment().agentManager.sendMessage(m);
		PrintStream out = agentSystem.getOut();
		Crono.Stop();
		out.println(getHeader() + " JOB DONE IN " + Crono.toString());
		return m;
	}
	public String getHeader() {
		String p = agentSystem.getPlaceID().toString();
		 // The header names the agent and its current place, so messages show where along the
		 // itinerary they were produced.
		 return "@@@@@ " + identity + " on " + p + ": ";
	}
	void ShowJob(PrintStream out) {
		out.println(getHeader() + " Data retrieved from " + getID().toString());
		for (int i = 0; i < Ntargets; i++) 
			out.println(targets[i].toString() + ":" + (String) job_result.elementAt(i));
	}
	void trace(PrintStream out, String s) {
		if (debug)
			out.println(s);
	}
	void trace_err(PrintStream out, String s) {
		// Both trace helpers print nothing unless the plan enabled debug.
		if (debug) {
			out.print(this.getClass().getName() + ">");
			out.println(s);
		}
	}
}
