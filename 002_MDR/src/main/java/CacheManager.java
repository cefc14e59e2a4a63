/*
 * Keeps presentations in a Hashtable keyed by name, mirrors the names in an AWT list, and stamps
 * each access with a logical clock that getTime raises by one per call. inCache(GetCommand) counts
 * as a hit only when the requested quality fits the cached QoS. A hit also acquires the entry,
 * raising its use count until release lowers it. getReference turns the cache directory into a
 * file URL and appends the entry's filename.
 */
import java.awt.List;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JProgressBar;

public class CacheManager 
{
	String cacheDir;
	long spaceAvail;
	Hashtable Cache;

	int actual_time;
	java.awt.List lista;
	JProgressBar barra;

	public CacheManager(String _name,long _totalCache, java.awt.List _lista, JProgressBar _barra)
	{
		Cache = new Hashtable();
		spaceAvail = _totalCache;
		cacheDir = _name;
		actual_time = 0;
		lista=_lista;
		barra=_barra;
	}
	
	public boolean inCache (String name)
	{
		if (Cache.containsKey (name))
			return true;
		return false;
	}
	
	public boolean inCache (GetCommand gc)
	{
	    if (Cache.containsKey(gc.presentationName))
	    {
	      CacheEntry ce = (CacheEntry) Cache.get (gc.presentationName);
	      Presentation pres = ce.getPresentation();
	      // A fits score of zero or more is accepted; a negative score is a miss and leaves the
	      // entry's count unchanged.
	      if(gc.quality.fits(pres.getQoS())>=0.0)
		  {
			ce.acquire(this.getTime());
			return true;
		  }
		  else
			return false;
		}
		return false;
	}

	public void add (Presentation pres)
	{
		if (spaceAvail < pres.getSize ())
		{
			if (!freeSpace (pres.getSize ()))
				return;
		}

		// A new entry starts with use count 1 and the current clock value; adding does not advance
		// the clock.
		CacheEntry ce = new CacheEntry (pres, actual_time);
		Cache.put (pres.getName(), ce);
		lista.add(pres.getName());
	}

	public void update(Presentation _pres)
	{
		CacheEntry ce = (CacheEntry) Cache.get (_pres.getName());
		if (ce != null)
			ce.pres=_pres;
	}
	
	public void acquire (String name)
	{
		// The name must already be cached; an unknown name yields a null entry and a
		// NullPointerException.
		CacheEntry ce = (CacheEntry) Cache.get (name);
		ce.acquire(getTime());
	}

	public void release (String name)
	{
		CacheEntry ce = (CacheEntry) Cache.get (name);
		ce.release();
	}
	
	// no eviction: space is always reported as available
	private boolean freeSpace (long needed)
	{
	return true;
	}
	
	public void remove (String id)
	{
		Cache.remove (id);
		lista.remove(id);
	}
	
	private int getTime ()
	{
		actual_time++;
		return actual_time;
	}
	
	public String getReference (String name) throws Exception
	{
		CacheEntry ce = (CacheEntry) Cache.get (name);
		String filename = ce.getPresentation().getFilename();
		
	//the reference is the cache directory URL followed by the filename
		URL url = new File(cacheDir).toURL();
		String ref = url.toString();
		ref+=filename;
		return ref;
	}

	public Presentation getPresentation (String name) 
	{
		CacheEntry ce = (CacheEntry) Cache.get (name);
		return ce.getPresentation();
	}

}
