package MeltaRex;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.Vector;

public class findPlacesMA extends Agent
{
	/**
	 * index starts at -1 so that the first tour() visits domains[0].
	 */
	PlaceID[] domains = null; //domains to visit
	AgentID requester = null; //the one who sent this agent
    int index = -1; //index of the domain being visited
    Vector places = null; //the domain's topology
    PlaceID home = null; //the local domain
    
	/*
	 * Tries to pass argument
	 */
    public void putArgument(Object arg)
      {
	BasicTour tmp = (BasicTour)arg;
	requester = tmp.getDelegator();
	domains = tmp.getDestinations();
	// places gets one element per domain, in visiting order.
	places = new Vector();
  }
  
 	/*
  	 * Starts tour
  	 */
  public void run()
    {
    	agentSystem.getOut();
    	// Recorded before leaving, so the agent can return here with "sendInfo".
    	home = agentSystem.getPlaceID();
    	tour();
    }
  
 	/*
  	 * Moves directly to destinations by calling agentSystems's go()
  	 */
  public void tour()
    {
      ++index;
      if (index < domains.length) {
		try
	  {
	    this.go(domains[index],"getInfos");//next place to meet; periodic operation to perform
	  }
		catch(CantGoException e)
	  {
	    // A null keeps the positions in places aligned with domains when a domain can't be
	    // reached.
	    places.add(null);
	    tour();
	  }
      }
      else
	{//get back home
	  boolean gone = false;
	  while (!gone)
	    {
	  try
	    {
	      this.go(home,"sendInfo");
	      gone = true;
	    }
	  catch(CantGoException e)
	    {
	      // Going home failed; the loop retries it here, so the stack does not grow.
	      try { Thread.sleep(1000); } catch (InterruptedException ie) {}
	    }
	    }
	}
       
      
    }
  
  public Message sendInfo()
    {
      Message reply = new Message(places,getID(),requester);
      agentSystem.getEnvironment().agentManager.sendMessage(reply);
      return reply;
    }
  
  public void getInfos()
    {
      // Runs on each visited domain. It appends the places that domain's name service knows, then
      // moves on.
      PlaceID[] placesInfo = agentSystem.getEnvironment().placeNameService.getPlacesArray();
      places.add(placesInfo);
      tour();
    }
}
