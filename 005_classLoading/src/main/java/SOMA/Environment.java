package SOMA;

import SOMA.agent.AgentWorker;
import SOMA.agent.classLoading.AgentClassLoader;
import SOMA.agent.classLoading.ClassManager;
import SOMA.agent.classLoading.ClassManagerExplorerItem;
import SOMA.agent.mobility.AgentManager;
import SOMA.explorer.DirExplorerItem;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.naming.domain.DomainNameService;
import SOMA.naming.place.PlaceInfo;
import SOMA.naming.place.PlaceNameService;
import SOMA.network.NetworkManager;
import SOMA.network.connection.ConnectionFactory;
import SOMA.network.connection.ConnectionServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One place: its name, its services and its agents. main starts a place in this JVM and reads
 * its console.
 */
public class Environment {

    public PrintStream out = System.out;

    public PrintStream err = System.err;

    public PlaceID placeID;

    public AgentManager agentManager;

    public PlaceNameService placeNameService;

    public DomainNameService domainNameService;

    public NetworkManager networkManager;

    /** Root of the place's administration tree. */
    public DirExplorerItem dir;

    /** Where this place listens. */
    private PlaceInfo info;

    /** The domain's default place, when it is not this one. */
    private PlaceInfo defaultPlace;

    /** Console lines for the agent that reads the console, and that agent. */
    private final LineInput agentIn = new LineInput();

    private AgentWorker consoleReader;

    /**
     * Starts the place: it listens at port (0: any free port) and, if defaultPlace is given, joins
     * that default place's domain; a default place given otherDomain (another domain's default
     * place) joins the list of domains.
     * @param host the address other places reach this one at
     * @param agentDir the directory of the classes of the agents created here
     * @param cacheDir the directory where classes fetched from other places are kept
     */
    public void start(PlaceID placeID, String host, int port, PlaceInfo defaultPlace, PlaceInfo otherDomain,
                      String agentDir, String cacheDir) throws Exception {
        this.placeID = placeID;
        this.defaultPlace = defaultPlace;
        placeNameService = new PlaceNameService();
        domainNameService = new DomainNameService();
        agentManager = new AgentManager(this, new ClassManager(agentDir), new ClassManager(cacheDir, true));
        networkManager = new NetworkManager(this, port);
        networkManager.start();
        info = new PlaceInfo(InetAddress.getByName(host), networkManager.getPort());
        placeNameService.putPlace(placeID, info);
        dir = new DirExplorerItem();
        dir.put("agentClassManager", new ClassManagerExplorerItem(agentManager.agentClassManager) {
            public void update(ClassManager cm) {
                agentManager.agentClassManager = cm;
            }
        });
        dir.put("cacheClassManager", new ClassManagerExplorerItem(agentManager.cacheClassManager) {
            public void update(ClassManager cm) {
                agentManager.cacheClassManager = cm;
            }
        });
        if (defaultPlace == null) {
            domainNameService.putDefaultPlace(placeID, info);
            if (otherDomain != null
                && !networkManager.sendCommand(otherDomain, new DomainNameService.JoinCommand(placeID, info)))
                throw new IOException("Can't join the domains at " + otherDomain);
        } else if (!networkManager.sendCommand(defaultPlace, new PlaceNameService.RegisterCommand(placeID, info, false)))
            throw new IOException("Can't reach the default place at " + defaultPlace);
        out.println("Place " + placeID + " listening at " + info
                    + (defaultPlace == null ? " (default place of " + placeID.domain + ")" : ""));
    }

    /** The port this place listens at. */
    public int getPort() {
        return info.port;
    }

    /** Class loader for an agent's classes (the security place gives a secure one). */
    public AgentClassLoader createClassLoader(String agentClass, AgentID id) throws Exception {
        return new AgentClassLoader(this, agentClass, id);
    }

    /** The server of the commands sent to this place (a secure place may serve them over SSL). */
    public ConnectionServer createServer(int port, ConnectionFactory factory) {
        return new ConnectionServer(port, 50, factory);
    }

