/*
 * Carries a query, its ticket and an updated flag. getTicket blocks until a ticket is present.
 */
package MDR.user;

import MDR.language.LanguageCommand;
import MDR.utils.Ticket;

import java.io.Serializable;

public class QueryStateCompact implements Serializable
{
	Ticket ticket;
	LanguageCommand query;
	boolean updated;
	
	public QueryStateCompact(Ticket ticket, LanguageCommand query,
										boolean updated)
	{
		this.ticket=ticket;
		this.query = query;
		this.updated=updated;
	}
	
	public LanguageCommand getQuery()
	{
		return query;
	}
	
	public synchronized Ticket getTicket()
	{
		// Loops because a wake-up need not mean the ticket is set. On interrupt it restores the
		// interrupt flag and may return null.
		while(ticket==null)
			try
			{
				this.wait();
			}catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return ticket;
			}
		return ticket;
	}
	
	public boolean isUpdated()
	{
		return updated;
	}
}
