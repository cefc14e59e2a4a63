/*
 * Command carrying a list of queries and a place location, both stored as given and returned
 * unchanged.
 */
package MDR.user;

import MDR.utils.GenericCommand;

import SOMA.naming.PlaceID;

import java.util.ArrayList;

public class ResultsCommand extends GenericCommand
{
	ArrayList queries;
	PlaceID loc;
	
	public ResultsCommand(ArrayList queries,PlaceID loc)
	{
		this.queries=queries;
		this.loc=loc;
	}
	
	public PlaceID getLocation()
	{
		return loc;
	}
	
	public ArrayList getQueries()
	{
		return queries;
	}
	
}
