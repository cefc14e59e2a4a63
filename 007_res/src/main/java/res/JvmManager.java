package res;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * To manage a Java virtual machine
 */
public
class JvmManager {

/**
 * The recorder of the live threads' figures (ThreadMXBean and JFR)
 */
private JvmMonitor monitor;

/**
 * The last figures of each thread seen, and the totals of the dead ones
 */
private Hashtable seen = new Hashtable();
private DeadThreadStat dead = new DeadThreadStat();

/**
 * Make the Java virtual machine running an object instance of a given
 * class.
 *
 * @param class_name The class whose "main" method will be called
 * @param args A null or empty array of String
 *
 * @exception Exception
 *	If any error occurs
 */
public static
void    run(String class_name, String args[]) throws Exception
{
	// Returns once the thread has started and does not wait for main to finish.
	new MainThread(class_name, args).start();
}

/**
 * Constructor of JvmManager
 */
public
JvmManager()
{
	// The recorder is set up on every construction.
	this.init();
}

/**
 * To start monitoring the Java objects
 *
 * @param all If true, objects of all types are monitored; otherwise, only
 *		objects of types for which there are at least one installed
 *		instruction monitoring handler are traced.
 */
public
void	traceObjects(boolean all)
{
	// The recorder samples the allocations of every type from init on.
}

/**
 * To start monitoring the Java method calls
 *
 * @param jvm_only If true, only methods invoked in the virtual machine are 
 *		monitored (Java and native nethods of the JDK, Java methods
 *		of the application).
 */
public
void	traceMethods(boolean jvm_only)
{
	// The JVM gives no count of method calls without instrumenting the code:
	// method_call stays 0.
}

/**
 * To start monitoring the contended monitor entries
 *
 */
public
void	traceMonitors(boolean contended)
{
	// The blocked count of every thread (its contended monitor entries) is kept
	// by the JVM from init on; contention monitoring adds the blocked time.
	java.lang.management.ManagementFactory.getThreadMXBean()
		.setThreadContentionMonitoringEnabled(contended);
}

/**
 * To obtain the statistics on a set of alives threads
 *
 */
public synchronized
ThreadStat[]	getThreadStat()
{
	ThreadStat ts[] = monitor.getThreadStat();
	for (int i=0; i<ts.length; i++)
	  seen.put(ts[i].thread, ts[i]);
	return ts;
}

/**
 * To obtain the statistics on all the dead threads
 *
 */
public synchronized
DeadThreadStat	getDeadThreadStat()
{
	// A thread's last figures are added once it is no longer alive.
	for (Enumeration e = seen.keys(); e.hasMoreElements(); ) {
	  Thread t = (Thread)e.nextElement();
	  if (t.isAlive()) continue;
	  ThreadStat ts = (ThreadStat)seen.remove(t);
	  dead.num++;
	  dead.obj_alloc += ts.obj_alloc;
	  dead.obj_size += ts.obj_size;
	  dead.method_call += ts.method_call;
	  dead.tcp_read += ts.tcp_read;
	  dead.tcp_write += ts.tcp_write;
	  dead.udp_receive += ts.udp_receive;
	  dead.udp_send += ts.udp_send;
	  dead.class_load += ts.class_load;
	  dead.monitor_contended += ts.monitor_contended;
	  dead.time += ts.time;
	}
	DeadThreadStat ret = new DeadThreadStat();
	ret.num = dead.num;
	ret.obj_alloc = dead.obj_alloc;
	ret.obj_size = dead.obj_size;
	ret.method_call = dead.method_call;
	ret.tcp_read = dead.tcp_read;
	ret.tcp_write = dead.tcp_write;
	ret.udp_receive = dead.udp_receive;
	ret.udp_send = dead.udp_send;
	ret.class_load = dead.class_load;
	ret.monitor_contended = dead.monitor_contended;
	ret.time = dead.time;
	return ret;
}

/**
 * To initialize the instruction monitoring
 *
 */
private
void init()
{
	monitor = new JvmMonitor();
}

/**
 * To obtain the version of the instruction level monitoring
 *
 */
public
int	getVersion()
{
  return 1;
}

/**
 * To obtain a human readable representation of the JVM manager
 *
 */
public
String	toString()
{
  return "JVM Manager";
}
}
