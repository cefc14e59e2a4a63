/**
 * Holds a cached Presentation with a use count that starts at 1 and the logical time of its last
 * acquire; inUse stays true while the count is positive.
 */
public class CacheEntry 
{
	public Presentation pres;
	int in_use;
	int last_time;	

	public CacheEntry(Presentation _pres,	int _last_time)
	{
		pres=_pres;
		in_use=1;
		last_time=_last_time;
	}

	public synchronized void release()
	{
		in_use--;
	}

	public synchronized void acquire(int _last_time)
	{
		in_use ++;
		last_time=_last_time;
	}

	public Presentation getPresentation()
	{
		return pres;
	}

	public boolean inUse()
	{
		return (in_use>0);
	}

	public int getLastTime()
	{
		return last_time;
	}
}
