package res;

import java.io.File;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Hashtable;

/**
 * <p>Process information monitor (CPU, memory, threads) for Windows and Linux.</p>
 */
public class ProcessMonitor implements Slave {

    /** clock ticks per second of the times in /proc/<pid>/stat, and the page size of its rss */
    private static final long CLK_TCK = conf("CLK_TCK");
    private static final long PAGESIZE = conf("PAGESIZE");

    public int getVersion() {
        return 1;
    }

    public String toString()
    {
        return "ProcessMonitor";
    }

    /**
     * Starts the given class within monitored main thread
     * @param main_class  the class with static main method
     * @param args        arguments for base main method
     * @exception Exception  if main method can't be found
     */
    public static void run(String main_class, String[] args) throws Exception {
        (new MainThread(main_class, args)).start();
    }

    /**
     * Get statistics of running processes in current system.
     * @param interval   number of milliseconds between samples for calculation
     * of CPU usage
     * @return statistics of all the processes
     */
    public ProcessInfo[] getProcessInfo(long interval) {
        Hashtable old = new Hashtable();
        for (ProcessInfo pi : sampleAll())
            old.put(Integer.valueOf(pi.pid), pi);
        long start = System.currentTimeMillis();
        try { Thread.sleep(interval); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } catch(Exception e) {}
        long elapsed = System.currentTimeMillis() - start;
        java.util.Vector<ProcessInfo> v = sampleAll();
        for (ProcessInfo pi : v)
            usage(pi, (ProcessInfo)old.get(Integer.valueOf(pi.pid)), elapsed);
        ProcessInfo[] ret = new ProcessInfo[v.size()];
        v.copyInto(ret);
        return ret;
    }

    /** A sample of each process in /proc (those that end meanwhile are left out). */
    private static java.util.Vector<ProcessInfo> sampleAll() {
        java.util.Vector<ProcessInfo> v = new java.util.Vector<ProcessInfo>();
        for (String pid : new File("/proc").list())
            if (Character.isDigit(pid.charAt(0))) {
                ProcessInfo pi = sample(Integer.parseInt(pid));
                if (pi != null) v.addElement(pi);
            }
        return v;
    }

    /**
     * Get statistics of a given process in current system.
     * @param pid        process ID
     * @param interval   number of milliseconds between samples for calculation
     * of CPU usage
     * @return statistics of the process
     */
    public ProcessInfo getProcessInfo(int pid, long interval) throws Exception {
        ProcessInfo old = sample(pid);
        long start = System.currentTimeMillis();
        try { Thread.sleep(interval); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } catch(Exception e) {}
        ProcessInfo pi = sample(pid);
        if (old == null || pi == null)
            throw new Exception("No process "+pid);
        usage(pi, old, System.currentTimeMillis() - start);
        return pi;
    }

    /**
     * Get statistics of a given thread of this JVM.
     * @param thread     the thread
     * @param interval   number of milliseconds between samples for calculation
     * of CPU usage
     * @return statistics of the thread (tid is the Java thread ID)
     */
    public ThreadInfo getThreadInfo(Thread thread, long interval) {
        ThreadMXBean mx = ManagementFactory.getThreadMXBean();
        long old = mx.getThreadCpuTime(thread.getId());
        long start = System.nanoTime();
        try { Thread.sleep(interval); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } catch(Exception e) {}
        ThreadInfo ti = new ThreadInfo();
        ti.tid = (int)thread.getId();
        long now = mx.getThreadCpuTime(thread.getId());
        ti.time = now / 1000000;
        ti.cpu = (now - old) * 100f / (System.nanoTime() - start);
        return ti;
    }

    /**
     * Get my own PID
     * @return PID
     */
    public int getPid() {
        return (int)ProcessHandle.current().pid();
    }

