/*
 * Gathers Windows NT statistics. The pid and process figures come from the lkres native library.
 * Network counters come from parsing netstat -s twice, interval milliseconds apart, and
 * subtracting. A Java thread's native figures are found by nudging its priority and comparing two
 * native priority snapshots.
 */
package res;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Date;

class NTResourceManager implements Slave {

static {
	try { System.loadLibrary("lkres"); }
	catch (UnsatisfiedLinkError e) {
		// A missing library becomes a RuntimeException naming the mapped file and the search path.
		throw new RuntimeException(
			"Unable to find "
					+ System.mapLibraryName("lkres")
					+ " in path "
					+ System.getProperty("java.library.path"));
}}


public native
int getPid();

public native
ProcessInfo[]	getProcessInfo(long interval);

public native
ProcessInfo getProcessInfo(int pid, long interval) throws Exception;

private native
NativePri[] getNativePri();

private native
ThreadInfo getNativeThreadInfo(int id, long interval);

/**
 * Parses the output of "netstat -s"; fields are picked by the index
 * of the numeric token in the output.
 */
private
NetworkInfo getNetworkInfo()
{
  NetworkInfo	networkInfo = new NetworkInfo();
  // Holds an absolute timestamp until getNetworkInfo(long) subtracts two of them.
  networkInfo.interval = (new Date()).getTime();
  Process p = null;
  try {
    p = Runtime.getRuntime().exec("netstat -s");
    StreamTokenizer st =
    	new StreamTokenizer(new InputStreamReader(p.getInputStream()));
    // Counts numeric tokens only, so each case number is a position among the numbers; words are
    // skipped.
    int field = 0;
    // Before the first nextToken ttype is TT_NOTHING, so the first pass only reads a token.
    while (st.ttype != StreamTokenizer.TT_EOF) {
      switch(st.ttype) {
        case StreamTokenizer.TT_NUMBER :
          switch(field) {
            case 0:  networkInfo.ip_pack_in   = (int)st.nval; break;
	    // The received count minus the number at position 6, e.g. 1000 and 990 give 10.
	    case 6:  networkInfo.ip_pack_in_err =
			networkInfo.ip_pack_in - (int)st.nval; break;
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
    throw new RuntimeException(e.getMessage());
  }
  finally {
    // Runs whether parsing succeeded or not; close failures are ignored.
    if (p != null) {
      p.destroy();
      try { p.getInputStream().close(); } catch (IOException ce) { }
      try { p.getOutputStream().close(); } catch (IOException ce) { }
      try { p.getErrorStream().close(); } catch (IOException ce) { }
    }
  }
}

public
NetworkInfo getNetworkInfo(long interval)
{
    NetworkInfo i1 = getNetworkInfo();
    // An interruption ends the wait early but restores the flag.
    try { Thread.sleep(interval); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    catch (Exception e) { }
    NetworkInfo i2 = getNetworkInfo();
    // Each field is second snapshot minus first, e.g. 5200 then 5350 gives 150; interval becomes
    // elapsed milliseconds.
    i2.udp_pack_in =  i2.udp_pack_in -  i1.udp_pack_in;
    i2.udp_pack_out = i2.udp_pack_out - i1.udp_pack_out;
    i2.udp_pack_in_err=i2.udp_pack_in_err-i1.udp_pack_in_err;
    i2.tcp_conn =     i2.tcp_conn -     i1.tcp_conn;
    i2.tcp_seg_in =   i2.tcp_seg_in -   i1.tcp_seg_in;
    i2.tcp_seg_out =  i2.tcp_seg_out -  i1.tcp_seg_out;
    i2.ip_pack_in =   i2.ip_pack_in -   i1.ip_pack_in;
    i2.ip_pack_out =  i2.ip_pack_out -  i1.ip_pack_out;
    i2.ip_pack_in_err=i2.ip_pack_in_err-i1.ip_pack_in_err;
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
	// Moves the priority by one without leaving the valid range.
	if (java_pri == Thread.MAX_PRIORITY) java_thread.setPriority(java_pri - 1);
	else				     java_thread.setPriority(java_pri + 1);
	// nps1 is taken with the shifted priority and nps2 after restoring it, so the wanted tid is
	// the one whose priority differs.
	NativePri nps1[] = getNativePri();
	java_thread.setPriority(java_pri);
	NativePri nps2[] = getNativePri();
	// Threads are paired by tid; a tid absent from nps1 is skipped.
	for (int i=0; i<nps2.length; i++)
	  for (int j=0; j<nps1.length; j++)
	    if (nps2[i].tid == nps1[j].tid) {
	      if (nps2[i].priority != nps1[j].priority)
		return getNativeThreadInfo(nps2[i].tid, interval);
	      break;
	    }
	throw new RuntimeException(
	  "Cannot find the native thread corresponding to "
	  + java_thread.getName());
}
}
