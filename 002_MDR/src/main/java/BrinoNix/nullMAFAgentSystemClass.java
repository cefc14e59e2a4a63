/*
 * Agent-system implementation whose operations do no work: the nine value-returning operations
 * other than get_agent_system_info return null, the four void ones return at once, and none throws
 * its declared exceptions. Only get_agent_system_info builds an object, filled with zero shorts
 * and empty arrays.
 */
package BrinoNix;

import AgentSystem.Property;

import org.omg.CORBA.Any;

public class nullMAFAgentSystemClass
    extends _MAFAgentSystemImplBase
    implements MAFAgentSystem
{
  /**
   * Returns null without looking at any argument, so a caller that uses the returned Name must
   * check for null.
   */
  public Name create_agent ( Name agentName, AgentProfile agentProfile, byte[] agentData, String agentClassBase, Any[] arguments, ClassName[] classNames, String originName, MAFAgentSystem caller) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException
    {
        return null;
    }    
    public byte[][] fetch_class ( ClassName[] classNames, String originName, AgentProfile callerProfile) throws ClassUnknown, MAFExtendedException
    {
        return null;
    }    
    public String find_nearby_agent_system_of_profile ( AgentProfile agentProfile) throws EntryNotFound
    {
        return null;
    }    
    public MAFFinder get_MAFFinder () throws FinderNotFound
    {
        return null;
    }    
    public AgentStatus get_agent_status ( Name agentName) throws NameInvalid
    {
        return null;
    }    
    public AgentSystemInfo get_agent_system_info ()
    {
        // A one-element byte array; the same array object is passed below as both byte-array
        // arguments of Name.
        byte[] ad =new byte[1];
        // Empty arrays rather than null, so no null is passed for the property and language-map
        // arguments.
        Property[] pl =new Property[0];
        LanguageMap[] ld =new LanguageMap[0];
        Name sn = new Name(ad,ad,((short)0));
        // Every short argument is 0.
        return new AgentSystemInfo(sn,((short)0),ld,"",((short)0),((short)0),pl);
    }    
    public AuthInfo get_auth_info ( Name authority) throws NameInvalid
    {
        return null;
    }    
    /**
     * Returns null rather than an empty array, so a caller iterating the result must check for
     * null first.
     */
    public Name[] list_all_agents () {
        return null;
    }
    public Name[] list_all_agents_of_authority (byte[] authority) {
        return null;
    }    
    public String[] list_all_places () {
        return null;
    }
    public void receive_agent ( Name agentName, AgentProfile agentProfile, byte[] agentData, String agentClassBase, ClassName[] classNames, String originName, MAFAgentSystem caller) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException
    {
        
    }    
    public void resume_agent ( Name agentName) throws AgentNotFound, ResumeFailed
    {
        
    }    
    public void suspend_agent ( Name agentName) throws AgentNotFound, SuspendFailed
    {
        
    }    
    public void terminate_agent ( Name agentName) throws AgentNotFound, TerminateFailed
    {
        
    }    
}
