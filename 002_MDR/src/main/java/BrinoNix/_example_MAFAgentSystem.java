/*
 * Concrete MAFAgentSystem in which every operation calls the _MAFAgentSystem method of the same
 * name with the same arguments and returns its result, so all behaviour comes from the superclass.
 * Overriding one method here changes that operation alone and leaves the rest delegating.
 */
package BrinoNix;

import AgentSystem._MAFAgentSystem;

import org.omg.CORBA.Any;

public class _example_MAFAgentSystem extends _MAFAgentSystem {
    
    /**
     * All eight arguments pass through in declared order, including the Any[] param_types as
     * received, and each declared exception propagates unchanged to the caller.
     */
    public Name create_agent(final Name agent_name, final AgentProfile profile, final byte[] arguments, final String agent_class_name, final Any[] param_types, final ClassName[] class_names, final String src_system_location, final MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        return super.create_agent(agent_name, profile, arguments, agent_class_name, param_types, class_names, src_system_location, src_agent_system_ref);
    }
    
    public byte[][] fetch_class(final ClassName[] class_names, final String src_system_location, final AgentProfile profile) throws ClassUnknown, MAFExtendedException {
        return super.fetch_class(class_names, src_system_location, profile);
    }
    
    public String find_nearby_agent_system_of_profile(final AgentProfile profile) throws EntryNotFound {
        return super.find_nearby_agent_system_of_profile(profile);
    }
    
    /**
     * Any FinderNotFound raised by the superclass passes straight through to the caller.
     */
    public MAFFinder get_MAFFinder() throws FinderNotFound {
        return super.get_MAFFinder();
    }
    
    public AgentStatus get_agent_status(final Name agent_name) throws NameInvalid {
        return super.get_agent_status(agent_name);
    }
    
    public AgentSystemInfo get_agent_system_info() {
        return super.get_agent_system_info();
    }
    
    public AuthInfo get_auth_info(final Name agent_name) throws NameInvalid {
        return super.get_auth_info(agent_name);
    }
    
    public Name[] list_all_agents() {
        return super.list_all_agents();
    }
    
    public Name[] list_all_agents_of_authority(final byte[] authority_id) {
        return super.list_all_agents_of_authority(authority_id);
    }
    
    public String[] list_all_places() {
        return super.list_all_places();
    }
    
    /**
     * receive_agent is void, so nothing is returned, and agent_states is handed to the superclass
     * exactly as received.
     */
    public void receive_agent(final Name agent_name, final AgentProfile profile, final byte[] agent_states, final String agent_class_name, final ClassName[] class_names, final String src_system_location, final MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        super.receive_agent(agent_name, profile, agent_states, agent_class_name, class_names, src_system_location, src_agent_system_ref);
    }
    
    /**
     * resume, suspend and terminate each forward a single Name and rethrow either the superclass's
     * AgentNotFound or its failure exception.
     */
    public void resume_agent(final Name agent_name) throws AgentNotFound, ResumeFailed {
        super.resume_agent(agent_name);
    }
    
    public void suspend_agent(final Name agent_name) throws AgentNotFound, SuspendFailed {
        super.suspend_agent(agent_name);
    }
    
    public void terminate_agent(final Name agent_name) throws AgentNotFound, TerminateFailed {
        super.terminate_agent(agent_name);
    }
}
