/*
 * Prints the JvmMonitor and its version, then tries to pass the first argument to JvmMonitor.run.
 * It then takes five thread-stat samples ten seconds apart. Each sample prints one row per thread:
 * cpu, object count and size, method count, file, TCP and UDP in/out, and thread name.
 */
import res.JvmMonitor;
import res.ThreadStat;

public class Demo30 {
    public static void main(String[] args) {
        JvmMonitor jm = new JvmMonitor();
        System.out.println("Hello, this is "+jm+" v"+jm.getVersion());
        // With no arguments, args[0] throws, and the empty catch swallows it, so sampling still
        // runs.
        try { JvmMonitor.run(args[0], null); } catch (Exception e) {}
        for (int j=0; j<5; j++) {
            ThreadStat[] ts = jm.getThreadStat();
            System.out.println("Found "+ts.length+" active threads");
            System.out.println("cpu%\tobj\tmem\tmeth\tfile\ttcp\tudp\tname");
            for (int i=0; i<ts.length; i++) {
                // obj_size is shown in whole kilobytes by integer division, so 3000 prints as 2K.
                System.out.print(ts[i].cpu+"\t"+ts[i].obj_num+"\t"+(ts[i].obj_size/1024)+
                        "K\t"+ts[i].meth_num+"\t"+
                        ts[i].file_in+"/"+ts[i].file_out+"\t"+
                        ts[i].tcp_in+"/"+ts[i].tcp_out+"\t"+
                        ts[i].udp_in+"/"+ts[i].udp_out);
                // A null thread prints "error!" in place of a name, since getName cannot be called
                // on null.
                if (ts[i].thread == null) System.out.println("\terror!");
                else System.out.println("\t"+ts[i].thread.getName());
            }

            try { Thread.sleep(10000); } catch (Exception e) {}
        }
    }
}
