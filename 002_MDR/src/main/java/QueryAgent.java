/*
 * Serves resource queries as an agent. run moves it to the place it was given, unless there is
 * none or it is already there, and checkMail then loops over its mailbox until a quit command
 * arrives. A ResultListener published in the place's shared objects collects query results by
 * ticket for later getresult commands, and it is withdrawn when the loop ends.
 */
import MDR.activity.QueryException;
import MDR.activity.RemoveCommand;
import MDR.activity.ResultListener;
import MDR.resource.ExtendedResourceCommand;
import MDR.resource.Resource;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.PlaceID;

import java.util.Hashtable;

/**
 * Runs sub-queries at the place of a resource for the ActivityManager: it goes to the place given
 * as its argument, shares a ResultListener there and answers each "doquery" with a PartialResult
 * (or an error text); "getresult" returns the result kept for the ticket, a RemoveCommand drops it,
 * "quit" ends the agent.
 */
public class QueryAgent extends Agent
{
	PlaceID place;
	/**
	 * Transient, as is listenerID: neither is carried when the agent moves, and checkMail creates
	 * both at the place where it runs.
	 */
	transient ResultListener listener;
	transient ObjectID listenerID;
	boolean exit=false;

	public void putArgument(Object arg)
	{
		if(arg instanceof PlaceID)
			place=(PlaceID)arg;
	}

	public void run()
	{
		if(place==null || place.equals(super.agentSystem.getPlaceID()))
			checkMail();
		else
			try
			{
				// The agent resumes in checkMail at the target place; if it cannot move, it serves
				// from here instead.
				go(place,"checkMail");
			}
			catch(CantGoException e)
			{
				System.out.println("QueryAgent: non raggiungo "+place+" ("+e.getMessage()+")");
				checkMail();
			}
	}

	public void checkMail()
	{
		listener=new ResultListener(super.agentSystem,getID());
		listenerID=new ObjectID(super.agentSystem.sharedObjects.put(listener));
		listener.setID(listenerID);
		while(!exit)
		{
			Message msg=super.mailbox.getMessage();
			if(msg.message instanceof ExtendedResourceCommand)
			{
				ExtendedResourceCommand cmd=(ExtendedResourceCommand)msg.message;
				Ticket ticket=cmd.getTicket();
				// The name gives an ObjectID in the shared table, and its number gives the
				// Resource; a missing entry at either step leads to the error reply.
				ObjectID oid=(ObjectID)((Hashtable)super.agentSystem.sharedObjects).get("resource."+cmd.getResource()+".interface");
				Resource resource=(oid==null)?null:(Resource)super.agentSystem.sharedObjects.get(oid.getNum());
				if(resource==null)
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,
						"Risorsa "+cmd.getResource()+" non trovata in "+super.agentSystem.getPlaceID()),getID(),msg.from));
				else
				{
					listener.addReceiver(ticket,msg.from);
					resource.doQuery(cmd.getQuery(),listener,ticket);
				}
			}
			else if(msg.message instanceof RemoveCommand)
				listener.remove(((RemoveCommand)msg.message).getTicketToRemove());
			else if(msg.message instanceof ControlCommand)
			{
				ControlCommand ctrl=(ControlCommand)msg.message;
				if(ctrl.getAction().equals("getresult"))
				{
					Object result;
					try
					{
						result=listener.getResult(ctrl.getTicket());
					}
					catch(QueryException e)
					{
						// A failed lookup sends the QueryException itself as the result, so the
						// requester gets the failure instead of no reply.
						result=e;
					}
					super.agentSystem.sendMessage(new Message(new GenericResult(ctrl.getTicket(),result),getID(),msg.from));
				}
				else if(ctrl.getAction().equals("quit"))
					exit=true;
			}
		}
		super.agentSystem.sharedObjects.remove(listenerID.getNum());
	}
}
