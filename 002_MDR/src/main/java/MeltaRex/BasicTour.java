/*
 * Holds a serializable itinerary: the delegating agent, the places to visit, and a debug flag,
 * each returned exactly as it was stored.
 */
package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;

public class BasicTour implements Serializable {
  protected AgentID delegator = null;
  PlaceID[] steps = null;
  boolean debug = false;
  
  public BasicTour(AgentID id, PlaceID[] todos, boolean debug) {
    delegator = id;
    steps = todos;
    this.debug = debug;
  }
  
  public PlaceID[] getDestinations() {return steps;}

  public AgentID getDelegator() {return delegator;}
  
  public boolean isDebug() { return debug;}
  
}
