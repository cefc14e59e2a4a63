package res;

class SVR4ResourceManager implements Slave {

// The figures come from /proc, through the Linux process monitor.
private ProcessMonitor pm = new ProcessMonitor();

public
int getPid()
{
  return pm.getPid();
}

public
ProcessInfo[]	getProcessInfo(long interval)
{
  return pm.getProcessInfo(interval);
}

public
ProcessInfo getProcessInfo(int pid, long interval) throws Exception
{
  return pm.getProcessInfo(pid, interval);
}

public
ThreadInfo getThreadInfo(Thread thread, long interval)
{
  return pm.getThreadInfo(thread, interval);
}

public
NetworkInfo getNetworkInfo(long interval)
{
  return pm.getNetworkInfo(interval);
}
}
