/*
 * Concrete MAFFinder that forwards every lookup, register and unregister call with its arguments
 * to the _MAFFinder superclass and returns the superclass's result.
 */
package BrinoNix;

import AgentSystem.CantCreateMAFFinder;
import AgentSystem._MAFFinder;

public class _example_MAFFinder extends _MAFFinder {
    
    /**
     * agent_system_arg goes straight to the superclass constructor, and its CantCreateMAFFinder
     * propagates, so a failed construction yields no object.
     */
    public _example_MAFFinder(final String agent_system_arg) throws CantCreateMAFFinder {
        super(agent_system_arg);
    }
    
    public String[] lookup_agent(final Name agent_name, final AgentProfile profile) throws EntryNotFound {
        return super.lookup_agent(agent_name, profile);
    }
    
    public String[] lookup_agent_system(final Name agent_system_name, final AgentSystemInfo profile) throws EntryNotFound {
        return super.lookup_agent_system(agent_system_name, profile);
    }
    
    public String lookup_place(final String place_name) throws EntryNotFound {
        return super.lookup_place(place_name);
    }
    
    /**
     * Register calls forward the location and profile directly and may throw NameInvalid from the
     * superclass.
     */
    public void register_agent(final Name agent_name, final String location, final AgentProfile profile) throws NameInvalid {
        super.register_agent(agent_name, location, profile);
    }
    
    public void register_agent_system(final Name agent_system_name, final String location, final AgentSystemInfo profile) throws NameInvalid {
        super.register_agent_system(agent_system_name, location, profile);
    }
    
    public void register_place(final String place_name, final String location) throws NameInvalid {
        super.register_place(place_name, location);
    }
    
    public void unregister_agent(final Name agent_name) throws EntryNotFound {
        super.unregister_agent(agent_name);
    }
    
    public void unregister_agent_system(final Name agent_name) throws EntryNotFound {
        super.unregister_agent_system(agent_name);
    }
    
    public void unregister_place(final String place_name) throws EntryNotFound {
        super.unregister_place(place_name);
    }
}