    /**
     * Get network statistics of the system
     * @param interval   number of milliseconds of sleep between the two samples
     * @return differences of the network counters over the interval
     */
    public NetworkInfo getNetworkInfo(long interval) {

        NetworkInfo old_info = getNetworkInfo();
        // An interrupt ends the sleep early; the interval field still reports the real elapsed
        // time.
        try { Thread.sleep(interval); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } catch(Exception e) {}
        NetworkInfo new_info = getNetworkInfo();

        // Each counter becomes the change between the two samples.
        new_info.udp_pack_in     -= old_info.udp_pack_in;
        new_info.udp_pack_out    -= old_info.udp_pack_out;
        new_info.udp_pack_in_err -= old_info.udp_pack_in_err;

        new_info.tcp_conn    -= old_info.tcp_conn;
        new_info.tcp_seg_in  -= old_info.tcp_seg_in;
        new_info.tcp_seg_out -= old_info.tcp_seg_out;

        new_info.ip_pack_in     -= old_info.ip_pack_in;
        new_info.ip_pack_out    -= old_info.ip_pack_out;
        new_info.ip_pack_in_err -= old_info.ip_pack_in_err;

        // Both samples hold wall-clock timestamps, so this gives the measured elapsed
        // milliseconds, e.g. 1000250 - 1000000 = 250.
        new_info.interval -= old_info.interval;

        return new_info;
    }

    /**
     * Get operating system name and version
     * @return operating system name and version
     */
    public String getOs() {

        String ret = System.getProperty("os.name");
        ret += " " + System.getProperty("os.version");
        return ret;
    }

    /**
     * Read the network counters: on Windows from the output of "netstat -s",
     * picking numbers by their position in the output; on Linux from /proc/net/snmp
     */
    private NetworkInfo getNetworkInfo()
    {
        NetworkInfo old_info = new NetworkInfo();
        old_info.interval = (new Date()).getTime();
        try {
            // Any os.name that does not start with "Win" is read from /proc.
            if(System.getProperty("os.name").startsWith("Win")) {
                Process pn = Runtime.getRuntime().exec("netstat -s");
                try {
                StreamTokenizer st = new StreamTokenizer(new InputStreamReader(pn.getInputStream()));
                int number = 0;
                // StreamTokenizer starts with ttype TT_NOTHING, so the first pass only reads the
                // first token.
                while(st.ttype != StreamTokenizer.TT_EOF) {
                    if(st.ttype == StreamTokenizer.TT_NUMBER) {
                        // number counts only numeric tokens, starting from zero; words and
                        // punctuation are skipped. Fields are picked by fixed position, so any
                        // change in the output layout shifts every field.
                        switch(number++) {
                            case 0:
                                // nval is a double; casting it to int caps any value above
                                // Integer.MAX_VALUE at that maximum.
                                old_info.ip_pack_in = (int)st.nval;
                                break;
                            case 6:
                                // Stored as the first number minus the seventh, e.g. 1000 at
                                // position 0 and 980 at position 6 gives 20.
                                old_info.ip_pack_in_err = old_info.ip_pack_in - (int)st.nval;
                                break;
                            case 7:
                                old_info.ip_pack_out = (int)st.nval;
                                break;

                            case 47:
                                old_info.tcp_conn = (int)st.nval;
                                break;
                            case 48:
                                old_info.tcp_seg_in = (int)st.nval;
                                break;
                            case 49:
                                old_info.tcp_seg_out = (int)st.nval;
                                break;

                            case 51:
                                old_info.udp_pack_in = (int)st.nval;
                                break;
                            case 52:
                                // Positions 52 and 53 are summed into one error counter.
                                old_info.udp_pack_in_err = (int)st.nval;
                                break;
                            case 53:
                                old_info.udp_pack_in_err += (int)st.nval;
                                break;
                            case 54:
                                old_info.udp_pack_out = (int)st.nval;
                                break;
                        }
                    }
                    st.nextToken();
                }
                } finally {
                    pn.destroy();
                    try { pn.getInputStream().close(); } catch(Exception ce) {}
                    try { pn.getOutputStream().close(); } catch(Exception ce) {}
                    try { pn.getErrorStream().close(); } catch(Exception ce) {}
                }
            }
            else { // Linux: /proc/net/snmp, a line of names then a line of values per protocol
                Hashtable c = new Hashtable();
                String[] l = new String(Files.readAllBytes(Paths.get("/proc/net/snmp"))).split("\n");
                for (int i=0; i+1<l.length; i+=2) {
                    String[] names = l[i].split(" +"), values = l[i+1].split(" +");
                    for (int j=1; j<names.length; j++)
                        c.put(names[0]+names[j], Long.valueOf(values[j]));
                }
                old_info.ip_pack_in = counter(c, "Ip:InReceives");
                old_info.ip_pack_in_err = counter(c, "Ip:InHdrErrors") + counter(c, "Ip:InAddrErrors")
                    + counter(c, "Ip:InUnknownProtos") + counter(c, "Ip:InDiscards");
                old_info.ip_pack_out = counter(c, "Ip:OutRequests");

                old_info.tcp_conn = counter(c, "Tcp:CurrEstab");
                old_info.tcp_seg_in = counter(c, "Tcp:InSegs");
                old_info.tcp_seg_out = counter(c, "Tcp:OutSegs");

                old_info.udp_pack_in = counter(c, "Udp:InDatagrams");
                old_info.udp_pack_in_err = counter(c, "Udp:InErrors") + counter(c, "Udp:NoPorts");
                old_info.udp_pack_out = counter(c, "Udp:OutDatagrams");
            }
        }
        catch(Exception e) {
           // On any exception, including a failure to start netstat, every counter is reset to
           // zero while the timestamp is kept.
           old_info.ip_pack_in = 0;
           old_info.ip_pack_in_err = 0;
           old_info.ip_pack_out = 0;

           old_info.tcp_conn = 0;
           old_info.tcp_seg_in = 0;
           old_info.tcp_seg_out = 0;

           old_info.udp_pack_in = 0;
           old_info.udp_pack_in_err = 0;
           old_info.udp_pack_out = 0;

       }
       return old_info;
    }

