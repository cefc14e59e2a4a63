package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

/**
 * Auxiliary class to pass information to a subManager agent
 */
public class subInfo
{
  /* Supervisor node is the node that sent the subManager agent*/
  AgentID master;
  /**
   * master becomes the subManager's supervisor; target is the place it moves to.
   */
  PlaceID target;
  
  public subInfo(AgentID id, PlaceID place)
    {
      master = id;
      target = place;
    }
}
