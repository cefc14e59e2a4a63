/*
 * Repeats the MAFAgentSystem operation set without extending org.omg.CORBA.Object, so a class can
 * implement these methods as plain Java. The CORBA interface declares the same signatures and
 * throws clauses, so a change to one should be made in the other as well.
 */
package BrinoNix;

public interface MAFAgentSystemOperations
{
// Agents operations
  Name create_agent (Name name, AgentProfile agent_profile, byte[] code, String code_base, org.omg.CORBA.Any[] obj_fields, ClassName[] class_names, String service, MAFAgentSystem source_agent_system) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException;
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
}
