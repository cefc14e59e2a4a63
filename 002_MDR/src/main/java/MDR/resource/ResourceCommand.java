package MDR.resource;

import MDR.language.LanguageCommand;
import MDR.utils.GenericCommand;
import MDR.utils.Ticket;

import java.io.Serializable;

/*
 * questa classe rappresenta un comando verso un agente che "realizza" l'interfaccia
 * con una o piu` risorse (come DispenseRO). Un oggetto di questa classe è
 * assemblato dal Resource Agent, e messo in una coda messaggio per l'attività dell'agente.
 */

public class ResourceCommand extends GenericCommand implements Serializable
{
	String command;
	LanguageCommand query;
	/**
	 * Every reply goes to this listener, including NAKs for refused access.
	 */
	QueryResultListener receiver;
	/**
	 * Type-specific arguments: a Long refresh interval for "subscribe", the subscription Ticket
	 * for "unsubscribe", null for "doquery".
	 */
	Object[] extra;

	public ResourceCommand(String command, LanguageCommand query, QueryResultListener receiver, Ticket ticket, Object[] extra)
	{
		this.command = command;
		this.query = query;
		this.extra = extra;
		this.receiver = receiver;
		setTicket(ticket);
	}

	public Object[] getExtra()
	{
		return extra;
	}

	public QueryResultListener getListener()
	{
		return receiver;
	}

	public LanguageCommand getQuery()
	{
		return query;
	}

	public String getType()
	{
		return command;
	}
}
