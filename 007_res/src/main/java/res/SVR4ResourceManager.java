/*
 * Delegates every Slave operation to native methods in lkres, loaded at class initialization.
 */
package res;

class SVR4ResourceManager implements Slave {

static {
	System.loadLibrary("lkres");
}

public native
int getPid();

public native
ProcessInfo[]	getProcessInfo(long interval);

public native
ProcessInfo getProcessInfo(int pid, long interval) throws Exception;

public native
ThreadInfo getThreadInfo(Thread thread, long interval);

public native
NetworkInfo getNetworkInfo(long interval);
}
