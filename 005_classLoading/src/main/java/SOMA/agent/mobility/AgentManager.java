package SOMA.agent.mobility;

import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.AgentWorker;
import SOMA.agent.Message;
import SOMA.agent.classLoading.AgentClassLoader;
import SOMA.agent.classLoading.AgentInputStream;
import SOMA.agent.classLoading.ClassManager;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.network.connection.Command;
import SOMA.utility.IndexHashtable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates the agents of this place, receives the agents that arrive and routes messages: to the
 * agent if it is here, else where it went from here, else to its home, which knows where it is.
 */
public class AgentManager {

    /** An agent that moves here, with the method to call on arrival (its start field). */
    static class TransferCommand extends Command {
        String agentClass;
        AgentID id;
        byte[] agent;
        boolean traceable;

        TransferCommand(String agentClass, AgentID id, byte[] agent, boolean traceable) {
            this.agentClass = agentClass;
            this.id = id;
            this.agent = agent;
            this.traceable = traceable;
        }

        public void run() {
            try {
                env.agentManager.arrive(this);
            } catch (Exception e) {
                e.printStackTrace(env.err);
                throw new IllegalStateException("agent " + id + " can't arrive: " + e);
            }
        }

        public String toString() {
            return "[TransferCommand agent " + id + " " + agentClass + " " + agent.length + " bytes]";
        }
    }

    /** A serialized message on its way to the agent. */
    static class MessageCommand extends Command {
        byte[] message;
        AgentID to;
        int hops;

        MessageCommand(byte[] message, AgentID to, int hops) {
            this.message = message;
            this.to = to;
            this.hops = hops;
        }

        public void run() {
            env.agentManager.route(message, to, hops);
        }
    }

    /** Tells an agent's home where the agent has arrived. */
    static class LocationCommand extends Command {
        AgentID id;
        PlaceID place;

        LocationCommand(AgentID id, PlaceID place) {
            this.id = id;
            this.place = place;
        }

        public void run() {
            AgentManager am = env.agentManager;
            synchronized (am.agents) {
                if (!am.agents.containsKey(id))
                    am.whereabouts.put(id, place);
            }
        }
    }

    public IndexHashtable indexStore = new IndexHashtable();

    /** The table behind every agent's agentSystem.sharedObjects at this place. */
    public IndexHashtable sharedObjects = new IndexHashtable();

    public ClassManager agentClassManager;

    public ClassManager cacheClassManager;

    private final Environment env;

    /** AgentID -> AgentWorker of the agents at this place. */
    private final Hashtable agents = new Hashtable();

    /** AgentID -> PlaceID: where agents went from here, and where this place's agents are. */
    private final Hashtable whereabouts = new Hashtable();

    private int lastID = 0;

    public AgentManager(Environment env, ClassManager agentClassManager, ClassManager cacheClassManager) {
        this.env = env;
        this.agentClassManager = agentClassManager;
        this.cacheClassManager = cacheClassManager;
    }

    /**
     * Creates an agent of class className (from the agents' class directory, or from the
     * platform's class path if systemClassLoader), gives it the argument and starts its run().
     * @return its worker, or null if it could not be created
     */
    public AgentWorker createAgent(String className, Object argument, boolean systemClassLoader, boolean traceable) {
        AgentID id;
        synchronized (this) {
            id = new AgentID(env.placeID, ++lastID);
        }
        try {
            ClassLoader loader = systemClassLoader ? AgentManager.class.getClassLoader()
                : env.createClassLoader(className, id);
            if (loader instanceof AgentClassLoader)
                id = ((AgentClassLoader) loader).getAgentID(); // a secure place's loader holds the signed ID
            Agent agent = (Agent) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
            AgentWorker w = new AgentWorker(env, agent, id, traceable);
            agents.put(id, w);
            try {
                agent.putArgument(argument);
            } catch (RuntimeException e) {
                agents.remove(id);
                throw e;
            }
            w.start();
            return w;
        } catch (Throwable t) {
            env.err.println("Can't create agent " + className + ": " + t);
            return null;
        }
    }

