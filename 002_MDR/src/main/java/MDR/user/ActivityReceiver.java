/*
 * Captures a reply carrying a location and signals the shared semaforo. loc becomes the first
 * element of a GenericResult's Object[] result when that element is a PlaceID, and null in every
 * other case.
 */
package MDR.user;

import MDR.utils.GenericResult;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.PlaceID;

public class ActivityReceiver implements ResponseReceiver
{
	PlaceID loc;
	semaforo sem;
	
	public ActivityReceiver(semaforo sem)
	{
		this.sem = sem;
	}
	
	public PlaceID getLocation()
	{
		return loc;
	}
	
	public void getResponse(Message reply)
	{
		if(reply.message instanceof GenericResult)
		{
			GenericResult res = (GenericResult)reply.message;
			if(res.getObject() instanceof Object[])
			{
				Object[] locs = (Object[])res.getObject();
				if(locs.length==0)
					loc = null;
				else if(locs[0] instanceof PlaceID)
					loc = (PlaceID)locs[0];
				else
					loc=null;
			}
			else
				loc=null;
		}
		else
			loc=null;
		// Runs on every path, including when loc ends up null.
		sem.set();
	}
}
