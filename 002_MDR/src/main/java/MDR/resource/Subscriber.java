/*
 * Records one subscriber of a query: where results go, how many controller ticks apart they are
 * due, and the ticket that identifies it.
 */
package MDR.resource;

import MDR.utils.Ticket;

/*
 * questa classe rappresenta un sottoscritore di una query
 */

public class Subscriber 
{
	QueryResultListener receiver;
	Long interval;
	Ticket ticket;
	
	Subscriber(QueryResultListener receiver, Long interval, Ticket ticket)
	{
		this.receiver = receiver;
		this.interval = interval;
		this.ticket = ticket;
	}
	
	Long getInterval() { return interval; }
	QueryResultListener getReceiver()	{ return receiver; }
	Ticket getTicket() { return ticket; }
}
