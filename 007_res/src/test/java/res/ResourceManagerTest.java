/*
 * JUnit tests of ResourceManager and JvmManager against the running JVM. The first starts one
 * spinning thread and one sleeping thread, then checks the per-thread and process CPU percentages
 * over one-second samples, the pid, and the thread count against /proc/self/task, so it needs
 * Linux. The second drives a thread through a loopback TCP write and a contended monitor entry,
 * polls JvmManager until both show up, then lets the thread end and checks that the dead-thread
 * totals grew.
 */
package res;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class ResourceManagerTest {

    @Test
    void linuxBackEndMeasuresThisJvm() throws Exception {
        ResourceManager rm = new ResourceManager();
        Thread spinner = new Thread(() -> { while (!Thread.currentThread().isInterrupted()) Math.sqrt(Math.random()); });
        Thread sleeper = new Thread(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } });
        spinner.start();
        sleeper.start();
        try {
            assertTrue(rm.getThreadInfo(spinner, 1000).cpu >= 30);
            assertTrue(rm.getThreadInfo(sleeper, 1000).cpu < 5);
            ProcessInfo pi = rm.getProcessInfo(rm.getPid(), 1000);
            assertEquals(ProcessHandle.current().pid(), pi.pid);
            // The delta of 3.0 allows for threads that start or end between the two counts.
            assertEquals(new File("/proc/self/task").list().length, pi.thread.length, 3.0);
            assertTrue(pi.cpu >= 30, "the spinner alone uses " + pi.cpu + "%");
        } finally {
            spinner.interrupt();
            sleeper.interrupt();
        }
        // Integer.MAX_VALUE is expected to name no process, so the lookup has to throw.
        assertThrows(Exception.class, () -> rm.getProcessInfo(Integer.MAX_VALUE, 10));
    }

    @Test
    void jvmManagerCountsPerThreadAndKeepsTheDeadThreads() throws Exception {
        JvmManager jm = new JvmManager();
        Object lock = new Object();
        CountDownLatch done = new CountDownLatch(1);
        DeadThreadStat before;
        InetAddress lo = InetAddress.getLoopbackAddress();
        try (ServerSocket ss = new ServerSocket(0, 1, lo)) {
            Thread writer = new Thread("tcp-writer") {
                public void run() {
                    try (Socket s = new Socket(lo, ss.getLocalPort())) {
                        s.getOutputStream().write(new byte[100000]);
                        synchronized (lock) { } // held by the test: a contended entry
                        done.await();
                    } catch (Exception e) {
                    }
                }
            };
            ThreadStat seen = null;
            // The test holds lock while it accepts and reads, so the writer blocks on it after
            // writing. Waiting for BLOCKED ensures at least one contended entry before the lock is
            // released.
            synchronized (lock) {
                writer.start();
                try (Socket s = ss.accept()) {
                    s.getInputStream().readNBytes(100000);
                    while (writer.getState() != Thread.State.BLOCKED) Thread.sleep(10);
                }
            }
            // JFR hands its events on about once a second
            for (int i = 0; i < 50 && (seen == null || seen.tcp_write < 100000); i++) {
                Thread.sleep(200);
                for (ThreadStat ts : jm.getThreadStat())
                    if (ts.thread == writer) seen = ts;
            }
            assertTrue(seen.tcp_write >= 100000, "tcp_write " + seen.tcp_write);
            assertTrue(seen.monitor_contended >= 1);
            // before is taken while writer is still alive, so the later difference comes from its
            // death.
            before = jm.getDeadThreadStat();
            done.countDown();
            writer.join();
        }
        DeadThreadStat dead = jm.getDeadThreadStat();
        assertTrue(dead.num >= before.num + 1);
        assertTrue(dead.tcp_write - before.tcp_write >= 100000);
    }
}
