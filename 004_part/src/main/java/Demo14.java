/*
 * Endlessly fetches NetworkInfo and prints packet and segment counts in and out for UDP, TCP and
 * IP, with input error counts for UDP and IP.
 */
import res.NetworkInfo;
import res.ProcessMonitor;

public class Demo14 {
    public static void main(String[] args) {
        ProcessMonitor pm = new ProcessMonitor();
        System.out.println("Hello, this is "+pm);

        while (true) {
            NetworkInfo ni = pm.getNetworkInfo(5000);
            System.out.println("pck/seg\tin\tout\terr");
            System.out.println("udp:\t"+ni.udp_pack_in+"\t"+ni.udp_pack_out+"\t"+ni.udp_pack_in_err);
            // The TCP row has no error column because only the in and out segment counts are
            // printed.
            System.out.println("tcp:\t"+ni.tcp_seg_in+"\t"+ni.tcp_seg_out);
            System.out.println(" ip:\t"+ni.ip_pack_in+"\t"+ni.ip_pack_out+"\t"+ni.ip_pack_in_err);
        }
    }
}
