package res;

/**
 * To observe the monitoring data on a Java thread
 */
public
class	ThreadStat {
/** The observed Java thread */
public Thread thread;

/** Number of object allocations */
public int obj_alloc;

/** Number of live objects alloc/dealloc */
public int obj_live_alloc;

/** Cumulated size of allocated objects (bytes) */
public int obj_size;

/** Cumulated space of live allocated objects (bytes) */
public int obj_live_size;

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
