/*
 * Guards the message channel to a resource agent: a request is refused with a NAK to its listener
 * if the interface has been invalidated or the caller lacks the matching ResourceAccessPermission
 * for this resource's name, and otherwise is wrapped as a ResourceCommand and put on the pool's
 * message queue for the agent's threads. monitor and quit need the control permission and throw
 * AccessControlException without it. After quit, queries, subscriptions and commands are answered
 * with NAK.
 */
package MDR.resource;

import MDR.language.LanguageCommand;
import MDR.utils.AgentControl;
import MDR.utils.Queue;
import MDR.utils.Ticket;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.ArrayList;

/*
 * una istanza di questa classe rappresenta un'interfaccia con un agente che offre l'accesso
 * ad una risorsa. Incapsula il canale di comunicazione verso l'agente in modo da
 * controllare anche la sicurezza degli accessi alla risorsa stessa
 */

public class ResourceAgentInterface implements Resource
{
	String name;
	Queue msgQueue;
	AgentControl control;
	/**
	 * Only quit sets this, and nothing resets it.
	 */
	boolean invalid = false;
	ResourcePool pool;

	public ResourceAgentInterface(String resourceName, ResourcePool pool, AgentControl control)
	{
		name = resourceName;
		// The queue is taken from the pool once, so the pool must supply it before this interface
		// is built.
		msgQueue = pool.getMsgQueue();
		this.pool = pool;
		this.control = control;
	}

	/**
	 * Forwards a prebuilt command unchanged after mapping its type to the action to check; not
	 * synchronized, unlike the typed methods below.
	 */
	public void doCommand(ResourceCommand command)
	{
		if (invalid)
		{
			command.getListener().updateResult(new QueryResultEvent("", command.getTicket(), QueryResultEvent.NAK, "Interfaccia invalida"));
			return;
		}

		try
		{
			// "doquery" is checked as read, and both "subscribe" and "unsubscribe" as subscribe;
			// "read" and "control" are checked under their own name, and any other type is refused.
			String typeComando = command.getType();
			if (command.getType().equals("doquery")) typeComando = "read";
			if ((command.getType().equals("subscribe")) || (command.getType().equals("unsubscribe"))) typeComando = "subscribe";
			if (!typeComando.equals("read") && !typeComando.equals("subscribe") && !typeComando.equals("control"))
				throw new AccessControlException("Accesso negato");

			// AccessController checks every caller on the current stack, so a single frame without
			// the permission refuses the request.
			AccessController.checkPermission(new ResourceAccessPermission(name, typeComando));
		} catch (AccessControlException e)
		{
			command.getListener().updateResult(new QueryResultEvent("", command.getTicket(), QueryResultEvent.NAK, "Accesso negato"));
			return;
		}

		msgQueue.put(command);
	}

	public synchronized void doQuery(LanguageCommand query, QueryResultListener listener, Ticket ticket)
	{
		if (invalid)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Interfaccia invalida"));
			return;
		}

		try
		{
			AccessController.checkPermission(new ResourceAccessPermission(name, "read"));
		} catch (AccessControlException e)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Accesso negato"));
			return;
		}

		// Extra is null because a plain query needs no argument.
		msgQueue.put(new ResourceCommand("doquery", query, listener, ticket, null));
	}

	public synchronized ArrayList getSubscriptions()
	{
		return pool.getSubscriptions();
	}

	public synchronized void monitor()
	{
		AccessController.checkPermission(new ResourceAccessPermission(name, "control"));
		control.monitor();
	}

	public synchronized void quit()
	{
		AccessController.checkPermission(new ResourceAccessPermission(name, "control"));

		// Invalidated before the pool and agent stop, so typed requests waiting on this lock find
		// it set and are refused.
		invalid = true;
		pool.quit();
		control.quit();
	}

	public synchronized void subscribe(LanguageCommand query, QueryResultListener listener, long refreshInterval, Ticket ticket)
	{
		if (invalid)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Interfaccia invalida"));
			return;
		}

		try
		{
			AccessController.checkPermission(new ResourceAccessPermission(name, "subscribe"));
		} catch (AccessControlException e)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Accesso negato"));
			return;
		}

		// The interval is boxed as a Long in extra[0], where the pool reads it back.
		msgQueue.put(new ResourceCommand("subscribe", query, listener, ticket, new Object[]{new Long(refreshInterval)}));
	}

	public synchronized void unsubscribe(QueryResultListener listener, Ticket ticket, Ticket subTicket)
	{
		if (invalid)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Interfaccia invalida"));
			return;
		}

		try
		{
			AccessController.checkPermission(new ResourceAccessPermission(name, "subscribe"));
		} catch (AccessControlException e)
		{
			listener.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Accesso negato"));
			return;
		}

		// No query: the subscription ticket in extra[0] identifies what to cancel.
		msgQueue.put(new ResourceCommand("unsubscribe", null, listener, ticket, new Object[]{subTicket}));
	}
}
