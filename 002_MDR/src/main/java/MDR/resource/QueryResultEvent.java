package MDR.resource;

import MDR.datamodel.DataModelInstance;
import MDR.utils.Ticket;

import java.util.EventObject;

/*
 * Questa classe rappresenta un evento che contiene il risultato di una query o l'esito di una sottoscrizione
 * o la sua annullazione.
 */

public class QueryResultEvent extends EventObject
{
	/**
	 * The type decides what the source holds: the subscription Ticket for the ACK from subscribe,
	 * the query result for DATA, and an empty string otherwise.
	 */
	public static final int ACK = 1;
	public static final int NAK = 2;
	public static final int DATA = 3;
	
	int type;
	Ticket ticket;
	String description;

	/**
	 * With this constructor the description is empty, not null.
	 */
	public QueryResultEvent(Object source, Ticket ticket, int type)
	{
		super(source);
		this.ticket = ticket;
		this.type = type;
		description = "";
	}

	public QueryResultEvent(Object source, Ticket ticket, int type, String description)
	{
		super(source);
		this.ticket = ticket;
		this.type = type;
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

/* se l'evento rappresenta una notifica di avvenuta sottoscrizione, e` bene sottintendere che oltre al ticket
 * associato all'evento (il ticket preesistente allao sottoscrizione), ci sia anche il ticket della sottoscrizione
 */

	public Ticket getNewTicket()
	{
		// Meaningful only for the ACK sent by subscribe, whose source is the new subscription
		// ticket.
		if (type == ACK) return (Ticket) getSource();
		return null;
	}

	public DataModelInstance getResult()
	{
		if (type == DATA)
		return (DataModelInstance) getSource();
		return null;
	}

	public Ticket getTicket()
	{
		return ticket;
	}

	public boolean isAck()
	{
		return (type == ACK);
	}

	public boolean isData()
	{
		return (type == DATA);
	}
}
