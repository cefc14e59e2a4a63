import MDR.activity.DomainPlannerConfiguration;
import MDR.activity.PlannerCommand;
import MDR.activity.PlannerException;
import MDR.repository.Repository;
import MDR.repository.RepositoryException;
import MDR.repository.ResourceDescriptor;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Plans over another domain for the MasterPlanner, as a slave planner does over the places of its
 * own domain: for each PlannerCommand it goes to the domain named in its configuration, looks up
 * the resource descriptor in the repository of every place there, comes back and answers with the
 * ResourceResults found (or a PlannerException). "quit" ends it.
 */
public class DomainPlanner extends Agent {

	String domain;
	ResourceDescriptor description;
	Ticket ticket;
	AgentID receiver;
	PlaceID home;
	PlaceID[] places;
	int posCounter;
	ArrayList found;
	boolean exit=false;
	transient boolean inLoop=false;

	public void putArgument(Object arg) {
		if (arg instanceof DomainPlannerConfiguration)
			domain=((DomainPlannerConfiguration) arg).getDomain();
	}

	public void run() {
		checkMail();
	}

	public void checkMail() {
		exit=false;
		inLoop=true;
		while (!exit) {
			Message msg=super.mailbox.getMessage();
			if (msg.message instanceof PlannerCommand) {
				PlannerCommand cmd=(PlannerCommand) msg.message;
				description=cmd.getQuery();
				ticket=cmd.getTicket();
				receiver=msg.from;
				home=super.agentSystem.getPlaceID();
				found=new ArrayList(5);
				try {
					go(new PlaceID(domain,null),"visitDomain");
					exit=true;
				}
				catch (CantGoException e) {
					answer();
				}
			}
			else if (msg.message instanceof ControlCommand) {
				if (((ControlCommand) msg.message).getAction().equals("quit"))
					exit=true;
			}
		}
	}

	/** At the domain's default place: the tour of the domain's places starts here. */
	public void visitDomain() {
		places=super.agentSystem.getPlaces();
		posCounter=-1;
		lookup();
	}

	/** Looks the descriptor up in this place's repository, then goes on to the next place. */
	public void lookup() {
		ObjectID oid=(ObjectID) ((Hashtable) super.agentSystem.sharedObjects).get("repository.interface");
		if (oid!=null) {
			Repository repository=(Repository) super.agentSystem.sharedObjects.get(oid.getNum());
			try {
				if (repository!=null) {
					Object[] rds=repository.lookup(description);
					for (int i=0; i<rds.length; i++)
						found.add(rds[i]);
				}
			}
			catch (RepositoryException e) {
			}
		}
		while (++posCounter<places.length) {
			if (places[posCounter].equals(super.agentSystem.getPlaceID()))
				continue;
			try {
				go(places[posCounter],"lookup");
				return;
			}
			catch (CantGoException e) {
			}
		}
		try {
			go(home,"answer");
		}
		catch (CantGoException e) {
			answer();
		}
	}

	/** Back home: the result goes to the planner that asked. */
	public void answer() {
		Object result=found.isEmpty()
			? (Object) new PlannerException("Non trovo le risorse per eseguire la query nel dominio "+domain)
			: (Object) found;
		super.agentSystem.sendMessage(new Message(new GenericResult(ticket,result),getID(),receiver));
		if (!inLoop)
			checkMail();
	}
}
