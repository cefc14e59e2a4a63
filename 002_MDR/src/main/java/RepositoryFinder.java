import MDR.repository.Repository;
import MDR.repository.RepositoryCommand;
import MDR.repository.RepositoryException;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.Hashtable;

/**
 * The agent finds the repository's interface.
 */
public class RepositoryFinder extends Agent {
  // Variables
  transient Repository repository = null;
  /**
   * transient, so it is not serialized with the agent; after a move it is fetched again from the
   * shared objects of the new place.
   */
  RepositoryCommand command = null;
  AgentID receiver = null;
  PlaceID places[] = null;
  int posCounter = -1;
  PlaceID currentHome = null;
  boolean exit = false;
  Ticket ticket = null;
  transient boolean inLoop = false;

  // Methods
  /**
   * Checks the Message in the mailbox and execute the right operation.
   */
  public void checkMail() {
    Message msg;
    inLoop = true;

    while (!exit) {

      msg = super.mailbox.getMessage(); // blocking
      Object obj = msg.message;

      if (obj instanceof RepositoryCommand) {
        command = (RepositoryCommand) obj;
        receiver = msg.from;

        // Kept so that the reply, sent perhaps from another place, carries the caller's ticket.
        ticket = command.getTicket();
        if (repository == null)
          searchRepository();
        else {
          executeCommand();
        }
      }
      else if (obj instanceof ControlCommand) {
        ControlCommand ctrl = (ControlCommand) msg.message;
        if (ctrl.getAction().equals("quit")) {
          System.out.println("RepositoryFinder: Quitting...");
          exit = true;
        }
      }
      else {
        // Any other message gets an error reply and the loop continues.
        super.agentSystem.sendMessage(
            new Message(new RepositoryException("Comando errato:" + obj),
                        this.getID(), msg.from));
      }
    }
  }

  /**
   * Send a command to the repository.
   */
  public void executeCommand() {
    Object result = null;
    try {
      System.out.println("RepositoryFinder: richiesta al repository" +
                         " (comando: " + command.getName() + " " +
                         (command.getDescription() == null ? "" : command.getDescription().getName()) + " )");
      result = repository.doCommand(command);
    }
    catch (RepositoryException ex) {
      // The held repository is gone; a new search runs, and the reply is sent from wherever it is
      // found.
      if (ex.getMessage().equals("Repository estinto")) {
        searchRepository();
        return;
      }
      result = ex;
    }
    System.out.println("RepositoryFinder: invio il risultato " + result);
    super.agentSystem.sendMessage(
        new Message(new GenericResult(ticket, result), this.getID(), receiver));
    // Goes back to waiting for the next command, starting the mailbox loop after a move.
    if (!inLoop)
      checkMail();
  }

  /**
   * Go to the next place in the places[] array, skipping the home place,
   * and run the 'runFind' method there.
   */
  void goNextPlace() {
    // Every place was tried without success: the caller gets "Repository non trovato".
    if (posCounter >= places.length) {
      super.agentSystem.sendMessage(
          new Message(new GenericResult(ticket, new RepositoryException("Repository non trovato")),
                      this.getID(), receiver));
      if (!inLoop)
        checkMail();
    }
    else if (home(places[posCounter])) {
      // The home place was already checked when runFind first ran locally.
      posCounter++;
      goNextPlace();
    }
    else
      try {
        go(places[posCounter], "runFind");
        // Ends the mailbox loop here; work goes on in runFind at the destination.
        exit = true;
      }
      catch (CantGoException ex) {
        // An unreachable place is skipped.
        posCounter++;
        goNextPlace();
      }
  }

  /**
   * Checks if the Place id is equal to the home place id.
   *
   * @param id    the place id
   * @return      true or false
   */
  boolean home(PlaceID id) {
    return currentHome.equals(id);
  }

  /**
   * Does nothing.
   *
   * @param arg   the parameter
   */
  public void putArgument(Object arg) {}

  /**
   * Run the agent's entry.
   */
  public void run() {
    // attende i comandi nella mailbox
    checkMail();
  }

  /**
   * Actually executes the command. In case the repository is not available,
   * it tries to find it.
   */
  public void runFind() {
    ObjectID oid;
    oid = (ObjectID) ( (Hashtable) super.agentSystem.sharedObjects).get(
        "repository.interface");
    if (oid == null) {
      // no repository here
      posCounter++;
      goNextPlace();
    }
    else {
      // oid assegnato sull'interfaccia, lo recupero
      repository = (Repository) super.agentSystem.sharedObjects.get(oid.getNum());
      executeCommand();
    }
  }

  /**
   * Search for the repository in all available places.
   */
  void searchRepository() {
    repository = null;
    currentHome = super.agentSystem.getPlaceID();
    places = super.agentSystem.getPlaces();
    // runFind increments first, so a miss at home moves on to places[0].
    posCounter = -1;
    runFind();
  }
}
