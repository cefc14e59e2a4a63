/*
 * Holds a thread's id, CPU time in milliseconds and CPU percent.
 */
package res;

public class ThreadInfo {

    public int tid;
    public long time;
    public float cpu;
}
