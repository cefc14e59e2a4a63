package SOMA.agent;

import java.io.Serializable;
import java.util.Vector;

/** An agent's incoming messages; it travels with the agent. */
public class Mailbox implements Serializable {

    /** Told each time a message arrives. */
    public interface MailListener extends Serializable {
        void run();
    }

    public MailListener mailListener;

    private final Vector queue = new Vector();

    /** True if a message is waiting; never blocks. */
    public synchronized boolean isMessage() {
        return !queue.isEmpty();
    }

    /** Takes the next message, waiting until one arrives. */
    public synchronized Message getMessage() {
        while (queue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return (Message) queue.remove(0);
    }

    void put(Message m) {
        synchronized (this) {
            queue.add(m);
            notifyAll();
        }
        MailListener l = mailListener;
        if (l != null)
            l.run();
    }
}
