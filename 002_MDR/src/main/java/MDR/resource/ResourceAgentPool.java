package MDR.resource;

import MDR.language.LanguageCommand;
import MDR.utils.ThreadPool;
import MDR.utils.Ticket;
import MDR.utils.TicketGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Questa classe rappresenta il pool di threads con il quale un agente DispenseRO
 * risponde alle querys. Questo oggetto è attivato dall'oggetto che implementa
 * l'attività dell'agente alla ricezione di ogni tipo de comandos.
 */

public class ResourceAgentPool extends ThreadPool implements ResourcePool
{
	/**
	 * Keyed by query.toString(), so queries with the same text share one Subscription and one
	 * executor.
	 */
	HashMap activeQueries;	  // tabella della sottoscrizioni attive
	/**
	 * Maps each subscription ticket to its query, so unsubscribe can find the Subscription from
	 * the ticket alone.
	 */
	HashMap tickets; // tabella ticket sottoscrizioni attive

	ResourceAgentConfiguration configuration; // configurazione dell'agente
	// per ora non serve
	QueryExecutor qExecutor;
	TicketGenerator tickGen;

	// Attenzione! la ResourceAgentPool NON è proprietaria dell'oggetto che gli è passato
	// come QueryExecutor

	public ResourceAgentPool(QueryExecutor qExecutor)
	{
		super(5, 10, 5, 3);

		// Only cloned here, never executed directly; the pool does not own it.
		this.qExecutor = qExecutor;
		activeQueries = new HashMap(20);
		tickets = new HashMap(50);
		this.configuration = configuration;
		tickGen = new TicketGenerator();
	}

	/*
	 * metodi privati per differenziare i diversi messaggios in arrivo
	 */

	/**
	 * Gestisce i comandi in arrivo su un agente DispenseRO in combinazione con il metodo
	 * activity(Object o), smistandoli in base al tipo del comando.
	 * @see MDR.utils.ThreadPool
	 */

	public void activity(ResourceCommand command)
	{
		// Unknown command types are dropped without any reply to the listener.
		if (command.getType().equals("doquery"))
		{
			doQuery(command.getQuery(), command.getListener(), command.getTicket());
			return;
		}
		if (command.getType().equals("subscribe"))
		{
			// extra[0] must be a Long for subscribe and a Ticket for unsubscribe, as
			// ResourceAgentInterface builds them; anything else throws ClassCastException.
			subscribe(command.getQuery(), command.getListener(), command.getTicket(), (Long) command.getExtra()[0]);
			return;
		}
		if (command.getType().equals("unsubscribe"))
		{
			unsubscribe(command.getListener(), command.getTicket(), (Ticket) command.getExtra()[0]);
			return;
		}
	}

	/**
	 * Entry point from ThreadPool; objects that are not commands are ignored.
	 */
	public void activity(Object o)
	{
		if (o instanceof ResourceCommand) activity((ResourceCommand) o);
	}

	public synchronized void doQuery(LanguageCommand query, QueryResultListener receiver, Ticket ticket)
	{
		// When a subscription already runs the same query text, its result is used instead of a
		// second execution.
		Subscription subscription = (Subscription) activeQueries.get(query.toString());
		// uso query.toString() come chiave nella hashtable

		if (subscription != null)
		{
		// la query e' gia eseguita, da un subscription
			answer(receiver, ticket, subscription.getResult());
		// sostituisco il vecchio oggetto subscription con lo stesso
			activeQueries.put(query.toString(), subscription);
		} else
		{
			// A clone is used so that setting the query leaves the prototype and the executors
			// held by subscriptions untouched.
			QueryExecutor executor = (QueryExecutor) qExecutor.clone();	
			executor.setQuery(query);
			// The query runs inside this synchronized method, so a slow query holds back doQuery,
			// subscribe and unsubscribe calls on this pool.
			Object result = executor.executeQuery();
			// eseguo la query
			
			System.out.println("ResourceAgentPool: query " + query + " eseguita. Risultato: " + result);
			answer(receiver, ticket, result);
			System.out.println("ResourceAgentPool: risultato aggiornato");
		}
	}

	/** A failed execution (null or an exception) is answered with a NAK, a result with DATA. */
	private static void answer(QueryResultListener receiver, Ticket ticket, Object result)
	{
		if (result == null || result instanceof Exception) receiver.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "Errore di esecuzione della query"));
		else receiver.updateResult(new QueryResultEvent(result, ticket, QueryResultEvent.DATA));
	}

	/**
	 * Returns a new list, but the Subscription objects in it are shared.
	 */
	public synchronized ArrayList getSubscriptions()
	{
		ArrayList subs = new ArrayList(10);
		Iterator iter = activeQueries.values().iterator();
		while (iter.hasNext())
		{
			Subscription subscription = (Subscription) iter.next();
			subs.add(subscription);
		}
		return subs;
	}

	/**
	 * Each subscription stops its controller and sends every subscriber a NAK.
	 */
	public synchronized void quit()
	{
		Iterator iter = activeQueries.values().iterator();
		// sottoscrizione per sottoscrizione chiamo il quit
		while (iter.hasNext())
		{
			Subscription subscription = (Subscription) iter.next();
			subscription.quit();
		}
	}

	public synchronized void subscribe(LanguageCommand query, QueryResultListener receiver, Ticket ticket, Long refreshInterval)
	{
		// cerco se esista una sottoscrizione alla query

		Subscription subscription = (Subscription) activeQueries.get(query.toString());
		if (subscription == null)
		{
			//non esiste nessuna sottoscrizione alla query.
			QueryExecutor executor = (QueryExecutor) qExecutor.clone();
			executor.setQuery(query);
			subscription = new Subscription(executor);
			// The first subscriber to a query text creates the Subscription; later ones join it
			// and may shorten its interval.
			activeQueries.put(query.toString(), subscription);
		}

		// Each subscriber gets a new ticket, even on a shared query, so it can be removed alone.
		Ticket subscriptionTicket = tickGen.next();
		// ripeto il ticket per poter poi cancellare la sottoscrizione
		tickets.put(subscriptionTicket, query);
		subscription.addSubscriber(receiver, refreshInterval, subscriptionTicket);
		receiver.updateResult(new QueryResultEvent(subscriptionTicket, ticket, QueryResultEvent.ACK));
		// il ticket della subscription viene passato come source dell'evento,
		// mentre il ticket della richiesta resta associato all'evento
	}

	public synchronized void unsubscribe(QueryResultListener receiver, Ticket ticket, Ticket subscriptionTicket)
	{
		LanguageCommand query = (LanguageCommand) tickets.get(subscriptionTicket);
		// An unknown or already removed subscription ticket changes nothing.
		if (query == null)
		{
			// ticket errato

			receiver.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.NAK, "ticket errato"));
			return;
		}
		tickets.remove(subscriptionTicket);
		Subscription subscription = (Subscription) activeQueries.get(query.toString());
		subscription.removeSubscriber(subscriptionTicket);

		// Removing the empty Subscription lets the next subscribe to the same query build a new
		// one with a new controller.
		if (subscription.isEmpty()) activeQueries.remove(query.toString());
		receiver.updateResult(new QueryResultEvent("", ticket, QueryResultEvent.ACK));
	}
}
