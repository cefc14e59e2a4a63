package SOMA.agent;

import SOMA.Environment;
import SOMA.naming.AgentID;
import SOMA.network.connection.Daemon;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Runs one agent at this place: each start calls the method named by the agent's start field on a
 * new thread.
 */
public class AgentWorker {

    public Agent agent;

    final boolean traceable;

    private final Environment env;

    private Thread thread;

    private Object status = Daemon.OFF;

    private boolean idle, stopped, moving, gone;

    private Vector pending = new Vector();

    public AgentWorker(Environment env, Agent agent, AgentID id, boolean traceable) {
        this.env = env;
        this.agent = agent;
        this.traceable = traceable;
        agent.agentID = id;
        agent.agentSystem = new AgentSystem(env, this);
        if (agent.mailbox == null)
            agent.mailbox = new Mailbox();
    }

    /** Starts the agent; does nothing if it already runs or has left. */
    public synchronized void start() {
        if (gone || (status == Daemon.ON && !idle && !stopped))
            return;
        idle = false;
        stopped = false;
        status = Daemon.ON;
        final Thread previous = thread;
        thread = new Thread("[Agent " + agent.getID() + "]") {
            public void run() {
                execute(previous);
            }
        };
        thread.start();
    }

    /** Calls the agent's start method, once the thread of the previous start has ended. */
    private void execute(Thread previous) {
        try {
            if (previous != null)
                previous.join();
        } catch (InterruptedException e) {
            return;
        }
        String name = agent.start;
        try {
            Method m = agent.getClass().getMethod(name);
            env.out.println(this + " calling method: " + m);
            m.invoke(agent);
        } catch (InvocationTargetException e) {
            env.err.println(this + " " + name + " ended with:");
            e.getCause().printStackTrace(env.err);
        } catch (Exception e) {
            env.err.println(this + " can't call " + name + ": " + e);
        } finally {
            synchronized (this) {
                if (thread == Thread.currentThread())
                    status = Daemon.OFF;
            }
            env.agentManager.ended(this);
        }
    }

    /** True while the agent runs here or waits (idle or stopped) to be started again. */
    public synchronized boolean isAlive() {
        return !gone && (status == Daemon.ON || idle || stopped);
    }

    /** Stops the agent: calls its stop(); start() starts it again at its start method. */
    public void stopAgent() {
        synchronized (this) {
            if (gone || status != Daemon.ON)
                return;
            stopped = true;
        }
        agent.stop();
    }

    /** Puts m in the mailbox (waking an idle agent); false if the agent has left. */
    public boolean deliver(Message m) {
        boolean wake;
        synchronized (this) {
            if (gone)
                return false;
            if (moving) {
                pending.add(m);
                return true;
            }
        }
        agent.mailbox.put(m);
        synchronized (this) {
            wake = idle;
        }
        if (wake)
            start();
        return true;
    }

    synchronized void beginMove() {
        moving = true;
    }

    /** Ends a move: messages that came meanwhile are returned (if it left) or put in the mailbox. */
    Vector endMove(boolean left) {
        Vector v;
        synchronized (this) {
            moving = false;
            gone = left;
            v = pending;
            pending = new Vector();
        }
        if (!left) {
            for (int i = 0; i < v.size(); i++)
                agent.mailbox.put((Message) v.elementAt(i));
            v.clear();
        }
        return v;
    }

    synchronized void goIdle() {
        idle = true;
        if (agent.mailbox.isMessage())
            start();
    }

    public synchronized String toString() {
        String s = "[Worker: [Agent: " + agent.getID() + (traceable ? " traceable" : " not traceable") + "] Status: " + status;
        if (idle)
            s += " IDLE";
        if (stopped)
            s += " STOPPED";
        return s + "]";
    }
}
