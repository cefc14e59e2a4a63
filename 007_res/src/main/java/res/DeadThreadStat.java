package res;

/**
 * To represent a Java dead thread monitoring data
 */
public
class	DeadThreadStat {

/** Number of dead threads monitored */
public int num;

/** Number of object allocations */
public int obj_alloc;

/** Cumulated size of allocated objects (bytes) */
public int obj_size;

/** Number of method calls */
public int method_call;

/** Number of TCP bytes read */
public int tcp_read;

/** Number of TCP bytes written */
public int tcp_write;

/** Number of UDP received datagrams */
public int udp_receive;

/** Number of UDP sent datagrams */
public int udp_send;

/** Number of class loadings */
public int class_load;

/** Number of contended monitor entries */
public int monitor_contended;

/** Observation duration (milliseconds) */
public long time;
}
