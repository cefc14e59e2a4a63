package SOMA.agent;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;

/**
 * An agent: the place calls putArgument, then run on the agent's own thread. The agent moves with
 * go, parks with idle; start names the method the place calls when it starts the agent again.
 */
public abstract class Agent implements Serializable {

    /** The agent's handle on the place where it is now (set by the place at each arrival). */
    protected transient AgentSystem agentSystem;

    public Mailbox mailbox;

    /** Method the place calls at the next start: run at first, then go's and idle's argument. */
    protected String start = "run";

    AgentID agentID;

    public AgentID getID() {
        return agentID;
    }

    /**
     * Moves the agent, as it is at this call, to dest (a domain: its default place), where
     * method() is called on a new thread. Returns when the agent has arrived; this copy should
     * then end.
     */
    protected void go(PlaceID dest, String method) throws CantGoException {
        agentSystem.go(this, dest, method);
    }

    /** Parks the agent: the next message that arrives starts method(). */
    protected void idle(String method) {
        agentSystem.idle(this, method);
    }

    /** Called by the place when it stops the agent. */
    public void stop() {
    }

    /** Receives the launch argument, before run. */
    public void putArgument(Object argument) {
    }

    public abstract void run();
}
