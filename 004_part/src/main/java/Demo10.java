/*
 * Endlessly fetches an array of ProcessInfo and prints one row per process (pid, memory share,
 * cpu, time, thread count, name), followed by the process count.
 */
import res.ProcessInfo;
import res.ProcessMonitor;
import res.Time;

public class Demo10 {
    public static void main(String[] args) {
        ProcessMonitor pm = new ProcessMonitor();
        System.out.println("Hello, this is "+pm);

        while (true) {
            ProcessInfo[] pa = pm.getProcessInfo(5000);
            System.out.println("pid\tmem%\tcpu%\ttime\t#thr\tname");
            for (int i=0; i<pa.length; i++)
                System.out.println(pa[i].pid+"\t"+(pa[i].phys_mem * 100L / ProcessInfo.total_mem)
                    +"\t"+(int)pa[i].cpu+"\t"+new Time(pa[i].time)+"\t"+pa[i].thread.length+"\t"+pa[i].name);
            System.out.println(pa.length + " processes in the system");
        }
    }
}
