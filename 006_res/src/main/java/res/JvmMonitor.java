package res;

import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.Hashtable;
import java.util.Iterator;

import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedThread;

public class JvmMonitor {

    /** JFR events of this JVM: file, socket, class load, allocation sample, thread start */
    private jdk.jfr.consumer.RecordingStream events;
    /** Java thread ID -> counters gathered from the events (see the indexes below) */
    private Hashtable counters = new Hashtable();
    private static final int FILE_IN = 0, FILE_OUT = 1, TCP_IN = 2, TCP_OUT = 3, CLASSES = 4, OBJECTS = 5, BORN = 6;
    /** Java thread ID -> cpu nanoseconds at the previous getThreadStat, and its wall-clock time */
    private Hashtable last_cpu = new Hashtable();
    private long last_time;
    private long start;

    public JvmMonitor() {
        // Each instance starts its own recorder before getThreadStat can be called on it.
        init();
    }

    public int getVersion() {
        return 2;
    }

    public String toString()
    {
        return "JvmMonitor";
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
     * Get statistics of all running threads
     * @return statistics of all the threads
     */
    public ThreadStat[] getThreadStat() {
        com.sun.management.ThreadMXBean mx =
            (com.sun.management.ThreadMXBean)ManagementFactory.getThreadMXBean();
        long now = System.nanoTime();
        long elapsed = now - last_time;
        if (elapsed <= 0) elapsed = 1;
        Thread[] ts = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        ThreadStat[] ret = new ThreadStat[ts.length];
        for (int i=0; i<ts.length; i++) {
            long id = ts[i].getId();
            ThreadStat st = new ThreadStat();
            st.thread = ts[i];
            long cpu = mx.getThreadCpuTime(id);
            Long before = (Long)last_cpu.get(Long.valueOf(id));
            if (cpu >= 0) {
                st.cpu = (cpu - (before == null ? 0 : before.longValue())) * 100f / elapsed;
                last_cpu.put(Long.valueOf(id), Long.valueOf(cpu));
            }
            long[] c = counters(id);
            st.obj_size = sat(mx.getThreadAllocatedBytes(id));
            // JFR samples the allocations (jdk.ObjectAllocationSample): the count is of the
            // sampled ones; the JVM keeps no per-thread figure of live objects, the allocation
            // figures stand for them
            st.obj_num = sat(c[OBJECTS]);
            st.obj_alloc = st.obj_live_alloc = st.obj_num;
            st.obj_live_size = st.obj_size;
            st.file_in = sat(c[FILE_IN]);
            st.file_out = sat(c[FILE_OUT]);
            st.tcp_in = st.tcp_read = sat(c[TCP_IN]);
            st.tcp_out = st.tcp_write = sat(c[TCP_OUT]);
            st.class_num = st.class_load = sat(c[CLASSES]);
            java.lang.management.ThreadInfo ti = mx.getThreadInfo(id);
            if (ti != null) st.monitor_num = st.monitor_contended = sat(ti.getBlockedCount());
            // method calls and UDP datagrams have no per-thread source in the JVM: they stay 0
            synchronized(c) {
                if (c[BORN] == 0) c[BORN] = System.currentTimeMillis();
                st.time = System.currentTimeMillis() - Math.max(c[BORN], start);
            }
            ret[i] = st;
        }
        last_time = now;
        return ret;
    }

    private long[] counters(long id) {
        synchronized(counters) {
            long[] c = (long[])counters.get(Long.valueOf(id));
            if (c == null) counters.put(Long.valueOf(id), c = new long[BORN + 1]);
            return c;
        }
    }

    private void count(RecordedEvent e, int index, long value) {
        RecordedThread t = e.getThread();
        if (t == null || value <= 0) return;
        long[] c = counters(t.getJavaThreadId());
        synchronized(c) { c[index] += value; }
    }

    private static int sat(long value) {
        return (int)Math.min(value, Integer.MAX_VALUE);
    }

    /**
     * Initialize statistics recorder
     */
    private void init() {
        start = System.currentTimeMillis();
        com.sun.management.ThreadMXBean mx =
            (com.sun.management.ThreadMXBean)ManagementFactory.getThreadMXBean();
        mx.setThreadCpuTimeEnabled(true);
        mx.setThreadAllocatedMemoryEnabled(true);
        last_time = System.nanoTime();
        for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext(); ) {
            long id = ((Thread)i.next()).getId();
            long cpu = mx.getThreadCpuTime(id);
            if (cpu >= 0) last_cpu.put(Long.valueOf(id), Long.valueOf(cpu));
        }
        events = new jdk.jfr.consumer.RecordingStream();
        String[] names = { "jdk.FileRead", "jdk.FileWrite", "jdk.SocketRead", "jdk.SocketWrite",
                           "jdk.ClassLoad", "jdk.ObjectAllocationSample", "jdk.ThreadStart" };
        for (int i=0; i<names.length; i++)
            events.enable(names[i]).withThreshold(Duration.ZERO).withoutStackTrace();
        events.setMaxAge(Duration.ofSeconds(10));
        events.onEvent("jdk.FileRead", e -> count(e, FILE_IN, e.getLong("bytesRead")));
        events.onEvent("jdk.FileWrite", e -> count(e, FILE_OUT, e.getLong("bytesWritten")));
        events.onEvent("jdk.SocketRead", e -> count(e, TCP_IN, e.getLong("bytesRead")));
        events.onEvent("jdk.SocketWrite", e -> count(e, TCP_OUT, e.getLong("bytesWritten")));
        events.onEvent("jdk.ClassLoad", e -> count(e, CLASSES, 1));
        events.onEvent("jdk.ObjectAllocationSample", e -> count(e, OBJECTS, 1));
        events.onEvent("jdk.ThreadStart", e -> {
            RecordedThread t = e.getThread("thread");
            if (t != null) {
                long[] c = counters(t.getJavaThreadId());
                synchronized(c) { c[BORN] = e.getStartTime().toEpochMilli(); }
            }
        });
        // the stream runs on a daemon thread, so it does not keep the JVM alive; init returns
        // once the recording runs
        java.util.concurrent.CountDownLatch running = new java.util.concurrent.CountDownLatch(1);
        jdk.jfr.FlightRecorderListener l = new jdk.jfr.FlightRecorderListener() {
            public void recordingStateChanged(jdk.jfr.Recording r) {
                if (r.getState() == jdk.jfr.RecordingState.RUNNING) running.countDown();
            }
        };
        jdk.jfr.FlightRecorder.addListener(l);
        Thread t = new Thread(events::start, "JvmMonitor events");
        t.setDaemon(true);
        t.start();
        try { running.await(10, java.util.concurrent.TimeUnit.SECONDS); } catch(InterruptedException e) {}
        jdk.jfr.FlightRecorder.removeListener(l);
    }

}
