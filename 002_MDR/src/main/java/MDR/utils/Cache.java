/*
 * Keeps key/value pairs in one map and CacheEntry expiry records under the same keys in a second
 * map. put writes both maps through putEntry, and remove clears both. A CacheController thread
 * calls check about once a second and removes pairs whose absolute exit time has passed. The
 * controller is started lazily by put when absent, and it is stopped when the cache becomes empty
 * or is cleared, so it runs only while there is something to expire. The public methods
 * synchronize on the cache, and check holds that same lock while it removes expired pairs.
 */
package MDR.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Cache implements Map
{

        Map map;
        Map cacheList;
        CacheController controller=null;
        /**
         * Default lifetime in milliseconds: 60*60*1000 = 3600000, one hour.
         */
        protected long standardTime=60*60*1000;

        /** Costruttore di default.
          */
        public Cache()
        {
                // Unlike the other constructors, this one starts no controller; the first put
                // starts it through checkController.
                map= Collections.synchronizedMap(new HashMap());
                cacheList= Collections.synchronizedMap(new HashMap());
        }

        public Cache(int initialCapacity)
        {
                map= new HashMap(initialCapacity);
                cacheList= new HashMap(initialCapacity);
                controller= new CacheController(this);
                controller.start();
        }

        public Cache(int initialCapacity,float loadFactor)
        {
                map= new HashMap(initialCapacity,loadFactor);
                cacheList= new HashMap(initialCapacity,loadFactor);
                controller= new CacheController(this);
                controller.start();
        }

        public Cache(int initialCapacity,float loadFactor,long standardTime)
        {
                map= new HashMap(initialCapacity,loadFactor);
                cacheList= new HashMap(initialCapacity,loadFactor);
                this.standardTime=standardTime;
                controller= new CacheController(this);
                controller.start();
        }

        public synchronized void check()
    {
        CacheEntry entry;
        // copy, since remove() modifies cacheList while iterating
        Collection entries=new ArrayList(cacheList.values());
        for(Iterator it=entries.iterator();it.hasNext();)
        {
                entry=(CacheEntry)it.next();
            // An entry with a negative exit time fails the second test and never expires. Example:
            // a put at time 1000 with a lifetime of 500 gets exit time 1500, and the first check
            // at or after 1500 removes it.
            if(System.currentTimeMillis()>=entry.getExitTime() && entry.getExitTime()>=0)
                        {
                remove(entry.getKey());
                }
        }
        }

        protected void checkController()
        {
        // put calls this method, so a cache that emptied and lost its controller gets a new thread
        // when it is filled again.
        if(controller==null)
        {
            controller=new CacheController(this);
            controller.start();
        }
        }

        public synchronized void clear()
    {
        map.clear();
        cacheList.clear();
        stopController();
    }

        public synchronized boolean containsKey(Object key)
    {
        return map.containsKey(key);
    }

    public synchronized boolean containsValue(Object value)
    {
        return map.containsValue(value);
    }

    public synchronized Set entrySet()
    {
        return map.entrySet();
    }

    public synchronized boolean equals(Object o)
    {
        return map.equals(o);
    }

    public synchronized Object get(Object key)
    {
        return map.get(key);
    }

    protected Iterator getAllEntries()
    {
        return cacheList.values().iterator();
    }

    protected CacheEntry getEntry(Object key)
    {
        return (CacheEntry)cacheList.get(key);
    }

    public synchronized int hashCode()
    {
        return map.hashCode();
    }

    public synchronized boolean isEmpty()
    {
        return map.isEmpty();
    }

    public synchronized Set keySet()
    {
        return map.keySet();
    }

    public synchronized Object put(Object key,Object value)
    {
        checkController();
        return putEntry(key,new CacheEntry(key,System.currentTimeMillis()+standardTime),value);
    }

        public synchronized Object put(Object key,Object value,long exitTime)
        {
            checkController();
            // A non-negative exitTime is a lifetime: passing 5000 at time 1000 stores an absolute
            // exit time of 6000.
            if(exitTime<0)
                return putEntry(key,new CacheEntry(key,exitTime),value);
            return putEntry(key,new CacheEntry(key,System.currentTimeMillis()+exitTime),value);
        }

    public synchronized void putAll(Map t)
    {
    }

    protected Object putEntry(Object key,CacheEntry entry,Object value)
    {
        // Both maps get the same key; the return value is the previous value from the value map,
        // or null if there was none.
        cacheList.put(key,entry);
        return map.put(key,value);
    }


    public synchronized void quit()
    {
        if(controller!=null)
        {
            controller.quit();
        }
    }

    public synchronized Object remove(Object key)
    {
        cacheList.remove(key);
        Object obj=map.remove(key);
        // Once nothing is left, the expiry thread is stopped. When this runs from check, it ends
        // the very controller that is executing it, after its current sleep.
        if(map.isEmpty())
        {
            stopController();
        }
        return obj;
    }

    public synchronized int size()
    {
        return map.size();
    }

    protected void stopController()
    {
        if(controller!=null)
            controller.quit();
        controller=null;
    }

        public synchronized Collection values()
        {
        return map.values();
        }
}
