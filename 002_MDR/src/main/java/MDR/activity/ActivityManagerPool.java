/*
 * A thread pool that serves query commands. activity dispatches on the command type: "doquery"
 * answers once, and "subscribe" and "unsubscribe" manage periodic re-execution through the
 * QueryCache. The cache, keyed by the command's text, is shared between these paths.
 * Check-then-put sequences on it are guarded by synchronizing on the cache. tickets maps each
 * subscription ticket to its command so unsubscribe can find the cached state. Replies go to the
 * caller's QueryResultListener as DATA, ACK or NAK events carrying the caller's ticket.
 */
package MDR.activity;

import MDR.datamodel.DataModelInstance;
import MDR.language.LanguageCommand;
import MDR.resource.QueryResultEvent;
import MDR.resource.QueryResultListener;
import MDR.resource.ResourceAgentConfiguration;
import MDR.resource.ResourceCommand;
import MDR.resource.ResourcePool;
import MDR.utils.Cache;
import MDR.utils.GenericCommand;
import MDR.utils.ThreadPool;
import MDR.utils.Ticket;
import MDR.utils.TicketGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * la classe realizza la gestione dei pool dei piani di
 * attuazione delle attivita'.
 */
public class ActivityManagerPool extends ThreadPool implements ResourcePool {
    QueryCache cache;
    ResourceAgentConfiguration configuration;
    Map tickets;
    ActivityExecutor executor;
    /**
     * utilizzato per ottenere il nome delle sottoscrizioni
     */
    TicketGenerator tickGen;

public ActivityManagerPool(ActivityExecutor executor) {
    super(5,10,5,3);
    tickGen= new TicketGenerator();
    cache=new QueryCache();
    // Synchronized because unsubscribe removes entries outside the cache lock.
    this.tickets=Collections.synchronizedMap(new HashMap(50));
    this.executor= executor;
}
    
	    /**
     * Esegue l'attivita' passata come parametro
     * @param command MDR.resource.ResourceCommand
     */
    public void activity(ResourceCommand command) {
	// Any other type string is ignored with no reply. For "subscribe" the first extra is the
	// interval in seconds as a Long; for "unsubscribe" it is the subscription ticket.
	if (command.getType().equals("doquery")) {
	    doQuery(command.getQuery(),command.getListener(), ((GenericCommand)command).getTicket());
	}
	else
	if (command.getType().equals("subscribe"))
	    subscribe(command.getQuery(),command.getListener(),((GenericCommand)command).getTicket(),(Long) command.getExtra()[0]);
	else
	if (command.getType().equals("unsubscribe"))
	    unsubscribe(command.getListener(),((GenericCommand)command).getTicket(),(Ticket) command.getExtra()[0]);
    }
	    
    /**
     * Esegue l'attività passata come parametro
	     * @param o java.lang.Object
     */
    public void activity(Object o) {
	// Objects that are not ResourceCommand are ignored.
	if (o instanceof ResourceCommand)
	    activity((ResourceCommand) o);	
    }


