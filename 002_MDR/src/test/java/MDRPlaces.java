import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Places of one domain in this JVM for the MDR tests; MDR's classes are on the class path. */
class MDRPlaces {

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final List<Environment> started = new ArrayList<>();

    Environment place(String domain, String place, Environment def) throws Exception {
        Environment e = new Environment();
        e.out = new PrintStream(bytes, true);
        e.err = e.out;
        File cache = Files.createTempDirectory("cache").toFile();
        e.start(new PlaceID(domain, place), "127.0.0.1", 0,
                def == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), def.getPort()),
                null, "target/classes", cache.getPath());
        started.add(e);
        return e;
    }

    /** Waits until every place knows all the places started. */
    void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean all = true;
            for (Environment e : started)
                all &= e.placeNameService.getPlacesArray().length == started.size();
            if (all)
                return;
            Thread.sleep(100);
        }
    }

    Agent agent(Environment at, String className, Object arg) {
        return at.agentManager.createAgent(className, arg, true, true).agent;
    }

    /** Waits up to 20 s for the shared object published under key at a place. */
    static Object shared(Environment at, String key) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Object o = at.agentManager.sharedObjects.get(key);
            if (o != null)
                return o;
            Thread.sleep(100);
        }
        return null;
    }

    void quit() {
        for (Environment e : started)
            e.quit();
    }

    synchronized String output() {
        return bytes.toString();
    }

    /** A test's agent: it sends a command to an agent and waits for the reply. */
    public static class Probe extends Agent {
        public synchronized void run() {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }

        Object ask(Object command, AgentID to) throws InterruptedException {
            agentSystem.sendMessage(new Message(command, getID(), to));
            for (int i = 0; i < 300 && !mailbox.isMessage(); i++)
                Thread.sleep(100);
            return mailbox.isMessage() ? mailbox.getMessage().message : null;
        }
    }
}
