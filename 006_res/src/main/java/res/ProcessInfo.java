/*
 * Holds one process sample filled by ProcessMonitor.
 */
package res;

public class ProcessInfo {

    public int pid;
    public String name;
    public long time;
    public long phys_mem;
    public long virt_mem;
    public float cpu;
    /**
     * Static, in bytes; ProcessMonitor sets it while it is zero.
     */
    public static long total_mem;
    public ThreadInfo[] thread;
}
