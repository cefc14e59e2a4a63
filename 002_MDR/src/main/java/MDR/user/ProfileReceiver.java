/*
 * Captures one of three reply kinds and then signals the shared semaforo. An Object[] result sets
 * profile to its first element if that is an AgentID, and to null otherwise. A Ticket or
 * UserInteractInterface result goes into its own field instead. Fields that a reply does not touch
 * keep their earlier values, and a reply that is not a GenericResult changes nothing.
 */
package MDR.user;

import MDR.utils.GenericResult;
import MDR.utils.ResponseReceiver;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.AgentID;

public class ProfileReceiver implements ResponseReceiver
{
	AgentID profile=null;
	Ticket ticket=null;
	UserInteractInterface interf=null;
	semaforo sem;
	
	public ProfileReceiver(semaforo sem)
	{
		this.sem= sem;
	}
	
	public UserInteractInterface getInterface()
	{
		return interf;
	}
	
	public AgentID getProfile()
	{
		return profile;
	}
	
	public void getResponse(Message reply)
	{
		if(reply.message instanceof GenericResult)
		{
			GenericResult res = (GenericResult)reply.message;
			if(res.getObject() instanceof Object[])
			{
				Object[] data = (Object[])res.getObject();
				if(data.length==0)
					profile = null;
				else if(data[0] instanceof AgentID)
					profile = (AgentID)data[0];
				else
					profile=null;
			}
			else
			{
				if(res.getObject() instanceof Ticket)
					ticket = (Ticket)res.getObject();
				else if(res.getObject() instanceof UserInteractInterface)
					interf = (UserInteractInterface)res.getObject();
			}
		}
		sem.set();
	}
	
	public Ticket getTicket()
	{
		return ticket;
	}
}
