import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Visits every place, records the ObjectID shared as "repository.interface", and sends the
 * place-to-ID map back with the request's ticket.
 */
public class RepositoriesFinder extends Agent  {

  HashMap places = new HashMap(10);
  PlaceID [] allPlaces;
  int posCounter;
  PlaceID place;
  AgentID receiver;
  Ticket ticket;
  PlaceID currentHome;

  /**
   * Each skipped or unreachable place adds one recursive call, so the stack grows with consecutive
   * skips.
   */
  void goNextPlace() {
	  // if we are ended with the places
	  if (posCounter >= allPlaces.length) {
		  // so send the collected results back to the requester
		  super.agentSystem.sendMessage(new Message(new GenericResult(ticket,places), getID(), receiver));
		  return;
	  }
	  
	  if (home(allPlaces[posCounter])) {
     	  // the home place has already been searched, so skip it
          posCounter++;
          goNextPlace();
	  	} else {

          try {
            // Set before go so runFind files the result under the place actually reached.
            place = allPlaces[posCounter];
		    go(allPlaces[posCounter], "runFind");
          } catch(CantGoException e) {
            // An unreachable place is skipped and has no entry in the result.
            posCounter++;
            goNextPlace();
          } 
		} // if
    } // goNextPlace

	boolean home(PlaceID place) {
  	  return currentHome.equals(place);
	  }

    public void putArgument(Object o) {  }

    public void run() {

        // we get the message specifying the request 
        // to be executed
        Message msg = mailbox.getMessage();
        
        // Any other message type is ignored and no reply is sent.
        if (msg.message instanceof GenericCommand) {
            GenericCommand req = (GenericCommand)msg.message;
            ticket = req.getTicket();
            receiver = msg.from;

            // and start our exhaustive search 
  		    searchRepository();
        }
        }
        
    public void runFind() {
        // getting a reference to the Repository interface
        ObjectID tmp = (ObjectID)((Hashtable)agentSystem.sharedObjects).get("repository.interface");
        if (tmp == null)  {
          posCounter++;
          goNextPlace();
          }
        else {
           // Places without the shared object are left out rather than mapped to null.
           places.put(place.place,tmp);
           posCounter++;
           goNextPlace();
           }
        }
      
    void searchRepository() {
		// go through all the places, starting from the current one
		posCounter = -1;
        allPlaces = agentSystem.getPlaces();
        currentHome = agentSystem.getPlaceID();
        place = currentHome;
        runFind();
    }

}
