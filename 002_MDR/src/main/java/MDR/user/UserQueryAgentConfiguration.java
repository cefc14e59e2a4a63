/*
 * Bundles a place location, model name, query, listener identifier and ticket. Each is stored as
 * passed to the constructor and returned unchanged by its getter, with no checks, so any of them
 * may be null.
 */
package MDR.user;

import MDR.language.LanguageCommand;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.naming.PlaceID;

public class UserQueryAgentConfiguration
{
	PlaceID loc;
	String modelName;
	ObjectID listener;
	LanguageCommand query;
	Ticket ticket;
	
	public UserQueryAgentConfiguration(PlaceID loc,String modelName,
									LanguageCommand query,ObjectID listener,
									Ticket ticket)
	{
		this.loc=loc;
		this.modelName=modelName;
		this.query=query;
		this.listener=listener;
		this.ticket=ticket;
	}
	
	public ObjectID getListener()
	{
		return listener;
	}
	
	public PlaceID getLocation()
	{
		return loc;
	}
	
	public String getModelName()
	{
		return modelName;
	}
	
	public LanguageCommand getQuery()
	{
		return query;
	}
	
	public Ticket getTicket()
	{
		return ticket;
	}
}
