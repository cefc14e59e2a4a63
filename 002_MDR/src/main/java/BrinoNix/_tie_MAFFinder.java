/*
 * Subclass of _MAFFinderImplBase that implements all nine finder operations by handing the same
 * arguments to a MAFFinderOperations delegate and returning whatever it returns, so exceptions
 * from the delegate pass through unchanged.
 */
package BrinoNix;

public class _tie_MAFFinder extends _MAFFinderImplBase {
    
    /**
     * Assigned only by the constructors and never reassigned.
     */
    private MAFFinderOperations _delegate;
    
    public _tie_MAFFinder (MAFFinderOperations delegate) {
        this._delegate = delegate;
    }
    
    /**
     * Also passes name to the base constructor.
     */
    public _tie_MAFFinder (MAFFinderOperations delegate, String name) {
        super(name);
        this._delegate = delegate;
    }
    
    public MAFFinderOperations _delegate () {
        return _delegate;
    }

    /**
     * No checks happen here; with a null delegate this call throws NullPointerException.
     */
    public String[] lookup_agent (Name agentName, AgentProfile agentProfile) throws EntryNotFound {
        return _delegate.lookup_agent(agentName, agentProfile);
    }

    public String[] lookup_agent_system (Name agentSysName, AgentSystemInfo agentSystemInfo) throws EntryNotFound {
        return _delegate.lookup_agent_system(agentSysName, agentSystemInfo);
    }

    public String lookup_place (String name) throws EntryNotFound {
        return _delegate.lookup_place(name);
    }

    public void register_agent (Name agentName, String agentSystemName, AgentProfile agentProfile) throws NameInvalid {
        _delegate.register_agent(agentName, agentSystemName, agentProfile);
    }

    public void register_agent_system (Name agentSysName, String locationName, AgentSystemInfo agentSystemInfo) throws NameInvalid {
        _delegate.register_agent_system(agentSysName, locationName, agentSystemInfo);
    }

    public void register_place (String placeName, String placeData) throws NameInvalid {
        _delegate.register_place(placeName, placeData);
    }

    public void unregister_agent (Name agentName) throws EntryNotFound {
        _delegate.unregister_agent(agentName);
    }

    public void unregister_agent_system (Name agentSysName) throws EntryNotFound {
        _delegate.unregister_agent_system(agentSysName);
    }

    public void unregister_place (String placeName) throws EntryNotFound {
        _delegate.unregister_place(placeName);
    }
    
}
