/*
 * Declares the remote CORBA interface of an agent system. It covers creating, receiving,
 * terminating, suspending and resuming agents, fetching class bytes, listing agents and places,
 * and returning system and finder information. Callers get an instance from
 * MAFAgentSystemHelper.bind or narrow. Failures come back as the IDL user exceptions in each
 * throws clause, not as return values.
 */
package BrinoNix;

import org.omg.CORBA.Any;

public interface MAFAgentSystem extends org.omg.CORBA.Object
{
// Agents operations
  Name create_agent (Name name, AgentProfile agent_profile, byte[] code, String code_base, Any[] obj_fields, ClassName[] class_names, String service, MAFAgentSystem source_agent_system) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException;
  /**
   * Unlike create_agent, it takes no Any field values and returns nothing.
   */
  void receive_agent (Name name, AgentProfile agent_profile, byte[] code, String code_base, ClassName[] class_names, String service, MAFAgentSystem source_agent_system) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException;
  void terminate_agent (Name name) throws AgentNotFound, TerminateFailed;
  void suspend_agent (Name name) throws AgentNotFound, SuspendFailed;
  void resume_agent (Name name) throws AgentNotFound, ResumeFailed;
  byte[][] fetch_class (ClassName[] class_name, String service, AgentProfile agent_profile) throws ClassUnknown, MAFExtendedException;

// find the instance of the agent
  Name[] list_all_agents ();
  Name[] list_all_agents_of_authority (byte[] agent_auth);
  AuthInfo get_auth_info (Name name) throws NameInvalid;
  AgentStatus get_agent_status (Name name) throws NameInvalid;
  AgentSystemInfo get_agent_system_info ();

// find places
  String[] list_all_places ();
  String find_nearby_agent_system_of_profile (AgentProfile agent_profile) throws EntryNotFound;

// get remote Agent Finder
  MAFFinder get_MAFFinder () throws FinderNotFound;
} // interface MAFAgentSystem
