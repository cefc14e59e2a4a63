/*
 * Drives the resource monitor windows by finding them among the JVM's showing windows and reading
 * or setting their Swing components. One test runs Monitor2 on Target and checks its thread table,
 * loaded-classes pie and priority dialog. Another starts a place whose ProcMonitor and NetMonitor
 * agents open windows, checked against this process's own figures and against UDP traffic sent
 * over loopback. The last feeds Monitor1Data1 directly to see what the detail view shows when the
 * selected row goes away. The windows fill asynchronously, so waits poll every 100 ms up to a
 * deadline.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import javax.swing.JMenuBar;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.security.Swing;

/** The resource monitor windows (under Xvfb): Monitor2 on a program, ProcMonitor and NetMonitor at a place. */
public class ResourceMonitorWindowsTest {

    /** The program Monitor2 analyzes: its main starts a named thread and waits for it. */
    public static class Target {
        public static void main(String[] args) throws Exception {
            // The thread sleeps a minute, so it is still alive while the test looks it up by name.
            Thread t = new Thread(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } }, "m2-target");
            // As a daemon it does not on its own keep the JVM from exiting.
            t.setDaemon(true);
            t.start();
            t.join();
        }
    }

    /**
     * Returns the first non-null result, or null once ms milliseconds pass, so callers must check
     * for null.
     */
    private static <T> T await(Supplier<T> s, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        T v;
        while ((v = s.get()) == null && System.currentTimeMillis() < end) Thread.sleep(100);
        return v;
    }

    /**
     * Returns the first showing window of the given type, or null when none is open yet.
     */
    private static <T> T window(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing()) return type.cast(w);
        return null;
    }

    @Test
    void monitor2ShowsTheProgramsThreadsPlotsAndSetsPriorities() throws Exception {
        Monitor2.main(new String[] { Target.class.getName() });
        Monitor2 m2 = await(() -> window(Monitor2.class), 5000);
        try {
            Monitor2Data data = m2.mon.data;
            // The thread table fills in the background, so its rows are scanned for up to 12
            // seconds until the named thread shows up.
            Integer row = await(() -> {
                for (int i = 0; i < data.getRowCount(); i++)
                    if (data.getThread(i).getName().equals("m2-target")) return i;
                return null;
            }, 12000);
            assertTrue(row != null, "no m2-target row");
            assertTrue(Swing.find(m2.getContentPane(), JTable.class, t -> true).getRowCount() >= 2);
            JMenuBar mb = m2.getJMenuBar();
            Monitor2Pie pie = null; // the JVM reports class loads about once a second: open it again until it has some
            // Reopens the pie up to ten times, a second apart, until its chart total is above
            // zero, disposing each empty window first.
            for (int i = 0; i < 10 && (pie == null || Swing.find(pie.getContentPane(), PieChart.class, t -> true).tot == 0); i++) {
                if (pie != null) { pie.dispose(); Thread.sleep(1000); }
                // The menu item is clicked on the event thread, and invokeAndWait returns only
                // after the click has been handled.
                SwingUtilities.invokeAndWait(() -> mb.getMenu(1).getItem(0).doClick()); // Loaded classes
                pie = await(() -> window(Monitor2Pie.class), 5000);
            }
            assertTrue(Swing.find(pie.getContentPane(), PieChart.class, t -> true).tot > 0, "no class loads to plot");
            pie.dispose();
            SwingUtilities.invokeAndWait(() -> mb.getMenu(0).getItem(0).doClick()); // Change thread priority...
            Monitor2Pri pri = await(() -> window(Monitor2Pri.class), 5000);
            Thread target = data.getThread(row);
            Monitor2PriEn en = null;
            // Each child of the Box is a Monitor2PriEn, and the target's entry is picked by thread
            // identity.
            for (Component c : Swing.find(pri.getContentPane(), javax.swing.Box.class, t -> true).getComponents())
                if (((Monitor2PriEn) c).t == target) en = (Monitor2PriEn) c;
            JSlider sld = en.sld;
            // The priority is asserted right after setValue returns on the event thread, so the
            // slider must set it while handling the change.
            SwingUtilities.invokeAndWait(() -> sld.setValue(8));
            assertEquals(8, target.getPriority());
            pri.dispose();
        } finally {
            // Closing is called directly in finally, so the monitor closes even when an assertion
            // fails.
            m2.windowClosing(null);
        }
    }

    @Test
    void procMonitorAndNetMonitorAgentsShowThisMachine() throws Exception {
        Environment env = new Environment();
        env.start(new PlaceID("resdomain", "resplace"), "127.0.0.1", 0, null, null, "target/classes",
                  Files.createTempDirectory("cache").toString());
        try {
            env.command("launch ProcMonitor");
            Monitor1P p = await(() -> window(Monitor1P.class), 5000);
            JTable table = Swing.find(p.getContentPane(), JTable.class, t -> true);
            Monitor1Data1 data = (Monitor1Data1) table.getModel();
            // The place runs in this JVM, so this process's pid must appear among the monitored
            // processes.
            long pid = ProcessHandle.current().pid();
            res.ProcessInfo mine = await(() -> {
                if (data.data != null)
                    for (res.ProcessInfo pi : data.data)
                        if (pi.pid == pid) return pi;
                return null;
            }, 12000);
            assertTrue(mine != null, "no row for this process");
            // Splitting at ") " skips the command name, which may hold spaces. The tolerance is
            // half the measured value.
            String[] stat = new String(Files.readAllBytes(Paths.get("/proc/self/stat"))).split("\\) ")[1].split(" ");
            assertEquals(Long.parseLong(stat[21]) * 4096, mine.phys_mem, mine.phys_mem / 2.0); // rss moves between the two reads
            // the details follow the row selected, also one above the one selected before
            String[] pids = new String[2];
            // Row 3 is selected first, then row 1, in one event-thread task. The detail label must
            // then show the pid of row 1.
            SwingUtilities.invokeAndWait(() -> {
                table.setRowSelectionInterval(3, 3);
                table.setRowSelectionInterval(1, 1);
                pids[0] = "PID: " + data.data[1].pid;
                pids[1] = ((javax.swing.JLabel) data.getDetail().info.getComponent(1)).getText();
            });
            assertEquals(pids[0], pids[1]);
            p.windowClosing(null);

            env.command("launch NetMonitor");
            Monitor1N n = await(() -> window(Monitor1N.class), 5000);
            Monitor1Net net = Swing.find(n.getContentPane(), Monitor1Net.class, t -> true);
            InetAddress lo = InetAddress.getLoopbackAddress();
            Integer udp;
            // The receiver is bound to an ephemeral loopback port.
            try (DatagramSocket rx = new DatagramSocket(0, lo); DatagramSocket tx = new DatagramSocket()) {
                udp = await(() -> {
                    try {
                        // Each poll sends and receives 20 one-byte datagrams, and receive blocks
                        // until each arrives. Checked exceptions are wrapped because a Supplier
                        // cannot throw them.
                        for (int i = 0; i < 20; i++) {
                            tx.send(new DatagramPacket(new byte[1], 1, lo, rx.getLocalPort()));
                            rx.receive(new DatagramPacket(new byte[1], 1));
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    int in = net.g[1].sample_in[Monitor1Graph.SAMPLES - 1];
                    // A zero sample becomes null, so await keeps sending traffic until a positive
                    // count appears.
                    return in > 0 ? in : null;
                }, 15000);
            }
            // At least 20 packets, one round's worth, must be counted.
            assertTrue(udp != null && udp >= 20, "UDP packets in: " + udp);
            n.windowClosing(null);
        } finally {
            env.quit();
        }
    }

    @Test
    void procMonitorDetailsOutliveARowThatIsGone() throws Exception {
        // No window or place is needed here; the model is the table's data and also listens to its
        // selection.
        Monitor1Data1 data = new Monitor1Data1();
        JTable table = new JTable(data);
        table.getSelectionModel().addListSelectionListener(data);
        // Three processes with pids 1 to 3 and empty thread arrays.
        res.ProcessInfo[] three = new res.ProcessInfo[3];
        for (int i = 0; i < 3; i++) {
            three[i] = new res.ProcessInfo();
            three[i].pid = i + 1;
            three[i].thread = new res.ThreadInfo[0];
        }
        // the last row is selected when a sample with fewer processes comes
        SwingUtilities.invokeAndWait(() -> {
            data.update(three);
            table.setRowSelectionInterval(2, 2);
            data.update(new res.ProcessInfo[] { three[0] });
        });
        assertEquals("PID: 1", ((javax.swing.JLabel) data.getDetail().info.getComponent(1)).getText());
    }
}
