/*
 * Declares the per-OS operations ResourceManager forwards: process id, and process, thread and
 * network statistics over an interval.
 */
package res;

interface Slave {

public
int getPid();

public
ProcessInfo[]	getProcessInfo(long interval);

public
ProcessInfo getProcessInfo(int pid, long interval) throws Exception;

public
ThreadInfo getThreadInfo(Thread thread, long interval);

public
NetworkInfo getNetworkInfo(long interval);

}
