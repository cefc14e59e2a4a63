/*
 * Declares the finder's register, look-up and unregister operations for agents, agent systems and
 * places; registering raises NameInvalid and looking up or unregistering raises EntryNotFound.
 */
package BrinoNix;

/**
 * The operations of MAFFinder, for its tie (_tie_MAFFinder).
 */
public interface MAFFinderOperations
{
  void register_agent (Name agent_name, String location, AgentProfile profile) throws NameInvalid;
  void register_agent_system (Name agent_system_name, String location, AgentSystemInfo profile) throws NameInvalid;
  void register_place (String place_name, String location) throws NameInvalid;
  String[] lookup_agent (Name agent_name, AgentProfile profile) throws EntryNotFound;
  String[] lookup_agent_system (Name agent_system_name, AgentSystemInfo profile) throws EntryNotFound;
  String lookup_place (String place_name) throws EntryNotFound;
  void unregister_agent (Name agent_name) throws EntryNotFound;
  /**
   * Despite the parameter name, this takes an agent system's name.
   */
  void unregister_agent_system (Name agent_name) throws EntryNotFound;
  void unregister_place (String place_name) throws EntryNotFound;
}
