/*
 * Subclass of _MAFAgentSystemImplBase that implements all thirteen agent-system operations by
 * calling the same method on a MAFAgentSystemOperations delegate with the same arguments,
 * returning its result and letting its declared exceptions pass through unchanged. The delegate is
 * fixed at construction: both constructors store it, and the two-argument one also hands name to
 * the base constructor.
 */
package BrinoNix;

import org.omg.CORBA.Any;

public class _tie_MAFAgentSystem extends _MAFAgentSystemImplBase {
    
    /**
     * Assigned only by the constructors; a null delegate is accepted here and only fails, with a
     * NullPointerException, at the first forwarded call.
     */
    private MAFAgentSystemOperations _delegate;
    
    public _tie_MAFAgentSystem (MAFAgentSystemOperations delegate) {
        this._delegate = delegate;
    }
    
    /**
     * Passes name to the _MAFAgentSystemImplBase constructor before storing the delegate.
     */
    public _tie_MAFAgentSystem (MAFAgentSystemOperations delegate, String name) {
        super(name);
        this._delegate = delegate;
    }
    
    /**
     * Gives callers the object that actually performs every operation.
     */
    public MAFAgentSystemOperations _delegate () {
        return _delegate;
    }

    /**
     * Each operation below is a pure pass-through: no argument checks, copying or exception
     * translation happen in this class.
     */
    public Name create_agent (BrinoNix.Name agentName, AgentProfile agentProfile, byte[] agentData, String agentClassBase, Any[] arguments, ClassName[] classNames, String originName, MAFAgentSystem caller) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        return _delegate.create_agent(agentName, agentProfile, agentData, agentClassBase, arguments, classNames, originName, caller);
    }

    public byte[][] fetch_class (ClassName[] classNames, String originName, AgentProfile callerProfile) throws ClassUnknown, MAFExtendedException {
        return _delegate.fetch_class(classNames, originName, callerProfile);
    }

    public String find_nearby_agent_system_of_profile (AgentProfile agentProfile) throws EntryNotFound {
        return _delegate.find_nearby_agent_system_of_profile(agentProfile);
    }

    public MAFFinder get_MAFFinder () throws FinderNotFound {
        return _delegate.get_MAFFinder();
    }

    public AgentStatus get_agent_status (Name agentName) throws NameInvalid {
        return _delegate.get_agent_status(agentName);
    }

    public AgentSystemInfo get_agent_system_info () {
        return _delegate.get_agent_system_info();
    }

    public AuthInfo get_auth_info (Name authority) throws NameInvalid {
        return _delegate.get_auth_info(authority);
    }

    public Name[] list_all_agents () {
        return _delegate.list_all_agents();
    }

    public Name[] list_all_agents_of_authority (byte[] authority) {
        return _delegate.list_all_agents_of_authority(authority);
    }

    public String[] list_all_places () {
        return _delegate.list_all_places();
    }

    public void receive_agent (Name agentName, AgentProfile agentProfile, byte[] agentData, String agentClassBase, ClassName[] classNames, String originName, MAFAgentSystem caller) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException {
        _delegate.receive_agent(agentName, agentProfile, agentData, agentClassBase, classNames, originName, caller);
    }

    public void resume_agent (Name agentName) throws AgentNotFound, ResumeFailed {
        _delegate.resume_agent(agentName);
    }

    public void suspend_agent (Name agentName) throws AgentNotFound, SuspendFailed {
        _delegate.suspend_agent(agentName);
    }

    public void terminate_agent (Name agentName) throws AgentNotFound, TerminateFailed {
        _delegate.terminate_agent(agentName);
    }
    
}
