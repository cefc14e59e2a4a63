import res.JvmManager;
import res.ThreadStat;

/**
 * This class communicates with JvmManager
 * every x seconds and uses the result
 * to update the Data model
 */

class Monitor2Th extends Thread{
	
	protected JvmManager manag;
	protected long msec;
	protected volatile boolean running = false;
	
	public Monitor2Th(Monitor2Data o){
		super();
		manag = new JvmManager();
		data = o;
		msec = 5000;	
	}
	
	public void exit(){
		running = false;
	}
	public void run(){
		running = true;
		// Each pass replaces the model's array, on the event thread that draws the table, and
		// sleeps msec. An interrupted sleep is ignored, so exit takes effect after the sleep.
		while(running){
			ThreadStat[] threadStat = manag.getThreadStat();
			javax.swing.SwingUtilities.invokeLater(() -> data.update(threadStat));
			try{
				sleep(msec);
			}catch(Exception e){}
		}
	}
	public void setSample(long msec){
		this.msec = msec;
	}
	/**
	 * Public so the frame's dialogs read the model this thread updates.
	 */
	public Monitor2Data data;
}
