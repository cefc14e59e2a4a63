import res.NetworkInfo;
import res.ProcessInfo;
import res.ResourceManager;

/**
 * This class polls the system and throws
 * users information to the GUI. Particularly,
 * this class communicates with the JNI monitor
 * class to read them with the method:
 * 		res.ProcessInfo[] res.ResourceManager.getProcessInfo(long msec)
 * or with:
 * 		res.NetworkInfo res.ResourceManager.getNetworkInfo(long msec)
 */

class Monitor1Th extends Thread{
	protected Monitor1Data1 o1 = null;
	protected Monitor1Net o2 = null;
	/**
	 * Sampling window in milliseconds passed to each ResourceManager query. 5000 is five seconds.
	 */
	protected long msec = 5000;	
	protected volatile boolean running = false;
	
	/**
	 * Only clears the flag, so polling stops at the next loop test.
	 */
	public void exit(){
		running = false;
	}
	
	public void run(){
		running = true;
		ProcessInfo info[];
		NetworkInfo info2;
		ResourceManager m = new ResourceManager();
		
		while(running){
			if(o1!=null){
				info = m.getProcessInfo(msec);
				// The target is tested again after the query because set() may have replaced it in
				// the meantime.
				if(o1!= null) o1.update(info);
			}
			
			if(o2!=null){
				info2 = m.getNetworkInfo(msec);			
				if(o2!= null) o2.update(info2);
			}
		}
	}
	/**
	 * Only one target is polled at a time, and each set() clears the other.
	 */
	public void set(Monitor1Data1 o){
		o1 = o;
		o2 = null;
	}
	public void set(Monitor1Net o){
		o1 = null;
		o2 = o;
	}
	public void setSample(long msec){
		this.msec = msec;
	}
}
