/*
 * Declares the remote directory that maps agent, agent-system and place names to location strings:
 * register calls add an entry, lookup calls return one, unregister calls remove one. The throws
 * clauses declare NameInvalid for every register call and EntryNotFound for every lookup and
 * unregister call.
 */
package BrinoNix;

public interface MAFFinder extends org.omg.CORBA.Object
{
  String[] lookup_agent (Name agent_name, AgentProfile agent_profile) throws EntryNotFound;
  String[] lookup_agent_system (Name agent_system_name, AgentSystemInfo agent_system_info) throws EntryNotFound;
  String lookup_place (String place_name) throws EntryNotFound;
  void register_agent (Name agent_name, String agent_location, AgentProfile agent_profile) throws NameInvalid;
  void register_agent_system (Name agent_system_name, String agent_system_location, AgentSystemInfo agent_system_info) throws NameInvalid;
  void register_place (String place_name, String place_location) throws NameInvalid;
  void unregister_agent (Name agent_name) throws EntryNotFound;
  void unregister_agent_system (Name agent_system_name) throws EntryNotFound;
  void unregister_place (String place_name) throws EntryNotFound;
} // interface MAFFinder
