/*
 * Buffers a user's pending query additions and removals, and looks up results by ticket in a map
 * given at construction. queriesToAdd and intervals grow together, so index k of each describes
 * the same request. The lists are returned directly and are never cleared here.
 */
package MDR.user;

import MDR.language.LanguageCommand;
import MDR.utils.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserInteractInterface implements Serializable
{
	ArrayList queriesToAdd;
	ArrayList queriesToRemove;
	ArrayList intervals;
	HashMap results;
	
	public UserInteractInterface(HashMap results)
	{
		this.results=results;
		queriesToAdd = new ArrayList();
		queriesToRemove = new ArrayList();
		intervals = new ArrayList();
	}
	
	public void addQuery(LanguageCommand query,long valid)
	{
		queriesToAdd.add(query);
		intervals.add(new Long(valid));
	}
	
	public ArrayList getIntervals()
	{
		return intervals;
	}
	
	public ArrayList getQueriesToAdd()
	{
		return queriesToAdd;
	}
	
	public ArrayList getQueriesToRemove()
	{
		return queriesToRemove;
	}
	
	public QueryState getResult(Ticket ticket)
	{
		return (QueryState)results.get(ticket);
	}
	
	public void removeQuery(Ticket tk)
	{
		queriesToRemove.add(tk);
	}

}