    /** The agents at this place (running, idle or stopped). */
    public AgentWorker[] getAgents() {
        synchronized (agents) {
            return (AgentWorker[]) agents.values().toArray(new AgentWorker[0]);
        }
    }

    public AgentWorker getAgent(AgentID id) {
        return (AgentWorker) agents.get(id);
    }

    /** Delivers m to m.to wherever that agent is. */
    public void sendMessage(Message m) {
        AgentWorker w = (AgentWorker) agents.get(m.to);
        if (w != null && w.deliver(m))
            return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(m);
            out.close();
            route(bytes.toByteArray(), m.to, 0);
        } catch (IOException e) {
            env.err.println("Can't send " + m + ": " + e);
        }
    }

    void route(byte[] message, AgentID to, int hops) {
        AgentWorker w = (AgentWorker) agents.get(to);
        if (w != null) {
            try {
                if (w.deliver(readMessage(message, w.agent.getClass().getClassLoader())))
                    return;
            } catch (Exception e) {
                env.err.println("Can't read a message to " + to + ": " + e);
                return;
            }
        }
        PlaceID next = (PlaceID) whereabouts.get(to);
        if (next == null && !env.placeID.equals(to.getHome()))
            next = to.getHome();
        if (next == null || hops > 30) {
            env.err.println("No agent " + to + ": message dropped");
            return;
        }
        if (hops > 2) {
            // the agent is on its way: let it arrive
            try { Thread.sleep(200); } catch (InterruptedException e) { }
        }
        if (!env.networkManager.sendCommand(next, new MessageCommand(message, to, hops + 1)))
            env.err.println("Can't reach " + next + ": message to " + to + " dropped");
    }

    private Message readMessage(byte[] message, final ClassLoader loader) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message)) {
            protected Class resolveClass(ObjectStreamClass osc) throws IOException, ClassNotFoundException {
                try {
                    return Class.forName(osc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(osc);
                }
            }
        };
        return (Message) in.readObject();
    }

    /** Sends a serialized agent to dest; true when it has arrived there. */
    public boolean transfer(AgentID id, String agentClass, byte[] agent, boolean traceable, PlaceID dest) {
        return env.networkManager.sendCommand(dest, new TransferCommand(agentClass, id, agent, traceable));
    }

    /**
     * After a go: if dest is not null the agent has left for dest with the pending messages. If it
     * has arrived here again (dest is this place), its new worker stays and no whereabouts are kept.
     */
    public void moved(AgentWorker w, PlaceID dest, Vector pending) {
        if (dest == null)
            return;
        AgentID id = w.agent.getID();
        synchronized (agents) {
            if (agents.get(id) == w)
                agents.remove(id);
            if (!agents.containsKey(id))
                whereabouts.put(id, dest);
        }
        env.released(w);
        for (int i = 0; i < pending.size(); i++)
            sendMessage((Message) pending.elementAt(i));
    }

    /** Called when an agent's thread ends: an agent that is neither idle, stopped nor gone is done. */
    public void ended(AgentWorker w) {
        if (w.isAlive())
            return;
        synchronized (agents) {
            if (agents.get(w.agent.getID()) == w)
                agents.remove(w.agent.getID());
        }
        env.released(w);
    }

    void arrive(TransferCommand c) throws Exception {
        AgentClassLoader loader = env.createClassLoader(c.agentClass, c.id);
        Agent agent = (Agent) new AgentInputStream(new ByteArrayInputStream(c.agent), loader).readObject();
        AgentWorker w = new AgentWorker(env, agent, c.id, c.traceable);
        synchronized (agents) {
            agents.put(c.id, w);
            whereabouts.remove(c.id);
        }
        final PlaceID home = c.id.getHome();
        if (!home.equals(env.placeID)) {
            final LocationCommand lc = new LocationCommand(c.id, env.placeID);
            new Thread("[Location of " + c.id + "]") {
                public void run() {
                    env.networkManager.sendCommand(home, lc);
                }
            }.start();
        }
        w.start();
    }
}
