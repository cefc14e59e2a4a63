package MDR.activity;

import MDR.language.LanguageCommand;
import MDR.utils.UpdatableCache;
import MDR.utils.UpdatableCacheEntry;

import java.util.Iterator;

/******
 * QueryCache
 *
 * Cache delle query effettuate
 *
 * @see QueryState
 *
 *****/

public class QueryCache extends UpdatableCache
{  
  /** Costruttore
  *
  */
  public QueryCache()
  { super(); }

  /** Costruttore
  *
  * @param capacity Capacita' iniziale
  */
  public QueryCache(int capacity)
  { super(capacity); }

  /** Costruttore
  *
  * @param capacity Capacita' iniziale
  * @param loadFactor Fattore di carico
  */
  public QueryCache(int capacity, float loadFactor)
  { super(capacity, loadFactor); }

  /** Costruttore
  *
  * @param capacity Capacita' iniziale
  * @param loadFactor Fattore di carico
  * @param ttl Time to live in millisecondi
  */
  public QueryCache(int capacity, float loadFactor, long ttl)
  { super(capacity, loadFactor, ttl); }

  /** Cerca il valore relativo alla query
  *
  * @param query Query associata al valore cercato
  * @return QueryState
  */
  public synchronized QueryState get(LanguageCommand query)
  { return (QueryState)super.get(query.toString().toUpperCase()); }

  /** Inserisce un nuovo dato nella cache
  * 	
  * @param qstate QueryState
  * @return Object
  */
  public synchronized Object put(QueryState qstate)
  { return super.put(qstate.getQuery().toString().toUpperCase(), qstate); }

  /** Inserisce un nuovo dato nella cache
  * 	
  * @param qstate QueryState
  * @return Object
  */
  public synchronized Object put(QueryState qstate, long ttl, int updateInterval)
  { return super.put(qstate.getQuery().toString().toUpperCase(), qstate, ttl, updateInterval); }

  /** Rilascio le risorse
  * 	
  */
  public synchronized void quit()
  {
    // Every cached QueryState is shut down before the cache itself releases its resources.
    Iterator iter = super.values().iterator();
    while(iter.hasNext())
    {
      QueryState query = (QueryState)iter.next();
      query.quit();
    }
    super.quit();
  }

  /** Elimina una query dalla cache
  * 	
  * @param object elemento da eliminare
  * @return Object se non c'è la query ritorna il valore null
  */
  public synchronized Object remove(Object object)
  {
    // object is passed to the inherited get(Object), so it must be the upper-case query string
    // that put used as the key, not a LanguageCommand. Queries that differ only in case share one
    // entry.
    QueryState query = (QueryState)get(object);
    if(query == null) // Query già cancellata prima
      return null;

    query.quit();
    return super.remove(object);
  }

  /** Aggiorna l'oggetto
  * 	
  * @param object Object
  * @param entry UpdatableCacheEntry
  */
  public synchronized void update(Object object, UpdatableCacheEntry entry)
  {
    // Only QueryState entries are refreshed, and their timer restarts after the update. Other
    // values are left as they are.
    if(object instanceof QueryState)
    {
      ((QueryState)object).update();
      entry.resetTime();
    }
  }
}
