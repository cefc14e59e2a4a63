package res;

/**
 * To manage a Java virtual machine
 */
public
class JvmManager {

/**
 * To load the required native library
 */
static {
	// Loaded when the class is first initialized, and every native method below depends on it.
	try { System.loadLibrary("lkpi"); }
	catch (UnsatisfiedLinkError e) {
		// A missing library becomes a RuntimeException naming the mapped file and search path, so
		// class initialization fails.
		throw new RuntimeException(
			"Unable to find "
					+ System.mapLibraryName("lkpi")
					+ " in path "
					+ System.getProperty("java.library.path"));
}}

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
	// The native setup runs on every construction.
	this.init();
}

/**
 * To start monitoring the Java objects
 *
 * @param all If true, objects of all types are monitored; otherwise, only
 *		objects of types for which there are at least one installed
 *		instruction monitoring handler are traced.
 */
public native
void	traceObjects(boolean all);

/**
 * To start monitoring the Java method calls
 *
 * @param jvm_only If true, only methods invoked in the virtual machine are 
 *		monitored (Java and native nethods of the JDK, Java methods
 *		of the application).
 */
public native
void	traceMethods(boolean jvm_only);

/**
 * To start monitoring the contended monitor entries
 *
 */
public native
void	traceMonitors(boolean contended);

/**
 * To obtain the statistics on a set of alives threads
 *
 */
public native
ThreadStat[]	getThreadStat();

/**
 * To obtain the statistics on all the dead threads
 *
 */
public native
DeadThreadStat	getDeadThreadStat();

/**
 * To initialize the instruction monitoring
 *
 */
private native
void init();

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
