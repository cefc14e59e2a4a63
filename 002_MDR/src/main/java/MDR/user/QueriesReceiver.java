/*
 * Stores the ArrayList from a GenericResult reply, or null if the result has another type, then
 * signals the shared semaforo. A reply that is not a GenericResult leaves queries unchanged.
 */
package MDR.user;

import MDR.utils.GenericResult;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;

import java.util.ArrayList;

public class QueriesReceiver implements ResponseReceiver
{
	ArrayList queries;
	semaforo sem;
	
	public QueriesReceiver(semaforo sem)
	{
		this.sem = sem;
	}
	
	public ArrayList getQueries()
	{
		return queries;
	}
	
	public void getResponse(Message reply)
	{
		if(reply.message instanceof GenericResult)
		{
			GenericResult res = (GenericResult)reply.message;
			if(res.getObject() instanceof ArrayList)
				queries=(ArrayList)res.getObject();
			else
				queries=null;
		}
		sem.set();
	}
}
