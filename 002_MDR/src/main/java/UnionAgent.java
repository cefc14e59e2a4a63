/*
 * Merges the results of several sub-plans into a single DataModelInstance. The agent visits each
 * plan's result location, fetches that plan's result through the ResultInterface stored in
 * sharedObjects and merges it with union. The list of Plan objects arrives through putArgument,
 * and a "do" ControlCommand starts the tour while recording the requester and its ticket. When
 * every plan has been visited, the agent publishes itself as a ResultInterface, sends a
 * PartialResult to the requester and keeps answering "getinterface" and "getresult". It ends on
 * "quit", on a RemoveCommand with the same ticket, or on an error, which is sent to the requester
 * as an ActivityException inside a GenericResult.
 */
import MDR.activity.ActivityException;
import MDR.activity.PartialResult;
import MDR.activity.Plan;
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

import java.util.ArrayList;

public class UnionAgent extends Agent implements ResultInterface {
	/**
	 * Called by whoever consumes the merged result; the ticket is ignored and the agent ends.
	 */
	public void remove(Ticket ticket) {
		quit();
		
	}
	/**
	 * Plan objects to visit in order; it is only set when putArgument receives an ArrayList.
	 */
	ArrayList elements;

    /**
     * Index into elements of the plan being handled; it is -1 before the first plan.
     */
    int posCounter;

    PlaceID loc;

    /**
     * Overwritten by every ControlCommand, so replies go to the latest sender.
     */
    AgentID receiver;

    Ticket requestTicket;

    /**
     * Accumulated union; it stays null until the first sub-result is fetched.
     */
    DataModelInstance result;

    Plan subPlan;

    boolean exit;

    /**
     * Key under which this agent is published in sharedObjects; it is null when the agent is not
     * published.
     */
    ObjectID interfID;

    public UnionAgent() {
        this.elements = null;
        this.result = null;
        this.subPlan = null;
        this.exit = false;
        this.interfID = null;
    }

    void checkMail() {
        while (!this.exit) {
        	
        	Message message = super.mailbox.getMessage();

            if (message.message instanceof ControlCommand) {
                ControlCommand control = (ControlCommand) message.message;
                Ticket ticket = control.getTicket();
                this.receiver = message.from;
                // "do" starts the tour on this thread, and the handlers below run only after
                // doUnion returns.
                if (control.getAction().equals("do")) {
                    this.requestTicket = ticket;
                    this.doUnion();
                }
                if (control.getAction().equals("quit")) {
                    this.quit();
                }
                if (control.getAction().equals("getinterface")) {
                    super.agentSystem
                            .sendMessage(new Message(new GenericResult(ticket,interfID),this.getID(),message.from));
                }
                if (control.getAction().equals("getresult")) {
                    super.agentSystem
                            .sendMessage(new Message(new GenericResult(ticket,result),this.getID(), message.from));
                }
            }

            else if (message.message instanceof RemoveCommand) {

                RemoveCommand rc = (RemoveCommand) message.message;
                // Only a removal that names the ticket of this agent's own request ends it.
                if (requestTicket.equals(rc.getTicketToRemove())) {
                    quit();
                }
            }

        }
        if (interfID != null) {
            super.agentSystem.sharedObjects.remove(interfID.getNum());
        }
    }

    void doUnion() {
        // Starts at -1 so the increment in goNextPlace selects element 0.
        this.posCounter = -1;
        this.goNextPlace();
    }

    /**
     * Returns the merged result whatever ticket is passed.
     */
    public DataModelInstance getResult(Ticket ticket) throws QueryException {
        return this.result;
    }

    void goNextPlace() {
        this.posCounter++;
        // For example, with three plans the indices 0, 1 and 2 are visited, and at 3 the tour
        // ends.
        if (this.posCounter >= this.elements.size()) {
            // A null result means no plan delivered anything, because every move failed or the
            // list was empty.
            if (this.result == null) {
                super.agentSystem.sendMessage(new Message(new GenericResult(
                        this.requestTicket,
                        new ActivityException(
                                "Nessun risultato disponibile")), this.getID(),
                        this.receiver));
                this.quit();
                return;
            }
            // Publishing this agent lets others reach getResult and remove through the returned
            // key.
            interfID = new ObjectID(super.agentSystem.sharedObjects.put(this));
            // PartialResult tells the requester the size of the merged result, the interface key
            // and the place where it can be reached.
            PartialResult result = new PartialResult(this.result.getSize(),
                    interfID, super.agentSystem.getPlaceID());
            super.agentSystem.sendMessage(new Message(new GenericResult(
                    this.requestTicket, result),
                    this.getID(), this.receiver));

            // Serves requests about the finished result in a nested mail loop, which returns once
            // quit sets exit.
            this.checkMail();
        }

        else {
            this.subPlan = (Plan) this.elements.get(this.posCounter);
            this.loc = this.subPlan.getResultLocation();
            this.goToPlace();

        }
    }

    void goToPlace() {
        // When the result is already on this place, the union runs without migrating.
        if (super.agentSystem.getPlaceID().equals(this.loc)) {
            this.runUnion();
        }

        else {
            try {
            	// The go call names runUnion as the method to run at loc.
            	this.go(this.loc, "runUnion");

                this.quit();
            } catch (CantGoException e) {
                // A failed move skips this plan and goes on to the next one.
                this.goNextPlace();
            }

        }
    }

    public void putArgument(Object o) {
        if (o instanceof ArrayList) {
            this.elements = (ArrayList) o;
        }
    }

    public void quit() {
        if (this.interfID != null) {
            super.agentSystem.sharedObjects.remove(this.interfID.getNum());
            this.interfID = null;
        }
        this.exit = true;
    }

    public void run() {
        this.checkMail();
    }

    public void runUnion() {
        // Each plan publishes its result behind a ResultInterface whose sharedObjects key it
        // carries.
        ObjectID resultInterface = this.subPlan.getResultInterface();
        ResultInterface ri = (ResultInterface) super.agentSystem.sharedObjects
                .get(resultInterface.getNum());
        if (ri == null) {
            super.agentSystem.sendMessage(new Message(
                    new GenericResult(this.requestTicket,
                            new ActivityException("Impossibile recuperare l'interfaccia")), this.getID(),
                    this.receiver));
            this.quit();
        }

        else {
            try {
                DataModelInstance result = ri.getResult(this.subPlan
                        .getTicket());
                // Once its result has been fetched, the sub-plan's interface is told to remove it.
                ri.remove(this.subPlan.getTicket());
                // The first result is kept as it is, and each later one is merged into it.
                if (this.result == null) {
                    this.result = result;
                }

                else {
                    this.result.union(result);
                }
                this.goNextPlace();
            } catch (QueryException e) {
                super.agentSystem.sendMessage(new Message(new GenericResult(
                        this.requestTicket,
                        new ActivityException(
                                "Impossibile recuperare un risultato")), this.getID(),
                        this.receiver));
                this.quit();
            }
        }

    }

}