    /** A socket connected to the place that listens at where (over SSL where the server is SSL). */
    public Socket connect(PlaceInfo where) throws IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(where.host, where.port), 5000);
        return s;
    }

    /** The console input for the agent of w: console lines go to it while it runs here. */
    public synchronized InputStream getIn(AgentWorker w) {
        consoleReader = w;
        return agentIn;
    }

    /** The agent of w no longer runs here: the console is the place's again. */
    public synchronized void released(AgentWorker w) {
        if (consoleReader == w)
            consoleReader = null;
    }

    /** Stops the agents and leaves the domain. */
    public void quit() {
        AgentWorker[] a = agentManager.getAgents();
        for (int i = 0; i < a.length; i++)
            try {
                a[i].stopAgent();
            } catch (Exception e) {
                e.printStackTrace(err);
            }
        if (defaultPlace != null)
            networkManager.sendCommand(defaultPlace, new PlaceNameService.RegisterCommand(placeID, info, true));
        networkManager.stop();
    }

    /** Reads console commands until quit or the end of in; true on quit. */
    public boolean console(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = r.readLine()) != null) {
            synchronized (this) {
                if (consoleReader != null) {
                    agentIn.add(line);
                    continue;
                }
            }
            if (command(line))
                return true;
        }
        return false;
    }

    /** Runs one console command; true on quit. */
    public boolean command(String line) {
        String[] w = words(line);
        if (w.length == 0)
            return false;
        String c = w[0];
        if (c.equals("launch") && w.length > 1) {
            String[] args = new String[w.length - 2];
            System.arraycopy(w, 2, args, 0, args.length);
            AgentWorker a = agentManager.createAgent(w[1], args, false, false);
            if (a != null)
                out.println("Agent " + a.agent.getID() + " launched");
        } else if (c.equals("agents")) {
            AgentWorker[] a = agentManager.getAgents();
            out.println("Agents at " + placeID + ":");
            for (int i = 0; i < a.length; i++)
                out.println("  " + a[i] + " " + a[i].agent.getClass().getName());
        } else if (c.equals("places")) {
            PlaceID[] p = placeNameService.getPlacesArray();
            out.println("Places of domain " + placeID.domain + ":");
            for (int i = 0; i < p.length; i++)
                out.println("  " + p[i] + "  " + placeNameService.getPlace(p[i]));
        } else if (c.equals("domains")) {
            PlaceID[] d = domainNameService.getDomainsArray();
            out.println("Domains:");
            for (int i = 0; i < d.length; i++)
                out.println("  " + d[i] + "  default place " + domainNameService.getDefaultPlace(d[i].domain)
                            + "  " + domainNameService.getDefaultPlaceInfo(d[i].domain));
        } else if ((c.equals("stop") || c.equals("start")) && w.length == 2) {
            AgentWorker a = null;
            try {
                a = agentManager.getAgent(new AgentID(placeID, Integer.parseInt(w[1])));
            } catch (NumberFormatException e) {
            }
            if (a == null)
                out.println("No agent " + w[1] + " at this place");
            else if (c.equals("stop"))
                a.stopAgent();
            else
                a.start();
        } else if (c.equals("quit")) {
            quit();
            return true;
        } else {
            out.println("Commands:");
            out.println("  launch <AgentClass> [arg ...]   create an agent (\"a b\" is one argument)");
            out.println("  agents                          the agents at this place");
            out.println("  stop <n> | start <n>            stop, start again agent number n of this place");
            out.println("  places                          the places of this domain");
            out.println("  domains                         the known domains");
            out.println("  quit");
        }
        return false;
    }

    /** Splits a line into words; a double-quoted text is one word. */
    static String[] words(String line) {
        Vector v = new Vector();
        StringBuffer sb = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
                if (sb == null)
                    sb = new StringBuffer();
            } else if (Character.isWhitespace(ch) && !quoted) {
                if (sb != null)
                    v.add(sb.toString());
                sb = null;
            } else {
                if (sb == null)
                    sb = new StringBuffer();
                sb.append(ch);
            }
        }
        if (sb != null)
            v.add(sb.toString());
        return (String[]) v.toArray(new String[0]);
    }

    public String toString() {
        return "[Environment: place " + placeID + " at " + info + ", " + agentManager.getAgents().length + " agents, "
            + placeNameService.getPlacesArray().length + " places in the domain, "
            + domainNameService.getDomainsArray().length + " domains]";
    }

    /** Lines typed at a console (the place's, or an OutputFrame's), read as a stream. */
    public static class LineInput extends InputStream {
        private byte[] buf = new byte[0];
        private int pos = 0;

        public synchronized void add(String line) {
            byte[] b = (line + "\n").getBytes();
            byte[] n = new byte[buf.length - pos + b.length];
            System.arraycopy(buf, pos, n, 0, buf.length - pos);
            System.arraycopy(b, 0, n, buf.length - pos, b.length);
            buf = n;
            pos = 0;
            notifyAll();
        }

        public synchronized int read() throws IOException {
            while (pos >= buf.length) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return buf[pos++] & 0xff;
        }

        public synchronized int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            int c = read();
            b[off] = (byte) c;
            int n = 1;
            while (n < len && pos < buf.length)
                b[off + n++] = buf[pos++];
            return n;
        }

        public synchronized int available() {
            return buf.length - pos;
        }
    }

    private static PlaceInfo address(String s) throws IOException {
        int i = s.lastIndexOf(':');
        if (i < 0)
            throw new IOException("Not host:port: " + s);
        return new PlaceInfo(InetAddress.getByName(s.substring(0, i)), Integer.parseInt(s.substring(i + 1)));
    }

    protected static final String PLACE_OPTIONS = "-domain D -place P [-port N] [-host H] [-default host:port]"
                                        + " [-join host:port] [-agents dir] [-cache dir]";

    /**
     * The -name value pairs of a command line whose usage is "java " + usage; an unknown name or a
     * missing needed one ends the JVM with the usage.
     */
    protected static Map<String, String> options(String[] args, String usage, String... needed) {
        Map<String, String> o = new HashMap<String, String>();
        try {
            for (int i = 0; i < args.length; i += 2) {
                if (!args[i].startsWith("-") || !usage.contains(args[i] + " "))
                    throw new IllegalArgumentException(args[i]);
                o.put(args[i], args[i + 1]);
            }
            for (String n : needed)
                if (!o.containsKey(n))
                    throw new IllegalArgumentException(String.join(", ", needed) + " are needed");
        } catch (RuntimeException e) {
            System.err.println("Bad arguments: " + e.getMessage());
            System.err.println("java " + usage);
            System.exit(2);
        }
        return o;
    }

    /** Starts this place as the options of PLACE_OPTIONS say, prints banner, then serves the console. */
    protected void run(Map<String, String> o, String banner) throws Exception {
        String domain = o.get("-domain"), place = o.get("-place");
        start(new PlaceID(domain, place), o.getOrDefault("-host", InetAddress.getLoopbackAddress().getHostAddress()),
              Integer.parseInt(o.getOrDefault("-port", "0")),
              o.containsKey("-default") ? address(o.get("-default")) : null,
              o.containsKey("-join") ? address(o.get("-join")) : null,
              o.getOrDefault("-agents", "agents"), o.getOrDefault("-cache", "cache-" + domain + "-" + place));
        if (banner != null)
            out.println(banner);
        out.println("Type help for the commands.");
        if (console(System.in))
            System.exit(0);
        // without a console the place runs until it is killed
    }

    /** java SOMA.Environment PLACE_OPTIONS */
    public static void main(String[] args) throws Exception {
        new Environment().run(options(args, "SOMA.Environment " + PLACE_OPTIONS, "-domain", "-place"), null);
    }
}
