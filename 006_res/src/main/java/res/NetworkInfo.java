/*
 * Holds IP, TCP and UDP counters filled by ProcessMonitor.
 */
package res;

public class NetworkInfo {

    /**
     * Read time in milliseconds, or the elapsed time after subtraction.
     */
    public long interval;

    public int ip_pack_in;
    public int ip_pack_in_err;
    public int ip_pack_out;

    public int tcp_conn;
    public int tcp_seg_in;
    public int tcp_seg_out;

    public int udp_pack_in;
    public int udp_pack_in_err;
    public int udp_pack_out;
}
