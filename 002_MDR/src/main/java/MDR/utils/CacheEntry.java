/*
 * Pairs a cache key with an exit time in milliseconds. Cache reads it as an absolute time, with
 * negative meaning never expire, while UpdatableCacheEntry reads it as a lifetime.
 */
package MDR.utils;

public class CacheEntry
{
        Object key;
        long exitTime;

        public CacheEntry(Object key,long exitTime)
        {
        this.key=key;
        this.exitTime=exitTime;
        }

        public long getExitTime()
        {
        return exitTime;
        }

        public Object getKey()
        {
        return key;
        }

        public void setExitTime(long exitTime)
        {
        this.exitTime=exitTime;
        }
}
