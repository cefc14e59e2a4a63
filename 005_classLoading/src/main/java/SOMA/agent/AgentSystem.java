/*
 * Gives one agent its view of the place: output, console input and names come from the
 * Environment. go and idle set the agent's start method before handing control to its AgentWorker.
 * go serializes the agent and asks the AgentManager to transfer it, restoring the old start method
 * if the transfer fails.
 */
package SOMA.agent;

import SOMA.Environment;
import SOMA.agent.classLoading.AgentOutputStream;
import SOMA.naming.PlaceID;
import SOMA.utility.IndexHashtable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** An agent's handle on the place where it is. */
public class AgentSystem {

    /** Objects that the agents of this place share. */
    public IndexHashtable sharedObjects;

    private final Environment env;

    private final AgentWorker worker;

    public AgentSystem(Environment env, AgentWorker worker) {
        this.env = env;
        this.worker = worker;
        sharedObjects = env.agentManager.sharedObjects;
    }

    public PrintStream getOut() {
        return env.out;
    }

    /** The place's console: its lines come here while this agent runs. */
    public InputStream getIn() {
        // Also makes this worker the console's reader, so the place's console lines go to this
        // agent.
        return env.getIn(worker);
    }

    public PlaceID getPlaceID() {
        return env.placeID;
    }

    public PlaceID[] getPlaces() {
        return env.placeNameService.getPlacesArray();
    }

    public PlaceID[] getDomains() {
        return env.domainNameService.getDomainsArray();
    }

    public Environment getEnvironment() {
        return env;
    }

    public void sendMessage(Message m) {
        env.agentManager.sendMessage(m);
    }

    void go(Agent agent, PlaceID dest, String method) throws CantGoException {
        String old = agent.start;
        // Set before writeObject, so the copy that is sent starts at method.
        agent.start = method;
        // Marks the worker as moving before serializing, so messages that arrive during the move
        // wait in its pending list.
        worker.beginMove();
        boolean ok = false;
        String why = "can't reach " + dest;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            AgentOutputStream out = new AgentOutputStream(bytes, agent);
            out.writeObject(agent);
            out.close();
            ok = env.agentManager.transfer(agent.getID(), agent.getClass().getName(), bytes.toByteArray(), worker.traceable, dest);
        } catch (Exception e) {
            why = "can't send agent to " + dest + ": " + e;
        } finally {
            if (!ok)
                agent.start = old;
            // Runs on success and on failure: endMove(ok) returns the pending messages when the
            // agent left, or puts them back in its mailbox when it stayed.
            env.agentManager.moved(worker, ok ? dest : null, worker.endMove(ok));
        }
        if (!ok)
            throw new CantGoException(why);
    }

    void idle(Agent agent, String method) {
        agent.start = method;
        worker.goIdle();
    }
}
