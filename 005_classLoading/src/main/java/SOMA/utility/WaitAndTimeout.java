package SOMA.utility;

import java.io.PrintStream;

/**
 * One thread waits in Wait until another calls Done, or until the timeout (0: no timeout).
 * A Done that comes before the Wait is kept.
 */
public class WaitAndTimeout {

    private final long timeout;

    private final String name;

    private final PrintStream log;

    private boolean done = false;

    public WaitAndTimeout(long timeout, String name, PrintStream log) {
        this.timeout = timeout;
        this.name = name;
        this.log = log;
    }

    /** @return 1 when released by Done, 2 when the timeout expired */
    public synchronized int Wait() {
        long end = System.currentTimeMillis() + timeout;
        while (!done) {
            long left = end - System.currentTimeMillis();
            if (timeout > 0 && left <= 0) {
                if (log != null)
                    log.println("[WaitAndTimeout " + name + "] timeout expired");
                return 2;
            }
            try {
                wait(timeout > 0 ? left : 0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 2;
            }
        }
        return 1;
    }

    public synchronized void Done() {
        done = true;
        notifyAll();
    }
}
