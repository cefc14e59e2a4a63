/*
 * Cache whose stale entries, those older than their lifetime, are refreshed, demoted or removed
 * according to their mode and how often they were read, rather than expiring at an absolute time.
 * check replaces Cache.check and runs on the same controller thread. update is the subclass hook
 * that refreshes a stale value, and the hit counts that get records drive the mode changes.
 */
package MDR.utils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UpdatableCache extends Cache
{
        public static final int PERMANENT=0;
        public static final int TIMELY_PERMANENT=1;
        public static final int REMOVABLE=2;

        /**
         * Equal to REMOVABLE; the two-argument put gives this mode to the entries it stores.
         */
        int defaultMode=2;

        // VERIFICARE!!!!!!!!!!!!!
        int supHitsThreshold=10;
        int infHitsThreshold=5;

        public UpdatableCache()
        {
                super();
        }

        public UpdatableCache(int initialCapacity)
        {
                super(initialCapacity);
        }

        public UpdatableCache(int initialCapacity,float loadFactor)
        {
                super(initialCapacity,loadFactor);
        }

        public UpdatableCache(int initialCapacity,float loadFactor,long standardTime)
        {
                super(initialCapacity,loadFactor,standardTime);
        }

        public synchronized void check()
    {
        // copy, since remove() modifies the entries while iterating
        ArrayList entries=new ArrayList();
        Iterator all=getAllEntries();
        while(all.hasNext())
                entries.add(all.next());
        Iterator it=entries.iterator();
        UpdatableCacheEntry entry;

        while(it.hasNext())
        {
                entry=(UpdatableCacheEntry)it.next();
                if(entry.isObsolete())
                {
                        if(entry.isPermanent())
                        {
                                // Calling get here also counts as one more hit on the entry.
                                update(get(entry.getKey()),entry);
                        }
                        else if(entry.isRemovable())
                        {
                                // A stale REMOVABLE entry read at least 10 times is promoted to
                                // TIMELY_PERMANENT and refreshed; one read fewer times is removed.
                                if(entry.getHits()>=supHitsThreshold)
                                {
                                        entry.swapMode();
                                        update(get(entry.getKey()),entry);
                                }
                                else
                                        remove(entry.getKey());
                        }
                        else // TIMELY_PERMANENT
                        {
                                // A stale TIMELY_PERMANENT entry with fewer than 5 hits only
                                // becomes REMOVABLE and is not refreshed. Because it stays stale,
                                // the next pass about a second later removes it unless its hits
                                // have reached 10. Example: 3 hits, then REMOVABLE, then removed.
                                if(entry.getHits()<infHitsThreshold)
                                        entry.swapMode();
                                else
                                        update(get(entry.getKey()),entry);
                        }
                }
        }
        }

        public synchronized Object get(Object key)
    {
                UpdatableCacheEntry entry=(UpdatableCacheEntry)getEntry(key);
                if(entry!=null)
                {
                        entry.incHits();
                        return map.get(key);
                }
                return null;
        }

        public synchronized Object put(Object key,Object value)
    {
        checkController();
        // Here standardTime is stored as a lifetime in milliseconds, which isObsolete measures
        // from the entry's creation, not as an absolute time.
        return putEntry(key,new UpdatableCacheEntry(key,standardTime,defaultMode),value);
    }

        public synchronized Object put(Object key,Object value,long exitTime,int mode)
        {
                checkController();
                return putEntry(key,new UpdatableCacheEntry(key,exitTime,mode),value);
        }

        public abstract void update(Object obj,UpdatableCacheEntry entry);
}
