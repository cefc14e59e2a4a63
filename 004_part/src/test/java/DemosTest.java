/*
 * Runs each demo class in its own child JVM, using this JVM's java binary and class path, and
 * checks the figures it prints against /proc for this process and the system. start sets the demo
 * and out fields that block then reads, so start comes first in each test, and stop kills the
 * child after each test. Successive block calls continue from where the reader last stopped.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each demo runs as its user runs it (its own JVM); its figures are checked against /proc. */
class DemosTest {

    private Process demo;
    private BufferedReader out;

    private void start(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(ProcessHandle.current().info().command().get());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        for (String a : args) cmd.add(a);
        // Stderr is merged, so a demo's stack traces appear among the lines block reads.
        demo = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        out = new BufferedReader(new InputStreamReader(demo.getInputStream()));
    }

    /** The lines after the n-th line that starts with header, up to the next such line or end. */
    private List<String> block(String header, int n, String end) throws Exception {
        // For n = 1, lines before the first header are skipped and that header makes seen 1. Lines
        // are then kept until a second header (seen 2 > 1), a line containing end, or end of
        // stream; the stopping line is consumed.
        List<String> lines = new ArrayList<>();
        String l;
        int seen = 0;
        while ((l = out.readLine()) != null) {
            if (l.startsWith(header)) {
                if (++seen > n) break;
                continue;
            }
            if (seen == n) {
                if (end != null && l.contains(end)) break;
                lines.add(l);
            }
        }
        return lines;
    }

    @AfterEach
    void stop() {
        if (demo != null) demo.destroyForcibly();
    }

    private static Set<Integer> tasks(long pid) {
        Set<Integer> s = new HashSet<>();
        for (String t : new File("/proc/" + pid + "/task").list()) s.add(Integer.valueOf(t));
        return s;
    }

    @Test
    void demo08ListsTheThreadsOfThisProcessWithTheirCpu() throws Exception {
        Thread spinner = new Thread("spinner") {
            public void run() {
                while (!isInterrupted()) Math.sqrt(Math.random());
            }
        };
        spinner.start();
        try {
            long pid = ProcessHandle.current().pid();
            // Lets the spinner build up CPU time before its thread id is found by its comm name.
            Thread.sleep(200);
            int spinnerTid = -1;
            for (int t : tasks(pid))
                try {
                    if (new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/task/" + t + "/comm"))).trim().equals("spinner"))
                        spinnerTid = t;
                } catch (java.io.IOException gone) {
                }
            Set<Integer> before = tasks(pid);
            start("Demo08", String.valueOf(pid));
            Map<Integer, Integer> cpu = new HashMap<>();
            for (String l : block("tid%", 1, null)) {
                String[] f = l.split("\t");
                cpu.put(Integer.valueOf(f[0]), Integer.valueOf(f[1]));
            }
            // Only threads still alive after the demo ran are required in its table.
            before.retainAll(tasks(pid));
            assertTrue(cpu.keySet().containsAll(before), cpu.keySet() + " lacks some of " + before);
            // A busy loop takes most of one core, so 30% to 101% allows for sampling error; the
            // task whose id equals the pid is the main thread, which mostly sleeps.
            assertTrue(cpu.get(spinnerTid) >= 30 && cpu.get(spinnerTid) <= 101, "spinner at " + cpu.get(spinnerTid) + "%");
            assertTrue(cpu.get((int) pid) < 50);
        } finally {
            spinner.interrupt();
        }
    }

    @Test
    void demo10ListsThisProcess() throws Exception {
        long pid = ProcessHandle.current().pid();
        start("Demo10");
        // Rows run from the header to the summary line; the columns checked are 1 (memory
        // percent), 4 (thread count) and 5 (command name).
        List<String> rows = block("pid\t", 1, "processes in the system");
        String mine = null;
        for (String r : rows)
            if (r.startsWith(pid + "\t")) mine = r;
        assertTrue(mine != null, "no row for " + pid + " in " + rows.size() + " rows");
        String[] f = mine.split("\t");
        assertEquals("java", f[5]);
        assertEquals(tasks(pid).size(), Integer.parseInt(f[4]), 3.0);
        // Splitting after ") " keeps a command name with spaces from shifting the fields; stat[0]
        // is then field 3, so stat[21] is field 24, the resident set in pages, taken as 4096 bytes
        // each.
        String[] stat = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/stat"))).split("\\) ")[1].split(" ");
        long total = 0;
        for (String m : Files.readAllLines(Paths.get("/proc/meminfo")))
            if (m.startsWith("MemTotal:")) total = Long.parseLong(m.replaceAll("[^0-9]", "")) * 1024;
        long rss = Long.parseLong(stat[21]) * 4096;
        // Example: 50000 pages is 204800000 bytes; with MemTotal 8388608 kB (8589934592 bytes),
        // 20480000000 / 8589934592 gives 2 percent, and the demo may differ by one.
        assertEquals(rss * 100 / total, Long.parseLong(f[1]), 1.0);
        int procs = 0;
        for (String p : new File("/proc").list())
            if (Character.isDigit(p.charAt(0))) procs++;
        assertEquals(procs, rows.size(), 30.0);
    }

