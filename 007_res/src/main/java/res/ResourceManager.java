package res;

/**
 * To manage the resources accessed during the execution of a Java application
 */
public
class ResourceManager {

/**
 * The specific implementation according to the OS
 */
protected Slave slave = null;

/**
 * Constructor of ResourceManager
 */
public
ResourceManager()
{
	String os = this.getOs();
	// Only these three prefixes are supported; any other OS throws, so slave is never null once
	// construction succeeds.
	if (os.startsWith("Windows NT"))
	  this.slave = new NTResourceManager();
	else if (os.startsWith("SunOS 5"))
	  this.slave = new SVR4ResourceManager();
	else if (os.startsWith("Linux"))
	  this.slave = new ProcessMonitor();
	else
	  throw new RuntimeException(os+" not yet supported");
}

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
	// Same as JvmManager.run: starts main on a new thread and returns at once.
	new MainThread(class_name, args).start();
}

/**
 * To obtain the OS name and version
 *
 * @return A string of the form "name version"
 */
public
String  getOs()
{
  // A missing property appears as "null", which matches no supported prefix.
  return "" + System.getProperty("os.name") + ' '
	    + System.getProperty("os.version");
}

/**
 * To obtain the native process identifier associated to the current JVM
 *
 * @return The process identifier
 */
public
int getPid()
{
  return this.slave.getPid();
}

/**
 * To obtain the resource statistics on all the running native processes.
 *
 * @param interval Duration of the observation (milliseconds)
 *
 * @return The array of process records; array size can be 0; it is not
 *		sorted in any specific order. The numbers indicate cumulated
 *		duration per process.
 */
public
ProcessInfo[] getProcessInfo(long interval)
{
  return this.slave.getProcessInfo(interval);
}

/**
 * To obtain the resource statistics on a given native process.
 *
 * @param pid The targeted process identifier
 * @param interval Duration of the observation (milliseconds)
 *
 * @return The process statistics
 *
 * @exception Exception
 *	If any error occurs
 */
public
ProcessInfo getProcessInfo(int pid, long interval) throws Exception
{
  return this.slave.getProcessInfo(pid, interval);
}

/**
 * To obtain the resource statistics on a given thread of the current JVM
 *
 * @param thread The targeted thread
 * @param interval Duration of the observation (milliseconds)
 *
 * @return The thread statistics
 */
public
ThreadInfo getThreadInfo(Thread thread, long interval)
{
  return this.slave.getThreadInfo(thread, interval);
}

/**
 * To obtain the resource statistics on the network inputs/outputs
 *
 * @param interval Duration of the observation (milliseconds)
 *
 * @return The network statistics
 */
public
NetworkInfo getNetworkInfo(long interval)
{
  return this.slave.getNetworkInfo(interval);
}

/**
 * To obtain the version of the resource monitoring
 *
 */
public
int     getVersion()
{
  return 1;
}

/**
 * To obtain a human readable representation of the resource manager
 *
 */
public
String  toString()
{
  return "Resource Manager for "+this.getOs();
}
}
