/*
 * Prints per-thread statistics for one process, either the pid given as the first argument or the
 * monitor's own pid. A single ProcessInfo call supplies the process's pid and name for a header.
 * An endless loop then fetches ProcessInfo again and prints each thread's id, whole-number cpu
 * share and time.
 */
import res.ProcessInfo;
import res.ProcessMonitor;
import res.Time;

public class Demo08 {
    public static void main(String[] args) {
        ProcessMonitor pm = new ProcessMonitor();
        System.out.println("Hello, this is "+pm);
        int pid; if (args.length == 0) pid = pm.getPid();
        else try { pid = Integer.parseInt(args[0]); } catch (Exception e) { pid = pm.getPid(); }
        try {
            ProcessInfo  pi = pm.getProcessInfo(pid, 10);
            System.out.println("Process "+pi.pid+ " "+pi.name);

            while (true) {
                // The loop has no exit, so only an exception thrown here ends it, through the
                // catch below.
                ProcessInfo qi = pm.getProcessInfo(pid, 5000);
                System.out.println("tid%\tcpu%\ttime");
                for (int i=0; i<qi.thread.length; i++)
                    System.out.println(qi.thread[i].tid+"\t"+(int)qi.thread[i].cpu+"\t"+new Time(qi.thread[i].time));
            }

        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }
}