    /**
     * Esegue la query richiesta.
     */
    public void doQuery( LanguageCommand c, QueryResultListener l, Ticket t) {
	System.out.println("ActivityManager: Arrivato comando: " + c);
	Object queryResult; 
	// On a hit the stored result is returned without running the query again.
	QueryState currQuery=cache.get(c);
	QueryState newQuery;
	if (currQuery == null) {
	    System.out.println("ActivityManager: Query non presente in cache");
	    newQuery= new QueryState(c, executor);
	    queryResult= newQuery.executeQuery();
	    if (queryResult instanceof DataModelInstance) {
		synchronized(cache) {
		    // Checked under the cache lock so a subscription added meanwhile for the same text is
		    // not overwritten. Only data results are cached, so a failed query runs again on the
		    // next request.
		    if (!cache.containsKey( c.toString() ) ) 
			cache.put(newQuery);
		}
		l.updateResult(new QueryResultEvent(newQuery.getResult(), t, QueryResultEvent.DATA));
	    } else {
		// Failures reply NAK with the exception's message, or a generic text when the result is
		// neither data nor an exception.
		if (queryResult instanceof Exception) 
		    l.updateResult( new QueryResultEvent(newQuery.getResult(), t, QueryResultEvent.NAK,((Exception)queryResult).getMessage()   ) );
		else
		    l.updateResult(new QueryResultEvent(newQuery.getResult(), t, QueryResultEvent.NAK, "Errore sconosciuto"));
	    }
	}
	else {
	    // fare controllo sull'errore perche' magari e' sconosciuto o non
	    // funzionante
	    queryResult=currQuery.getResult();
	    // Subscription entries can hold an exception result, so the cached value is checked the
	    // same way as a fresh one.
	    if (queryResult instanceof DataModelInstance) 
		l.updateResult(new QueryResultEvent(currQuery.getResult(), t, QueryResultEvent.DATA));
	    else
		if (queryResult instanceof Exception) l.updateResult(new QueryResultEvent(currQuery.getResult(), t, QueryResultEvent.NAK,( (Exception) queryResult).getMessage() )  );
	    else
		l.updateResult(new QueryResultEvent(currQuery.getResult(), t, QueryResultEvent.NAK, "Errore sconosciuto")) ;		
	}	
    }

    /**
     * implementa l'interfaccia richiesta da ResourcePool
     */
    public synchronized ArrayList getSubscriptions() {
	// Builds a snapshot list of the cached query states.
	ArrayList temp=new ArrayList(cache.size());
	for (        Iterator it=cache.values().iterator(); it.hasNext();) {
	    temp.add(it.next());
	}
	return temp;
    }
    public void quit(){
	cache.quit();
    }

	    /**
     * Gestisce le sottoscrizioni alle query.
     * 
     */
    public void subscribe(LanguageCommand c,QueryResultListener l,Ticket t,Long time)  {
	System.out.println("ActivityManager: richiesta di abbonamento: " + c);
	QueryState currQuery;
	Ticket subscription;
	synchronized (cache) {
	    currQuery=cache.get(c);
	    if (currQuery == null) {
		currQuery=new QueryState(c,executor);	
	    }
	    // Every subscription gets a new ticket, even for a query already subscribed, and the
	    // ticket is saved with its command.
	    subscription=tickGen.next();
	    System.out.println("Nuovo abbonamento: " + subscription);
		tickets.put(subscription,c);
		currQuery.addSubscriber(l,time,subscription);
		// A new entry is scheduled at the requested interval in milliseconds, so 30 seconds
		// becomes 30000. An existing entry is rescheduled with the interval held by its query
		// state.
		if (!cache.containsKey(c.toString()) ) {
		    System.out.println("ActivityManager: Aggiungo abbonamento con intervallo " + time.longValue() + " secondi");
		    cache.put(currQuery, time.longValue()*1000L, 0);
		}
		else
		    cache.put(currQuery, currQuery.getUpdateInterval()*1000L, 0);
	}
	/**
	 * issue an event on the queep to signalize to the user that the query
	 * (and the subscription) was started.
	 */
	l.updateResult(new QueryResultEvent(subscription, t, QueryResultEvent.ACK));				
    }	

    public void unsubscribe(QueryResultListener l, Ticket t,Ticket ticket) {
	System.out.println("ActivityManager: Cancellazione abbonamento " + ticket);
	// Removed before anything else, so a second unsubscribe with the same ticket finds nothing and
	// gets a NAK.
	LanguageCommand q=(LanguageCommand) tickets.remove(ticket);
	if (q==null)
	    l.updateResult(new QueryResultEvent("",t,QueryResultEvent.NAK,"Abbonamento inesistente"));
	else {
	    synchronized(cache) {
		// Looked up through the command saved when the subscription was made.
		QueryState qs=cache.get(q);
		qs.removeSubscriber(ticket);
		// With no subscribers left, the state is put back without an interval. Otherwise it stays
		// scheduled with its own interval.
		if (qs.getSubscribersCount()==0)
		    cache.put(qs);
		else
		    cache.put(qs,qs.getUpdateInterval()*1000L,0);
	    }
	    l.updateResult(new QueryResultEvent("",t,QueryResultEvent.ACK));
	}

    }


}
