package res;

/**
 * Element type returned by JvmMonitor.getThreadStat; a plain data holder.
 * The second group of fields is what JvmManager (007) fills and Monitor2 reads.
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

    public int obj_alloc;
    public int obj_live_alloc;
    public int obj_live_size;
    public int method_call;
    public int tcp_read;
    public int tcp_write;
    public int udp_receive;
    public int udp_send;
    public int class_load;
    public int monitor_contended;
}