    private static int counter(Hashtable c, String name) {
        return ((Long)c.get(name)).intValue();
    }

    /**
     * One sample of a process from /proc/<pid>: name, cpu time, memory and its threads;
     * null if the process is gone.
     */
    private static ProcessInfo sample(int pid) {
        try {
            ProcessInfo pi = new ProcessInfo();
            String stat = stat("/proc/"+pid+"/stat");
            String[] f = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            pi.pid = pid;
            pi.name = stat.substring(stat.indexOf('(') + 1, stat.lastIndexOf(')'));
            pi.time = ticks(f);
            pi.virt_mem = Long.parseLong(f[20]);
            pi.phys_mem = Long.parseLong(f[21]) * PAGESIZE;
            String[] tids = new File("/proc/"+pid+"/task").list();
            java.util.Vector v = new java.util.Vector();
            for (int i=0; tids != null && i<tids.length; i++) {
                try {
                    String ts = stat("/proc/"+pid+"/task/"+tids[i]+"/stat");
                    ThreadInfo ti = new ThreadInfo();
                    ti.tid = Integer.parseInt(tids[i]);
                    ti.time = ticks(ts.substring(ts.lastIndexOf(')') + 2).split(" "));
                    v.addElement(ti);
                } catch(Exception e) {} // the thread ended meanwhile
            }
            pi.thread = new ThreadInfo[v.size()];
            v.copyInto(pi.thread);
            if (ProcessInfo.total_mem == 0)
                for (String m : Files.readAllLines(Paths.get("/proc/meminfo")))
                    if (m.startsWith("MemTotal:"))
                        ProcessInfo.total_mem = Long.parseLong(m.replaceAll("[^0-9]", "")) * 1024;
            return pi;
        }
        catch(Exception e) {
            return null;
        }
    }

    private static String stat(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file))).trim();
    }

    /** utime + stime (fields 14 and 15 of stat) in milliseconds */
    private static long ticks(String[] f) {
        return (Long.parseLong(f[11]) + Long.parseLong(f[12])) * 1000 / CLK_TCK;
    }

    /**
     * CPU % of a process and of each of its threads over elapsed milliseconds, against the
     * previous sample (a process or thread that is not in it started within the interval).
     */
    private static void usage(ProcessInfo pi, ProcessInfo old, long elapsed) {
        if (elapsed <= 0) elapsed = 1;
        pi.cpu = (pi.time - (old == null ? 0 : old.time)) * 100f / elapsed;
        for (int i=0; i<pi.thread.length; i++) {
            long before = 0;
            for (int j=0; old != null && j<old.thread.length; j++)
                if (old.thread[j].tid == pi.thread[i].tid) before = old.thread[j].time;
            pi.thread[i].cpu = (pi.thread[i].time - before) * 100f / elapsed;
        }
    }

    private static long conf(String name) {
        try {
            Process p = new ProcessBuilder("getconf", name).start();
            return Long.parseLong(new String(p.getInputStream().readAllBytes()).trim());
        }
        catch(Exception e) {
            // no getconf (e.g. on Windows): the class still loads, so getNetworkInfo (netstat) works;
            // there is no /proc, so the process figures are not available there
            return 0;
        }
    }
}
