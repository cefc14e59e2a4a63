/*
 * Cache entry that records when it was created or last reset and how many times it was read. Its
 * exitTime is a lifetime, so the entry is obsolete once that many milliseconds have passed.
 */
package MDR.utils;

public class UpdatableCacheEntry extends CacheEntry
{

        long enteringTime;
        long hits;
        int mode;

        public UpdatableCacheEntry(Object key,long exitTime,int mode)
    {
        super(key,exitTime);
        this.mode=mode;
        this.enteringTime=System.currentTimeMillis();
        this.hits=0;
    }

        public void clearHits()
        {
        hits=0;
        }

        public long getHits()
        {
                return hits;
        }

    public int getMode()
    {
        return mode;
    }

    public void incHits()
    {
        hits++;
    }

    public boolean isObsolete()
    {
        // Example: with exitTime 3600000, an entry reset at time T is obsolete from T+3600000
        // onward.
        return System.currentTimeMillis()-enteringTime>=exitTime;
    }

    public boolean isPermanent()
    {
        return mode==UpdatableCache.PERMANENT;
    }

        public boolean isRemovable()
        {
                return mode==UpdatableCache.REMOVABLE;
        }

    public void resetTime()
    {
        enteringTime=System.currentTimeMillis();
                clearHits();
    }

    public void swapMode()
    {
        // PERMANENT never changes; TIMELY_PERMANENT becomes REMOVABLE, and any other mode becomes
        // TIMELY_PERMANENT.
        if(mode==UpdatableCache.PERMANENT)
                return;
        if(mode==UpdatableCache.TIMELY_PERMANENT)
                mode=UpdatableCache.REMOVABLE;
        else
        mode=UpdatableCache.TIMELY_PERMANENT;
    }
}
