package res;

import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Date;

/**
 * <p>Process information monitor (CPU, memory, threads) for Windows and Linux.</p>
 */
public class ProcessMonitor {

    static {
        try {
            // This follows the same rule as JvmMonitor: without the "ps" library on
            // java.library.path, this class cannot initialise.
            System.loadLibrary("ps");
        }
        catch(UnsatisfiedLinkError e)
        {
            throw new RuntimeException("Unable to find "
                + System.mapLibraryName("ps")
                + " in path " + System.getProperty("java.library.path"));
        }
    }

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
    public native ProcessInfo[] getProcessInfo(long interval);

    /**
     * Get statistics of a given process in current system.
     * @param pid        process ID
     * @param interval   number of milliseconds between samples for calculation
     * of CPU usage
     * @return statistics of the process
     */
    public native ProcessInfo getProcessInfo(int pid, long interval) throws Exception;

    /**
     * Get my own PID
     * @return PID
     */
    public native int getPid();

    /**
     * Get network statistics of the system as reported by netstat
     * @param interval   number of milliseconds of sleep between the two samples
     * @return differences of the network counters over the interval
     */
    public NetworkInfo getNetworkInfo(long interval) {

        NetworkInfo old_info = getNetworkInfo();
        // An interrupt ends the sleep early without notice; the interval field still reports the
        // real elapsed time.
        try { Thread.sleep(interval); } catch(Exception e) {}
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
     * Read the network counters from the output of "netstat -s",
     * picking numbers by their position in the output
     */
    private NetworkInfo getNetworkInfo()
    {
        NetworkInfo old_info = new NetworkInfo();
        old_info.interval = (new Date()).getTime();
        try {
            // Both branches run the same command but read different positions. Any os.name that
            // does not start with "Win" is parsed with the second set.
            if(System.getProperty("os.name").startsWith("Win")) {
                Process pn = Runtime.getRuntime().exec("netstat -s");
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
            }
            else { // Linux
                Process pn = Runtime.getRuntime().exec("netstat -s");
                StreamTokenizer st = new StreamTokenizer(new InputStreamReader(pn.getInputStream()));
                int number = 0;
                while(st.ttype != StreamTokenizer.TT_EOF) {
                    if(st.ttype == StreamTokenizer.TT_NUMBER) {
                        // Cases appear out of order; only the position value matters to the
                        // switch.
                        switch(number++) {
                            case 0:
                                old_info.udp_pack_in = (int)st.nval;
                                break;
                            case 11:
                                old_info.tcp_conn = (int)st.nval;
                                break;
                            case 55:
                                old_info.ip_pack_in = (int)st.nval;
                                break;

                            case 25:
                                old_info.tcp_seg_in = (int)st.nval;
                                break;
                            case 12:
                                old_info.tcp_seg_out = (int)st.nval;
                                break;

                            case 1:
                                old_info.udp_pack_in_err = (int)st.nval;
                                break;
                            case 2:
                                old_info.udp_pack_out = (int)st.nval;
                                break;
                            case 64:
                                old_info.ip_pack_out = (int)st.nval;
                                break;

                            case 56:
                                // Positions 56, 57 and 58 are summed into one error counter.
                                old_info.ip_pack_in_err = (int)st.nval;
                                break;
                            case 57:
                                old_info.ip_pack_in_err += (int)st.nval;
                                break;
                            case 58:
                                old_info.ip_pack_in_err += (int)st.nval;
                                break;
                        }
                    }
                    st.nextToken();
                }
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
}
