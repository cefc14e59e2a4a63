/*
 * Holds the latest outcome of a subscribed query and tracks whether it was read after it last
 * changed. updateResult takes data, an error description, or an acknowledgement carrying the
 * ticket. The acknowledgement wakes threads blocked in the inherited getTicket. Reading the result
 * or error, or calling updateSeen, stamps lastSeen; getCompact's updated flag compares lastUpdate
 * with lastSeen.
 */
package MDR.user;

import MDR.datamodel.DataModelInstance;
import MDR.language.LanguageCommand;
import MDR.resource.QueryResultEvent;
import MDR.resource.QueryResultListener;

import java.io.Serializable;

public class QueryState extends QueryStateCompact
								implements QueryResultListener,Serializable
{
	/**
	 * Holds either a DataModelInstance or an error description String.
	 */
	Object result=null;
	long lastSeen = 0;
	long lastUpdate = 0;
	
	public QueryState(LanguageCommand query)
	{
		super(null,query,false);
	}
	
	public QueryStateCompact getCompact()
	{
		if(isUpdated())
			return(new QueryStateCompact(getTicket(),getQuery(),true));
		else
			return(new QueryStateCompact(getTicket(),getQuery(),false));
	}
	
	public String getError()
	{
		lastSeen = System.currentTimeMillis();
		return (String)result;
	}
	
	public DataModelInstance getResult()
	{
		lastSeen = System.currentTimeMillis();
		return (DataModelInstance)result;
	}
	
	public boolean isError()
	{
		// Also true before any result arrives, because null is not a DataModelInstance.
		return !(result instanceof DataModelInstance);
	}
	
	public boolean isUpdated()
	{
		return(lastUpdate > lastSeen);
	}
	
	public synchronized void updateResult(QueryResultEvent event)
	{
		if(event.isData())
		{
			System.out.println("Ricevuto aggiornamento");
			result = event.getResult();
			lastUpdate = System.currentTimeMillis();
			System.out.println("a "+lastUpdate+" rispetto a "+lastSeen);
		}
		else if(event.isAck())
		{
			System.out.println("Ricevuto ticket");
			ticket=event.getNewTicket();
			this.notifyAll();
		}
		else
		{
			result = event.getDescription();
			lastUpdate = System.currentTimeMillis();
		}
	}
	
	public void updateSeen()
	{
		lastSeen = System.currentTimeMillis();
	}

}
