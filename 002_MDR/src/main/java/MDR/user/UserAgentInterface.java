/*
 * Keeps a user's query subscriptions keyed by ticket and relays them to a Resource. addQuery
 * subscribes a fresh QueryState and waits for its ticket; getResults and getUpdated read the
 * stored states; removeQuery drops a state and unsubscribes it.
 */
package MDR.user;

import MDR.language.LanguageCommand;
import MDR.resource.Resource;
import MDR.utils.Ticket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class UserAgentInterface
{
	HashMap queries;
	Resource resource;
	
	public UserAgentInterface(Resource resource)
	{
		this.resource=resource;
		queries=new HashMap(50);
	}
	
	public Ticket addQuery(LanguageCommand query,long valid)
	{
		QueryState state = new QueryState(query);
		
		resource.subscribe(query,state,valid,null);
		// Blocks until the QueryState gets its ticket through updateResult; the map entry needs
		// that ticket as its key.
		Ticket ticket = state.getTicket();
		queries.put(ticket,state);
		return ticket;
	}
	
	public HashMap getResults(ArrayList tickets)
	{
		HashMap results = new HashMap();
		for(int k=0; k<tickets.size(); k++)
		{
			Ticket tkt = (Ticket)tickets.get(k);
			QueryState state = (QueryState)queries.get(tkt);
			if(state != null)
			{
				// Marks each returned state as seen, which clears its updated flag. Unknown
				// tickets are skipped.
				state.updateSeen();
				results.put(tkt,state);
			}
		}
		return results;
	}
	
	public ArrayList getUpdated()
	{
		ArrayList tkt = new ArrayList();
		Collection states = queries.values();
		for(Iterator k = states.iterator(); k.hasNext();)
		{
			QueryState state = (QueryState)k.next();
			tkt.add(state.getCompact());
		}
		return tkt;
	}
	
	public void removeQuery(Ticket tk)
	{
		QueryState state = (QueryState)queries.get(tk);
		if(state != null)
		{
			queries.remove(tk);
			resource.unsubscribe(state,null,tk);
		}
	}
}
