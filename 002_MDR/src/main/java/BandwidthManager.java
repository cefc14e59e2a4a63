/*
 * Tracks a bandwidth pool shown on a progress bar. reserve hands out at most limit per call and
 * never more than remains, and release adds back whatever value it is given.
 */
import javax.swing.JProgressBar;

public class BandwidthManager
{
	int bandwidth;
	int limit;
	JProgressBar barra=null;

	public BandwidthManager(int _bandwidth,int _limit,JProgressBar _barra)
	{
		bandwidth=_bandwidth;
		limit=_limit;
		barra=_barra;
		barra.setMaximum(_bandwidth);
		barra.setValue(_bandwidth);
	}

	public BandwidthManager(int _bandwidth,JProgressBar _barra)
	{
		bandwidth=_bandwidth;
		limit=_bandwidth;
		barra=_barra;
		barra.setMaximum(_bandwidth);
		barra.setValue(_bandwidth);
	}

	/**
	 * Example with bandwidth 15 and limit 10: reserve(12) is capped and grants 10, leaving 5.
	 * Another reserve(10) then grants only the last 5, leaving 0.
	 */
	public synchronized int reserve(int req)
	{
		if(req>limit)
			req=limit;

		if(bandwidth>req)
			{
				bandwidth-=req;
				barra.setValue(bandwidth);
				return req;
			}
		else
		{
			int tmp=bandwidth;
			bandwidth=0;
			barra.setValue(bandwidth);
			return tmp;
		}
	}

	public int reserve()
	{
		return this.reserve(limit);
	}

	public synchronized void release(int value)
	{
		this.bandwidth+=value;
		barra.setValue(bandwidth);
	 }

	public int getLimit()
	{
		return limit;
	}
}