    @Test
    void demo14CountsLoopbackTraffic() throws Exception {
        start("Demo14");
        assertTrue(out.readLine().startsWith("Hello"));
        Thread.sleep(500);
        InetAddress lo = InetAddress.getLoopbackAddress();
        try (DatagramSocket rx = new DatagramSocket(0, lo); DatagramSocket tx = new DatagramSocket();
             ServerSocket ss = new ServerSocket(0, 1, lo); Socket c = new Socket(lo, ss.getLocalPort());
             Socket s = ss.accept()) {
            // No-delay sends each one-byte write at once, and each send waits for its receive, so
            // 100 UDP datagrams and 100 TCP segments with data cross loopback.
            c.setTcpNoDelay(true);
            for (int i = 0; i < 100; i++) {
                tx.send(new DatagramPacket(new byte[10], 10, lo, rx.getLocalPort()));
                rx.receive(new DatagramPacket(new byte[10], 10));
                c.getOutputStream().write(1);
                s.getInputStream().read();
            }
        }
        Map<String, String[]> rows = new HashMap<>();
        for (String l : block("pck/seg", 1, null)) rows.put(l.split("\t")[0].trim(), l.split("\t"));
        assertTrue(Integer.parseInt(rows.get("udp:")[1]) >= 100 && Integer.parseInt(rows.get("udp:")[2]) >= 100);
        assertTrue(Integer.parseInt(rows.get("tcp:")[1]) >= 100 && Integer.parseInt(rows.get("tcp:")[2]) >= 100);
        // IP carries both the UDP and the TCP packets, hence at least 200.
        assertTrue(Integer.parseInt(rows.get("ip:")[1]) >= 200 && Integer.parseInt(rows.get("ip:")[2]) >= 200);
    }

    @Test
    void demo30FindsTheStartedProgramsThreads() throws Exception {
        start("Demo30", "DemoTarget");
        // Skips to the second line starting with Found; the next block reads the cpu% table after
        // it, up to the next line containing Found.
        block("Found", 1, null);
        List<String> second = block("cpu%", 1, "Found");
        int mains = 0;
        String worker = null;
        for (String l : second) {
            if (l.endsWith("\tmain")) mains++;
            if (l.endsWith("\ttarget-worker")) worker = l;
        }
        // One main thread is Demo30's own, the other DemoTarget's.
        assertEquals(2, mains, "Demo30's and the program's main: " + second);
        assertTrue(worker != null, "no target-worker in " + second);
        // The part after the slash in column 4 must reach the 200000 bytes DemoTarget's worker
        // writes.
        assertTrue(Integer.parseInt(worker.split("\t")[4].split("/")[1]) >= 200000, worker);
    }
}
