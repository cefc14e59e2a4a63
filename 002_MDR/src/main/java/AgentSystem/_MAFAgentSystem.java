/*
 * Keeps a table of the agents running here, keyed by Name, and runs each one's method on its own
 * thread. create_agent builds a new agent from its class name, reads its argument and starts
 * run(); receive_agent reads a whole serialized agent and starts the method stored in it, which
 * Agent.go sets before sending. The thread's finally block, terminate_agent, suspend_agent and
 * resume_agent update the entry's status, and the entry leaves the table when the method ends or
 * on termination. All incoming bytes pass through read's class filter.
 */
package AgentSystem;

import BrinoNix.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.omg.CORBA.Any;

/**
 * The MAFAgentSystem object of this agent system: it creates and receives agents, runs each on a
 * thread of its own, suspends, resumes and terminates them, lists them, and answers for its
 * classes and its description.
 */
public class _MAFAgentSystem extends _MAFAgentSystemImplBase {

    /** An agent that runs here: its thread and its status. */
    private static class Running {
        Thread thread;
        /**
         * The status starts as Running. suspend_agent and resume_agent flip it, and termination or
         * the end of the method sets Terminated.
         */
        AgentStatus status = AgentStatus.Running;
    }

    private final Hashtable<Name, Running> agents = new Hashtable<>();
    private final Name name = new Name(Info.getAgentSystemName(), Info.getAgentSystemName(), 1);
    /**
     * This counter for generated names is only incremented inside create_agent's synchronized
     * block, so the first unnamed Foo agent gets Foo#1 and the next gets Foo#2.
     */
    private int created = 0;

    /** Runs method on the agent, on a new thread, and keeps it in the table until it ends. */
    private void start(final Name agentName, final Agent agent, final String method) throws ArgumentInvalid {
        final java.lang.reflect.Method m;
        try {
            // getMethod finds only public methods with no parameters, inherited ones included; any
            // other name makes the call fail with ArgumentInvalid.
            m = agent.getClass().getMethod(method);
        } catch (NoSuchMethodException e) {
            throw new ArgumentInvalid();
        }
        // Setting the name here lets a later go reuse it, because go makes a new name only when
        // the field is null.
        agent.name = agentName;
        final Running r = new Running();
        r.thread = new Thread(() -> {
            try {
                m.invoke(agent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                r.status = AgentStatus.Terminated;
                // The two-argument remove deletes the entry only if it is still this Running. If
                // terminate_agent already removed it and another agent took the name, that agent's
                // entry stays.
                agents.remove(agentName, r);
            }
        }, agentName.toString());
        // The entry is stored before the thread starts; otherwise a method that returned at once
        // could run its remove first, and the later put would leave a stale entry.
        agents.put(agentName, r);
        r.thread.start();
    }

    /**
     * Reads an agent's state or argument: agents, the agent system's own types (BrinoNix,
     * AgentSystem), java.lang's classes and arrays of these; any other class is refused.
     */
    private static Object read(byte[] data) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        in.setObjectInputFilter(info -> {
            Class<?> c = info.serialClass();
            // Array types are reduced to their element type, so String[][] is judged as String.
            while (c != null && c.isArray()) {
                c = c.getComponentType();
            }
            // c is null when the filter checks limits rather than a class. The regex allows
            // classes directly in BrinoNix, AgentSystem or java.lang: java.lang.String passes, but
            // java.lang.reflect.Proxy fails because [^.]+ allows no further dot.
            return c == null || c.isPrimitive() || Agent.class.isAssignableFrom(c)
                    || c.getName().matches("(BrinoNix|AgentSystem|java\\.lang)\\.[^.]+")
                    ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
        });
        return in.readObject();
    }

    private Running running(Name agentName) throws AgentNotFound {
        Running r = agents.get(agentName);
        if (r == null) {
            throw new AgentNotFound();
        }
        return r;
    }

    public Name create_agent(Name agent_name, AgentProfile profile, byte[] arguments, String agent_class_name, Any[] param_types, ClassName[] class_names, String src_system_location, MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        Agent agent;
        try {
            // The class is loaded without initialisation by Agent's loader. A class that is not an
            // Agent, or that has no accessible no-argument constructor, ends up as
            // ArgumentInvalid.
            agent = Class.forName(agent_class_name, false, Agent.class.getClassLoader()).asSubclass(Agent.class).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            throw new ClassUnknown();
        } catch (Exception e) {
            throw new ArgumentInvalid();
        }
        Object arg = null;
        // Null or empty arguments leave arg null, and putArg receives null.
        if (arguments != null && arguments.length > 0) {
            try {
                arg = read(arguments);
            } catch (Exception e) {
                throw new SerializationFailed();
            }
        }
        // The lock keeps name generation, the duplicate check and the put in start together across
        // concurrent create_agent calls.
        synchronized (this) {
            if (agent_name == null || agent_name.equals(Costanti.nullName)) {
                agent_name = new Name(Info.getAgentSystemName(), agent_class_name + "#" + (++created), 1);
            }
            if (agents.containsKey(agent_name)) {
                throw new ArgumentInvalid();
            }
            // The argument is given before the thread starts, so run already sees it.
            agent.putArg(arg);
            start(agent_name, agent, "run");
        }
        return agent_name;
    }

