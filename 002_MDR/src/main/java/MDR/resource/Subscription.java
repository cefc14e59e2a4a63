package MDR.resource;

import MDR.datamodel.DataModelInstance;
import MDR.utils.Ticket;

import java.util.HashMap;
import java.util.Iterator;

/*
 * Questa classe rappresenta una query e i suoi sottoscrittori;
 * l'interval piu` breve con il quale i risultati della query vengono
 * aggiornati e`  controllato da un SubscriptionController
 * quindi ho una sottoscrizione per query, con un ticket e un interval proprio di refresh
 * per ogni sottoscrittore associato alla query.
 * Ogni sottoscrizione si rinfresca con la velocità del sottoscrittore piu` rapido.
 *
 */

public class Subscription {
	QueryExecutor queryExecutor;
	HashMap subscribers;
	/**
	 * Counts controller ticks, one per call to check.
	 */
	long currentTime = 0;
	/**
	 * Smallest subscriber interval in ticks; 0 means none has been set yet.
	 */
	long updateInterval = 0;
	SubscriptionController controller;
	static long obsolescenceInterval = 60;
	
	public Subscription(QueryExecutor qExecutor)
	{
		queryExecutor = qExecutor;
		subscribers = new HashMap(10);
	}
	
	public synchronized void addSubscriber(QueryResultListener receiver, Long refreshInterval, Ticket ticket)
	{
		// The first subscriber starts the controller thread; removeSubscriber stops it when the
		// last one leaves.
		if (subscribers.isEmpty()) {
			controller = new SubscriptionController(this);
			controller.start();}
		// Keeps the shortest interval: subscribers at 5 and 3 ticks give 3.
		if ((updateInterval == 0) ||  (refreshInterval < updateInterval)) updateInterval = refreshInterval;
		subscribers.put(ticket, new Subscriber(receiver, refreshInterval, ticket));
	}
	
	
	void check()
	{
		boolean refresh;
		// The tick and the interval are read under this subscription's lock: addSubscriber holds
		// it from starting the controller until the interval is set.
		synchronized (this) {
			currentTime++;
			refresh = (currentTime%updateInterval) == 0;
		}
		
		// eseguo la query solo se currentTime e` multiplo dell'intervallo di aggiornamento,
		// altrimenti riuso l'ultimo risultato
		
		Object result;
		// With updateInterval 3 and a subscriber at 5, the query runs at ticks 3, 6, 9 while that
		// subscriber is served at 5, 10, 15, so its result can be up to 2 ticks old.
		// The result is waited for outside this subscription's lock, so that subscribers can be
		// added meanwhile.
		if (refresh) result = queryExecutor.executeQuery();
		else result = queryExecutor.getResult();
		update(result);
	}

	synchronized void update(Object result)
	{
		Iterator iter = subscribers.values().iterator();
		// sottoscrittore per sottoscrittore controllo che l'update serva veramente	
		while (iter.hasNext())
		{
			Subscriber sub = (Subscriber) iter.next();
			// Results that are neither a DataModelInstance nor an Exception, including null, are
			// sent as a NAK.
			if ((currentTime%sub.getInterval().longValue()) == 0)
			{
				// serve l'update veramente
				if (result instanceof DataModelInstance)
				{
					sub.getReceiver().updateResult(new QueryResultEvent(result, sub.getTicket(), QueryResultEvent.DATA));
				}
				else if (result instanceof Exception)
				{
					sub.getReceiver().updateResult(new QueryResultEvent("", sub.getTicket(), QueryResultEvent.NAK, ((Exception)result).getMessage()));
				}
				else sub.getReceiver().updateResult(new QueryResultEvent("", sub.getTicket(), QueryResultEvent.NAK, "Errore sconosciuto"));
			}
		}
	}
	
	public synchronized String getQuery()
	{
		return queryExecutor.getQuery().toString();
	}
	
	public synchronized Object getResult()
	{
		// The query runs again only when updateInterval is above 61: with 100 at tick 370, 370 %
		// 100 = 70 > 60.
		if ((currentTime%updateInterval) > obsolescenceInterval)
		{
			return queryExecutor.executeQuery();
		}
		return queryExecutor.getResult();
	}
	
	public synchronized int getSubscribersCount()
	{
	return subscribers.size();	
	}

	public boolean isEmpty()
	{
		return subscribers.isEmpty();	
	}

	public synchronized void quit()
	{
		// With no subscribers the controller was either never created or already stopped by
		// removeSubscriber.
		if (!subscribers.isEmpty()) controller.quit();
		Iterator iter = subscribers.keySet().iterator();
		while (iter.hasNext())
		{
			Ticket ticket = (Ticket) iter.next();
			Subscriber subscriber = (Subscriber) subscribers.get(ticket);
			subscriber.getReceiver().updateResult(new QueryResultEvent("", subscriber.getTicket(), QueryResultEvent.NAK, "Risorsa eliminata"));
		}
	}

// ricalcola il periodo di campionamento migliore
	
	public long recalcUpdateInterval()
	{
		// Starts from the first subscriber's interval and keeps the minimum; with no subscribers
		// updateInterval is left as it was.
		Iterator iter = subscribers.values().iterator();
		boolean first = true;
		while (iter.hasNext())
		{
			if (first) 
			{
				first = false;
				updateInterval = ((Subscriber) iter.next()).getInterval().longValue();
				continue;
			}
			
			Subscriber subscriber = (Subscriber) iter.next();
			if (subscriber.getInterval().longValue() < updateInterval)
				updateInterval = subscriber.getInterval().longValue();
		}	
		return updateInterval;	
	}
	
	public synchronized void removeSubscriber(Ticket ticket)
	{
		Subscriber subscriber = (Subscriber) subscribers.get(ticket);
		System.out.println("Subscription: rimuovo " + ticket + " " + subscriber);
		subscribers.remove(ticket);
		
		// controllo se l'interval seve ancora veramente, altrimenti ricalcolo la intervallo migliore
		if ((subscriber.getInterval().longValue() == updateInterval) && (!subscribers.isEmpty()))
		{
			// Needed only when the removed subscriber held the minimum: removing 3 from {3, 5}
			// raises the interval to 5.
			recalcUpdateInterval();
		}
		
		// The last subscriber leaving stops the controller thread.
		if (subscribers.isEmpty()) controller.quit();
	}
}
