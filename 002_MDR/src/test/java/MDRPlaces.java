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
        return place(domain, place, def, null);
    }

    /** A place; def is its domain's default place, join another domain's default place. */
    Environment place(String domain, String place, Environment def, Environment join) throws Exception {
        Environment e = new Environment();
        e.out = new PrintStream(bytes, true);
        e.err = e.out;
        File cache = Files.createTempDirectory("cache").toFile();
        e.start(new PlaceID(domain, place), "127.0.0.1", 0, info(def), info(join), "target/classes", cache.getPath());
        started.add(e);
        return e;
    }

    static PlaceInfo info(Environment e) throws Exception {
        return e == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), e.getPort());
    }

    /** Waits until every place knows the places of its domain and all the domains. */
    void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean all = true;
            java.util.Set<String> domains = new java.util.HashSet<>();
            for (Environment e : started)
                domains.add(e.placeID.domain);
            for (Environment e : started) {
                int same = 0;
                for (Environment o : started)
                    if (o.placeID.domain.equals(e.placeID.domain))
                        same++;
                all &= e.placeNameService.getPlacesArray().length == same
                    && e.domainNameService.getDomainsArray().length >= domains.size();
            }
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

    /** RepositoryAgent at a place, its configuration in cfgDir; returns the repository. */
    MDR.repository.Repository repository(Environment at, File cfgDir) throws Exception {
        agent(at, "RepositoryAgent", cfgDir.getPath());
        MDR.utils.ObjectID oid = (MDR.utils.ObjectID) shared(at, "repository.interface");
        if (oid == null)
            throw new AssertionError(output());
        return (MDR.repository.Repository) at.agentManager.sharedObjects.get(oid.getNum());
    }

    /** TryClient6 at a place registers the Filmografia model (its Registra button). */
    TryClient6 registerModel(Environment at) throws Exception {
        TryClient6 client = (TryClient6) agent(at, "TryClient6", null);
        for (int i = 0; i < 100 && client.model == null; i++)
            Thread.sleep(100);
        Thread.sleep(500);
        client.actionPerformed(new java.awt.event.ActionEvent(client, java.awt.event.ActionEvent.ACTION_PERFORMED, "Registra"));
        return client;
    }

    /**
     * ResourceManager at a place with one resource line of the agent class given (JDBC by
     * default; as Nuova adds it), started with Avvia; the messages it shows are closed.
     */
    ResourceManager resource(Environment at, File cfgDir, String name, File cfg) throws Exception {
        return resource(at, cfgDir, name, "JDBCResourceAgent", cfg);
    }

    ResourceManager resource(Environment at, File cfgDir, String name, String agent, File cfg) throws Exception {
        File dir = new File(cfgDir, at.placeID.domain + "/" + at.placeID.place);
        dir.mkdirs();
        ArrayList lines = new ArrayList();
        lines.add(new MDR.resource.ConfigLine(name, agent, cfg.getPath()));
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(new File(dir, "resourcemanager.cfg")))) {
            out.writeObject(lines);
            out.writeObject("RepositoryFinder");
        }
        ResourceManager manager = (ResourceManager) agent(at, "ResourceManager", cfgDir.getPath());
        for (int i = 0; i < 100 && manager.repositoryID == null; i++)
            Thread.sleep(100);
        Thread.sleep(500);
        manager.posSelected = 0;
        Thread avvia = new Thread(() -> manager.actionPerformed(
            new java.awt.event.ActionEvent(manager, java.awt.event.ActionEvent.ACTION_PERFORMED, "Avvia")));
        avvia.start();
        // a modal dialog closed the instant it shows may leave its caller blocked: close each one
        // once it has been up for a second
        java.util.Map<java.awt.Window, Long> seen = new java.util.HashMap<>();
        for (int i = 0; i < 300 && avvia.isAlive(); i++) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof java.awt.Dialog && w.isVisible()) {
                    seen.putIfAbsent(w, System.currentTimeMillis());
                    if (System.currentTimeMillis() - seen.get(w) > 1000)
                        w.dispose();
                }
            Thread.sleep(100);
        }
        if (!"on".equals(((MDR.resource.ConfigLine) manager.resources.get(0)).getStateValue()))
            throw new AssertionError("resource " + name + " not started\n" + output());
        return manager;
    }

    /** ActivityManager of Filmografia at a place, configured as its Configura dialog saves it. */
    MDR.resource.Resource activityManager(Environment at, File cfgDir, ArrayList domains) throws Exception {
        File dir = new File(cfgDir, at.placeID.domain + "/" + at.placeID.place);
        dir.mkdirs();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(new File(dir, "activitymanager.cfg")))) {
            for (String s : new String[] {"RepositoryFinder", "RepositoriesFinder", "SlavePlanner", "DomainPlanner",
                                          "QueryAgent", "UnionAgent", "JoinAgent", "Filmografia"})
                out.writeObject(s);
            out.writeObject(Integer.valueOf(1));
            out.writeObject(domains);
        }
        ActivityManager am = (ActivityManager) agent(at, "ActivityManager", cfgDir.getPath());
        for (int i = 0; i < 100 && (am.login == null || !am.login.isVisible()); i++)
            Thread.sleep(100);
        // the user logs in; the planner is made with the name typed
        ((java.awt.TextField) am.login.getComponent(1)).setText("mario");
        am.actionPerformed(new java.awt.event.ActionEvent(am, 0, "Avanti>>"));
        MDR.utils.ObjectID oid = (MDR.utils.ObjectID) shared(at, "activitymanager.Filmografia.interface");
        if (oid == null)
            throw new AssertionError(output());
        if (!"mario".equals(am.userName))
            throw new AssertionError(am.userName);
        return (MDR.resource.Resource) at.agentManager.sharedObjects.get(oid.getNum());
    }

    /** Runs SetupResource3's main as a user does, in a folder of its own; returns film2.cfg. */
    static File setupResource3() throws Exception {
        return setup("SetupResource3", "film2.cfg");
    }

    /** Runs a main as a user does, in a folder of its own; returns the file it writes there. */
    static File setup(String main, String written) throws Exception {
        File dir = Files.createTempDirectory("setup").toFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), main)
            .directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0 || !new File(dir, written).exists())
            throw new AssertionError(out);
        return new File(dir, written);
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
