package res;

import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Date;

/**
 * Windows NT back end; network counters come from netstat.
 */
class NTResourceManager implements Slave {

// The process and thread figures come from /proc, through the Linux process monitor.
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

/**
 * The priority of each thread of this process (field 18 of /proc/self/task/<tid>/stat).
 */
private
NativePri[] getNativePri()
{
  String tids[] = new java.io.File("/proc/self/task").list();
  java.util.Vector v = new java.util.Vector();
  for (int i=0; i<tids.length; i++)
    try {
      String stat = new String(java.nio.file.Files.readAllBytes(
		java.nio.file.Paths.get("/proc/self/task/"+tids[i]+"/stat")));
      NativePri np = new NativePri();
      np.tid = Integer.parseInt(tids[i]);
      np.priority = Integer.parseInt(stat.substring(stat.lastIndexOf(')') + 2).split(" ")[15]);
      v.addElement(np);
    } catch (Exception e) { } // the thread ended meanwhile
  NativePri ret[] = new NativePri[v.size()];
  v.copyInto(ret);
  return ret;
}

/**
 * The figures of thread id of this process over the interval; null if it has ended.
 */
private
ThreadInfo getNativeThreadInfo(int id, long interval)
{
  try {
    ThreadInfo ts[] = pm.getProcessInfo(getPid(), interval).thread;
    for (int i=0; i<ts.length; i++)
      if (ts[i].tid == id) return ts[i];
  } catch (Exception e) { }
  return null;
}

/**
 * Parses the output of "netstat -s"; fields are picked by the index
 * of the numeric token in the output.
 */
private
NetworkInfo getNetworkInfo()
{
  NetworkInfo	networkInfo = new NetworkInfo();
  networkInfo.interval = (new Date()).getTime();
  try {
    Process p = Runtime.getRuntime().exec("netstat -s");
    StreamTokenizer st =
    	new StreamTokenizer(new InputStreamReader(p.getInputStream()));
    int field = 0;
    // ttype starts as TT_NOTHING, so the first pass only reads the first token.
    while (st.ttype != StreamTokenizer.TT_EOF) {
      switch(st.ttype) {
        case StreamTokenizer.TT_NUMBER :
          // Only numeric tokens advance field, so case 47 is the 48th number in the output,
          // whatever words surround it.
          switch(field) {
            case 0:  networkInfo.ip_pack_in   = (int)st.nval; break;
	    // Stored as the first number minus the seventh.
	    case 6:  networkInfo.ip_pack_in_err =
			(int)(networkInfo.ip_pack_in - (int)st.nval); break;
	    case 7:  networkInfo.ip_pack_out = (int)st.nval; break;
            case 47: networkInfo.tcp_conn = (int)st.nval;break;
            case 48: networkInfo.tcp_seg_in = (int)st.nval;break;
            case 49: networkInfo.tcp_seg_out= (int)st.nval;break;
            case 51: networkInfo.udp_pack_in= (int)st.nval;break;
	    case 52: networkInfo.udp_pack_in_err= (int)st.nval;break;
            case 53: networkInfo.udp_pack_in_err+= (int)st.nval;break;
            case 54: networkInfo.udp_pack_out= (int)st.nval;break;
          }
          field++;
        case StreamTokenizer.TT_WORD :
      }
      st.nextToken();
    }
    return networkInfo;
  }
  catch(Exception e) {
    // Any failure, including netstat not running, surfaces as a RuntimeException.
    throw new RuntimeException(e.getMessage());
  }
}

public
NetworkInfo getNetworkInfo(long interval)
{
    NetworkInfo i1 = getNetworkInfo();
    // An interruption only shortens the wait; interval below still records the real elapsed time.
    try { Thread.sleep(interval); } catch (Exception e) { }
    NetworkInfo i2 = getNetworkInfo();
    i2.udp_pack_in =  i2.udp_pack_in -  i1.udp_pack_in;
    i2.udp_pack_out = i2.udp_pack_out - i1.udp_pack_out;
    i2.udp_pack_in_err=i2.udp_pack_in_err-i1.udp_pack_in_err;
    i2.tcp_conn =     i2.tcp_conn -     i1.tcp_conn;
    i2.tcp_seg_in =   i2.tcp_seg_in -   i1.tcp_seg_in;
    i2.tcp_seg_out =  i2.tcp_seg_out -  i1.tcp_seg_out;
    i2.ip_pack_in =   i2.ip_pack_in -   i1.ip_pack_in;
    i2.ip_pack_out =  i2.ip_pack_out -  i1.ip_pack_out;
    i2.ip_pack_in_err=i2.ip_pack_in_err-i1.ip_pack_in_err;
    // Elapsed milliseconds between the two snapshots, including netstat's own run time.
    i2.interval =     i2.interval -     i1.interval;
    return i2;
}

/**
 * Finds the native thread by changing the Java priority temporarily and
 * looking for the native thread whose priority changed.
 */
public
ThreadInfo getThreadInfo(Thread java_thread, long interval)
{
	int java_pri = java_thread.getPriority();
	// Step down at MAX_PRIORITY so the temporary value stays in the valid range.
	if (java_pri == Thread.MAX_PRIORITY) java_thread.setPriority(java_pri - 1);
	else				     java_thread.setPriority(java_pri + 1);
	NativePri nps1[] = getNativePri();
	// The original priority is put back before the two snapshots are compared.
	java_thread.setPriority(java_pri);
	NativePri nps2[] = getNativePri();
	for (int i=0; i<nps2.length; i++)
	  for (int j=0; j<nps1.length; j++)
	    if (nps2[i].tid == nps1[j].tid) {
	      // Only threads present in both snapshots are compared; the first one whose native
	      // priority differs is taken.
	      if (nps2[i].priority != nps1[j].priority)
		return getNativeThreadInfo(nps2[i].tid, interval);
	      break;
	    }
	// Reached when no native priority differs between the two snapshots.
	throw new RuntimeException(
	  "Cannot find the native thread corresponding to "
	  + java_thread.getName());
}
}
