/*
 * The two results are read in a fixed order, left (side 0) then right (side 1), and the agent
 * moves with go whenever a result is held at another place. Control runs from checkMail through
 * goToPlace to runJoin. After a move, runJoin starts again at the new place and calls checkMail
 * itself so that messages are still served. Each finished join and each failure ends with a
 * GenericResult sent to the requester under the request ticket. The agent then stays alive to
 * answer getinterface, getresult and remove until quit runs or a RemoveCommand names its ticket.
 */
import MDR.activity.ActivityException;
import MDR.activity.JoinConfiguration;
import MDR.activity.PartialResult;
import MDR.activity.QueryException;
import MDR.activity.RemoveCommand;
import MDR.activity.ResultInterface;
import MDR.datamodel.DataModelInstance;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

/**
 * Joins the results of two sub-plans for the ActivityManager: on "do" it visits the result
 * location of the left plan and then of the right one, reads each result through its shared
 * ResultInterface, links the left objects to the right ones with DataModelInstance.join, then shares
 * itself as a ResultInterface and reports a PartialResult to the requester.
 */
public class JoinAgent extends Agent implements ResultInterface {

	/**
	 * Index 0 holds the left plan's location, interface number and ticket, and index 1 holds the
	 * right plan's; side picks between them.
	 */
	PlaceID[] locs=new PlaceID[2];
	ObjectID[] interfaces=new ObjectID[2];
	Ticket[] tickets=new Ticket[2];
	String fromClass, fromAttribute, toClass;

	/**
	 * Filled in side order, so parts[0] is already set when the right side is read.
	 */
	DataModelInstance[] parts=new DataModelInstance[2];
	int side;
	AgentID receiver;
	Ticket requestTicket;
	DataModelInstance result;
	ObjectID interfID;
	boolean exit=false;

	public void putArgument(Object o) {
		if (o instanceof JoinConfiguration) {
			JoinConfiguration c=(JoinConfiguration) o;
			locs[0]=c.getLeft().getResultLocation();
			interfaces[0]=c.getLeft().getResultInterface();
			tickets[0]=c.getLeft().getTicket();
			locs[1]=c.getRight().getResultLocation();
			interfaces[1]=c.getRight().getResultInterface();
			tickets[1]=c.getRight().getTicket();
			fromClass=c.getFromClass();
			fromAttribute=c.getFromAttribute();
			toClass=c.getToClass();
		}
	}

	public void run() {
		checkMail();
	}

	void checkMail() {
		while (!exit) {
			Message message=super.mailbox.getMessage();
			if (message.message instanceof ControlCommand) {
				ControlCommand control=(ControlCommand) message.message;
				Ticket ticket=control.getTicket();
				if (control.getAction().equals("do")) {
					receiver=message.from;
					requestTicket=ticket;
					side=0;
					goToPlace();
				}
				else if (control.getAction().equals("quit"))
					quit();
				else if (control.getAction().equals("getinterface"))
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,interfID),getID(),message.from));
				else if (control.getAction().equals("getresult"))
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,result),getID(),message.from));
			}
			else if (message.message instanceof RemoveCommand) {
				// A RemoveCommand ends the agent only if it names the ticket of the current
				// request; before any "do" arrives, it is ignored.
				if (requestTicket!=null && requestTicket.equals(((RemoveCommand) message.message).getTicketToRemove()))
					quit();
			}
		}
		// The shared interface is withdrawn when the loop ends, unless quit has already withdrawn
		// it and cleared interfID.
		if (interfID!=null)
			super.agentSystem.sharedObjects.remove(interfID.getNum());
	}

	void goToPlace() {
		// When the result is held at this place, the agent joins without moving; otherwise go
		// resumes it in runJoin at locs[side].
		if (super.agentSystem.getPlaceID().equals(locs[side]))
			runJoin();
		else
			try {
				go(locs[side],"runJoin");
				// After a successful go this loop has to stop, because the agent carries on in
				// runJoin at the destination.
				exit=true;
			}
			catch (CantGoException e) {
				fail("Impossibile raggiungere "+locs[side]);
			}
	}

	/** Reads one side's result where it is kept, then goes on to the other side or joins. */
	public void runJoin() {
		// The interface number is looked up in the shared objects of the place where the agent is
		// now, which is locs[side].
		ResultInterface ri=(ResultInterface) super.agentSystem.sharedObjects.get(interfaces[side].getNum());
		if (ri==null) {
			fail("Impossibile recuperare l'interfaccia");
			return;
		}
		try {
			parts[side]=ri.getResult(tickets[side]);
			// Each side's result is removed from its source once it has been read; a
			// QueryException from either call is reported to the requester as an
			// ActivityException.
			ri.remove(tickets[side]);
		}
		catch (QueryException e) {
			fail("Impossibile recuperare un risultato");
			return;
		}
		// After the left side the same steps run for the right side, which may mean another move.
		if (side==0) {
			side=1;
			goToPlace();
			return;
		}
		// A null result means the join could not be done on fromClass.fromAttribute.
		result=parts[0].join(fromClass,fromAttribute,toClass,parts[1]);
		if (result==null) {
			fail("Impossibile eseguire il join su "+fromClass+"."+fromAttribute);
			return;
		}
		// The agent shares itself so that others can call getResult and remove; the PartialResult
		// carries the size, the interface number and the current place.
		interfID=new ObjectID(super.agentSystem.sharedObjects.put(this));
		super.agentSystem.sendMessage(new Message(new GenericResult(requestTicket,
			new PartialResult(result.getSize(),interfID,super.agentSystem.getPlaceID())),getID(),receiver));
		// go set exit before the move, so it is cleared here before mail is served again at this
		// place.
		exit=false;
		checkMail();
	}

	void fail(String why) {
		super.agentSystem.sendMessage(new Message(new GenericResult(requestTicket,new ActivityException(why)),getID(),receiver));
		// Clears the exit that go may have set, so that after a failure the agent still serves
		// quit and remove messages.
		exit=false;
		checkMail();
	}

	/**
	 * The ticket is not checked; every caller gets the same joined instance.
	 */
	public DataModelInstance getResult(Ticket ticket) throws QueryException {
		return result;
	}

	/** Any call ends the agent, as for the union agent. */
	public void remove(Ticket ticket) {
		quit();
	}

	/**
	 * Clearing interfID makes the withdrawal after the checkMail loop a no-op once quit has
	 * already withdrawn the interface.
	 */
	public void quit() {
		if (interfID!=null) {
			super.agentSystem.sharedObjects.remove(interfID.getNum());
			interfID=null;
		}
		exit=true;
	}
}