    public void receive_agent(Name agent_name, AgentProfile profile, byte[] agent_states, String agent_class_name, ClassName[] class_names, String src_system_location, MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        Agent agent;
        try {
            // Bytes the filter rejects, and objects that are not Agents, surface as
            // SerializationFailed; only an unloadable class gives ClassUnknown.
            agent = (Agent) read(agent_states);
        } catch (ClassNotFoundException e) {
            throw new ClassUnknown();
        } catch (Exception e) {
            throw new SerializationFailed();
        }
        // agent.method is "run" by default, or the method named in the go call that sent the
        // agent.
        start(agent_name, agent, agent.method);
    }

    public void terminate_agent(Name agent_name) throws AgentNotFound, TerminateFailed {
        Running r = running(agent_name);
        // The thread is only interrupted, not waited for; the entry is removed at once, so the
        // thread's own finally later finds nothing of its own to remove.
        r.thread.interrupt();
        r.status = AgentStatus.Terminated;
        agents.remove(agent_name);
    }

    public void suspend_agent(Name agent_name) throws AgentNotFound, SuspendFailed {
        Running r = running(agent_name);
        // Only a Running agent can be suspended, and only a Suspended one resumed, so repeated
        // calls fail instead of nesting.
        if (r.status != AgentStatus.Running) {
            throw new SuspendFailed();
        }
        r.thread.suspend();
        r.status = AgentStatus.Suspended;
    }

    public void resume_agent(Name agent_name) throws AgentNotFound, ResumeFailed {
        Running r = running(agent_name);
        if (r.status != AgentStatus.Suspended) {
            throw new ResumeFailed();
        }
        r.thread.resume();
        r.status = AgentStatus.Running;
    }

    /** The bytes of each class, as this agent system's class path holds them. */
    public byte[][] fetch_class(ClassName[] class_names, String src_system_location, AgentProfile profile) throws ClassUnknown, MAFExtendedException {
        byte[][] code = new byte[class_names.length][];
        for (int i = 0; i < class_names.length; i++) {
            // A class name is mapped to its resource path: AgentSystem.Agent becomes
            // AgentSystem/Agent.class. Any name not found fails the whole call with ClassUnknown.
            InputStream in = getClass().getClassLoader().getResourceAsStream(class_names[i].name.replace('.', '/') + ".class");
            if (in == null) {
                throw new ClassUnknown();
            }
            try (in) {
                code[i] = in.readAllBytes();
            } catch (java.io.IOException e) {
                throw new MAFExtendedException();
            }
        }
        return code;
    }

    public String find_nearby_agent_system_of_profile(AgentProfile profile) throws EntryNotFound {
        // The profile is matched against this system's single agent profile; on a match this
        // system's own location is returned.
        if (!Agent.PROFILE.match(profile)) {
            throw new EntryNotFound();
        }
        return OrbManager.location();
    }

    public MAFFinder get_MAFFinder() throws FinderNotFound {
        try {
            return OrbManager.finder();
        } catch (Exception e) {
            throw new FinderNotFound();
        }
    }

    public AgentStatus get_agent_status(Name agent_name) throws NameInvalid {
        // An unknown name raises NameInvalid here, unlike running, which raises AgentNotFound.
        Running r = agents.get(agent_name);
        if (r == null) {
            throw new NameInvalid();
        }
        return r.status;
    }

    public AgentSystemInfo get_agent_system_info() {
        LanguageMap[] java = {new LanguageMap((short) 1, new short[] {1})};
        return new AgentSystemInfo(name, (short) 1, java, "AgentSystem", (short) 1, (short) 0, new Property[0]);
    }

    /** Agents here are not authenticated. */
    public AuthInfo get_auth_info(Name agent_name) throws NameInvalid {
        if (!agents.containsKey(agent_name)) {
            throw new NameInvalid();
        }
        return new AuthInfo(false, (short) 0);
    }

    public Name[] list_all_agents() {
        // The returned array is a snapshot of the names at the moment of the call.
        return agents.keySet().toArray(new Name[0]);
    }

    public Name[] list_all_agents_of_authority(byte[] authority_id) {
        List<Name> names = new ArrayList<>();
        for (Enumeration<Name> e = agents.keys(); e.hasMoreElements();) {
            Name n = e.nextElement();
            if (n.haveAuthority(authority_id)) {
                names.add(n);
            }
        }
        return names.toArray(new Name[0]);
    }

    public String[] list_all_places() {
        // This agent system serves exactly one place, the one named by Info.
        return new String[] {Info.getPlaceName()};
    }
}
