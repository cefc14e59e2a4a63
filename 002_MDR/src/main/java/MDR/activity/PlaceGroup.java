package MDR.activity;

import SOMA.naming.AgentID;

import java.util.HashMap;

/******
 * PlaceGroup
 *
 * Gruppo di place gestiti da un agente pianificatore in modalita' multi-agente
 *
 *****/

class PlaceGroup
{
	/// Riferimento all'agente
	AgentID agent;
	
	/// Tabella hash dei Places
	HashMap places;
	
	/**
	 * places is null for a domain planner's group. Access is synchronized so that
	 * updateSlavePlanners can swap the map while other threads read it.
	 */
	public PlaceGroup(AgentID agent, HashMap places)
	{
		this.agent = agent;
		this.places = places;
	}
	
	public synchronized AgentID getAgent()
	{ return agent; }
	
	public synchronized HashMap getPlaces()
	{ return places; }
	
	public synchronized void setPlaces(HashMap places)
	{ this.places = places; }
}
