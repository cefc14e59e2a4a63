package res;

/**
 * Element type returned by the native JvmMonitor.getThreadStat; a plain data holder.
 */
public class ThreadStat {

    public Thread thread;
    public int obj_num;
    public int obj_size;
    public int meth_num;
    public int file_in;
    public int file_out;
    public int tcp_in;
    public int tcp_out;
    public int udp_in;
    public int udp_out;
    public int class_num;
    public int monitor_num;
    public long time;
    public float cpu;
}
