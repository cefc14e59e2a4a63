package DalroVel;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;

/**
 * Carries the places to find and the agent that asked for them.
 */
public class InfofindPlaces implements Serializable {
    PlaceID[] doms;
	AgentID mitt;
	public InfofindPlaces(PlaceID[] s, AgentID mit){doms=s;mitt=mit;}
	public PlaceID[] getTargets(){return doms;}
	public AgentID getMitt(){return mitt;}
}
