package AgentSystem;

import BrinoNix.MAFFinder;
import BrinoNix.MAFFinderHelper;
import BrinoNix._example_MAFAgentSystem;
import BrinoNix._example_MAFFinder;

import org.omg.CORBA.ORB;

/**
 * Starts the CORBA side of this agent system: its ORB (on the name service root of Info), its
 * MAFAgentSystem object, and the region's MAFFinder when none answers yet. Both are registered in
 * the directory (MAFAgentSystemHelper.bind, MAFFinderHelper.bind); the agent system and its place
 * are registered in the finder.
 */
public class OrbManager {

    private static ORB orb;
    private static _example_MAFAgentSystem agentSystem;
    private static String location;

    public static synchronized void init() {
        if (agentSystem != null) {
            return;
        }
        try {
            agentSystem = new _example_MAFAgentSystem();
            orb().connect(agentSystem);
            location = orb().object_to_string(agentSystem);
            osagent.Directory.register(orb(), agentSystem);
            MAFFinder finder = finder();
            // a restarted agent system takes the place of its old entries
            BrinoNix.AgentSystemInfo info = agentSystem.get_agent_system_info();
            try {
                finder.unregister_agent_system(info.agent_system_name);
                finder.unregister_place(Info.getPlaceName());
            } catch (BrinoNix.EntryNotFound e) {
            }
            finder.register_agent_system(info.agent_system_name, location, info);
            finder.register_place(Info.getPlaceName(), location);
            System.out.println("Agent system " + Info.getAgentSystemName() + ", place " + Info.getPlaceName());
        } catch (Exception e) {
            System.err.println("OrbManager: " + e);
        }
    }

    /** The region's finder; this agent system serves one if the directory holds none alive. */
    static MAFFinder finder() throws CantCreateMAFFinder {
        try {
            MAFFinder finder = MAFFinderHelper.bind(orb());
            if (!finder._non_existent()) {
                return finder;
            }
        } catch (org.omg.CORBA.SystemException e) {
        }
        _example_MAFFinder finder = new _example_MAFFinder(Info.getAgentSystemName());
        orb().connect(finder);
        osagent.Directory.register(orb(), finder);
        return finder;
    }

    static synchronized ORB orb() {
        if (orb == null) {
            orb = ORB.init((String[]) null, Info.getNameServiceRoot());
        }
        return orb;
    }

    /** This agent system's object and its location (stringified reference); null before init. */
    static _MAFAgentSystem agentSystem() {
        return agentSystem;
    }

    static String location() {
        return location;
    }
}
