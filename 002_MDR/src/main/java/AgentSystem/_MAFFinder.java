/*
 * Holds the region's registry in three Hashtables: agents and agent systems map a Name to its
 * location and profile, and places map a place name to a location. Registration refuses a name
 * already present, and unregistering or looking up an absent name throws EntryNotFound.
 * OrbManager.init therefore unregisters an agent system's old entries before registering it again.
 * Lookups either match the name exactly or, given Costanti.nullName, match every stored profile
 * against the pattern.
 */
package AgentSystem;

import BrinoNix.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The MAFFinder of a region: where each agent, agent system and place is. A name registered twice
 * is refused (NameInvalid); a look-up by Costanti.nullName finds the entries whose profile
 * matches.
 */
public class _MAFFinder extends _MAFFinderImplBase {

    /**
     * Pairs a location with the profile type of its table: AgentProfile for agents,
     * AgentSystemInfo for agent systems.
     */
    private static class Entry<P> {
        String location;
        P profile;

        Entry(String location, P profile) {
            this.location = location;
            this.profile = profile;
        }
    }

    private final Hashtable<Name, Entry<AgentProfile>> agents = new Hashtable<>();
    private final Hashtable<Name, Entry<AgentSystemInfo>> agentSystems = new Hashtable<>();
    private final Hashtable<String, String> places = new Hashtable<>();

    /** The finder of the region served by the agent system named agentSystem. */
    public _MAFFinder(String agentSystem) throws CantCreateMAFFinder {
        // The superclass receives the name before the check, because its constructor call must
        // come first; a null or empty name then fails with CantCreateMAFFinder.
        super(agentSystem);
        if (agentSystem == null || agentSystem.length() == 0) {
            throw new CantCreateMAFFinder("no agent system for the finder");
        }
    }

    public void register_agent(Name agent_name, String location, AgentProfile profile) throws NameInvalid {
        if (agents.containsKey(agent_name)) {
            throw new NameInvalid();
        }
        agents.put(agent_name, new Entry<>(location, profile));
    }

    public void register_agent_system(Name agent_system_name, String location, AgentSystemInfo profile) throws NameInvalid {
        if (agentSystems.containsKey(agent_system_name)) {
            throw new NameInvalid();
        }
        agentSystems.put(agent_system_name, new Entry<>(location, profile));
    }

    public void register_place(String place_name, String location) throws NameInvalid {
        if (places.containsKey(place_name)) {
            throw new NameInvalid();
        }
        places.put(place_name, location);
    }

    public String[] lookup_agent(Name agent_name, AgentProfile profile) throws EntryNotFound {
        List<String> found = new ArrayList<>();
        for (Map.Entry<Name, Entry<AgentProfile>> e : agents.entrySet()) {
            // With nullName, an entry is taken when its stored profile matches the given pattern;
            // otherwise only the entry whose key equals the name is taken, so at most one location
            // is returned.
            if (agent_name.equals(Costanti.nullName) ? e.getValue().profile.match(profile) : agent_name.equals(e.getKey())) {
                found.add(e.getValue().location);
            }
        }
        return locations(found);
    }

    public String[] lookup_agent_system(Name agent_system_name, AgentSystemInfo profile) throws EntryNotFound {
        List<String> found = new ArrayList<>();
        for (Map.Entry<Name, Entry<AgentSystemInfo>> e : agentSystems.entrySet()) {
            if (agent_system_name.equals(Costanti.nullName) ? e.getValue().profile.match(profile) : agent_system_name.equals(e.getKey())) {
                found.add(e.getValue().location);
            }
        }
        return locations(found);
    }

    /**
     * An empty result is never returned as an empty array; it becomes EntryNotFound.
     */
    private static String[] locations(List<String> found) throws EntryNotFound {
        if (found.isEmpty()) {
            throw new EntryNotFound();
        }
        return found.toArray(new String[0]);
    }

    public String lookup_place(String place_name) throws EntryNotFound {
        String location = places.get(place_name);
        if (location == null) {
            throw new EntryNotFound();
        }
        return location;
    }

    public void unregister_agent(Name agent_name) throws EntryNotFound {
        if (agents.remove(agent_name) == null) {
            throw new EntryNotFound();
        }
    }

    /**
     * The argument is an agent system's name; only the agent-system table is touched.
     */
    public void unregister_agent_system(Name agent_name) throws EntryNotFound {
        if (agentSystems.remove(agent_name) == null) {
            throw new EntryNotFound();
        }
    }

    public void unregister_place(String place_name) throws EntryNotFound {
        if (places.remove(place_name) == null) {
            throw new EntryNotFound();
        }
    }
}
