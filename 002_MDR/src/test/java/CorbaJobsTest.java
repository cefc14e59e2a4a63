/*
 * Exercises the CORBA programs end to end. Before any test, a free port is picked, and a naming
 * service, the Interface Repository and the Server agent system at place Godel are launched as
 * separate JVMs in that order, each awaited until it prints its ready line. start builds each
 * child's command line and keeps the child's merged output growing in a StringBuffer that waitFor
 * polls, while output captures only what the calling thread prints, so in-process client mains can
 * be checked by their text. Tests then drive clients against these processes, and stop kills every
 * child recorded in processes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import AgentSystem.Costanti;
import MDR.datamodel.DataModelInstance;
import MDR.resource.QueryResultEvent;
import MDR.resource.Resource;
import MDR.resource.corbaresource.CORBAResourceAgentConfiguration;
import MDR.resource.corbaresource.CORBAResultParser;
import MDR.resource.jdbcresource.JDBCResourceAgentConfiguration;
import MDR.utils.ObjectID;
import SOMA.Environment;
import BrinoNix.AgentNotFound;
import BrinoNix.AgentProfile;
import BrinoNix.ClassName;
import BrinoNix.EntryNotFound;
import BrinoNix.MAFAgentSystem;
import BrinoNix.MAFAgentSystemHelper;
import BrinoNix.MAFFinder;
import BrinoNix.NameInvalid;
import VelviMex.CORBAObject;
import VelviMex.VelviMexManager;

/**
 * The CORBA programs as the README starts them: the name server, the Interface Repository and Server
 * (agent system at place Godel) in processes of their own; the clients here.
 */
class CorbaJobsTest {

    /**
     * Passed to every child JVM as its first option, ahead of the port property and class path.
     */
    static final String GMBAL = "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true";
    /**
     * Every child started by start, including the extra name server and repository of the
     * missing-Superman test; stop destroys them all.
     */
    static final List<Process> processes = new ArrayList<>();
    /**
     * Chosen once in servers before any test runs; children get it both as a -D property and,
     * where callers pass it, as -ORBInitialPort.
     */
    static String port;
    /**
     * Output of the Server process, read by tests to see what the server did in response to client
     * calls.
     */
    static StringBuffer serverOut;

    /**
     * The command is this JVM's own java binary, the GMBAL option, the port property and this
     * class path, followed by the caller's arguments: -D options, then the main class and its
     * arguments.
     */
    static StringBuffer start(String... command) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", GMBAL,
            "-Dorg.omg.CORBA.ORBInitialPort=" + port, "-cp", System.getProperty("java.class.path")));
        cmd.addAll(List.of(command));
        // Merging stderr into stdout puts ready lines and stack traces in the same buffer, so
        // failure messages show both.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Recorded right after the launch, so stop kills the child even if a later waitFor fails.
        processes.add(p);
        StringBuffer out = new StringBuffer();
        // Reads until end of stream, which comes when the child exits or is destroyed;
        // StringBuffer's methods are synchronized, so this thread can append while waitFor reads.
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null;) {
                    out.append(l).append('\n');
                }
            } catch (Exception e) {
            }
        });
        // A daemon thread blocked in readLine does not keep the test JVM from exiting.
        t.setDaemon(true);
        t.start();
        return out;
    }

    static void waitFor(StringBuffer out, String text) throws Exception {
        // Polls every 100 ms at most 600 times, giving the text about 60 seconds to appear.
        for (int i = 0; i < 600 && out.indexOf(text) < 0; i++) {
            Thread.sleep(100);
        }
        // On timeout, the failure message carries the whole output so far.
        assertTrue(out.indexOf(text) >= 0, "no \"" + text + "\" in:\n" + out);
    }

    /** What program prints from this thread (agents of other tests may still print from theirs). */
    static String output(Runnable program) {
        PrintStream old = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Thread me = Thread.currentThread();
        // Each byte written from the calling thread goes to b, and bytes from any other thread go
        // through to the previous stream. With autoflush on, nothing stays buffered in the
        // PrintStream.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int c) {
                if (Thread.currentThread() == me) {
                    b.write(c);
                } else {
                    old.write(c);
                }
            }
        }, true));
        try {
            program.run();
        } finally {
            // Restored in finally, so a throwing program does not leave System.out redirected for
            // later tests.
            System.setOut(old);
        }
        return b.toString();
    }

    @BeforeAll
    static void servers() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so the name
        // server can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = String.valueOf(s.getLocalPort());
        }
        // Makes ORBs initialised in this JVM without port arguments use the same name server as
        // the children.
        System.setProperty("org.omg.CORBA.ORBInitialPort", port);
        waitFor(start("com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", port), "Ready.");
        // SupermanHelper is the extra argument that this repository is started with; the second
        // repository in the missing-Superman test is started without it.
        waitFor(start("irep.InterfaceRepository", "-ORBInitialPort", port, "SupermanHelper"), "InterfaceRepository ready");
        serverOut = start("-DAgentSystem.name=Godel", "-DAgentSystem.place=Godel", "Server");
        waitFor(serverOut, "DrawCORBAAgent: Sono in attesa di richieste");
    }

    @AfterAll
    static void stop() {
        processes.forEach(Process::destroyForcibly);
    }

    @Test
    void clientCallsEveryOperationDynamically() throws Exception {
        String out = output(() -> ProvaAgentCORBAClient.main(new String[0]));
        // Splits on lines of exactly 39 hyphens, so results[i] is the text of the client's i-th
        // section; sections 4, 5 and 9 are not checked.
        String[] results = out.split("-{39}\n");
        assertEquals("Risultato: 20\n", results[0]);
        assertEquals("Risultato: true\n", results[1]);
        assertEquals("Risultato: true\n", results[2]);
        assertEquals("Risultato: true\n", results[3]);
        // A byte array's runtime class prints as "class [B", followed here by one element per
        // line.
        assertEquals("class [B\n112\n105\n112\n112\n111\n", results[6]);
        // Three rows of three values, consistent with element [i][j] = i + j; for example, row 1,
        // column 2 gives 3.
        assertEquals("0\n1\n2\n1\n2\n3\n2\n3\n4\n", results[7]);
        assertEquals("ProvaAgentCORBA\n", results[8]);
        // SpedisciAny always throws its declared exception, which comes back as that class
        assertEquals("Sollevata una eccezione di tipo class CORBAAgentException\n", results[10]);
        // Waits for the last operation's trace, so the server's earlier prints are in serverOut
        // before they are checked.
        waitFor(serverOut, "SpedisciAny");
        // the server called back the client's Count, got the matrix and drew the point
        assertTrue(serverOut.indexOf("SpedisciCORBAObject\n1\n") >= 0, serverOut.toString());
        assertTrue(serverOut.indexOf("Valore: [2][2] 4\n") >= 0, serverOut.toString());
        assertTrue(serverOut.indexOf("Punto (12,25)\n") >= 0, serverOut.toString());
    }

    @Test
    void callsTheInterfaceDoesNotHoldAreRefused() {
        CORBAObject pac = VelviMexManager.getCORBAObject("PACInterface");
        // An unknown operation, a wrong argument count and a wrong argument type are each refused
        // with BAD_OPERATION.
        assertThrows(org.omg.CORBA.BAD_OPERATION.class, () -> pac.call("Moltiplica", new Object[] {18, 2}));
        assertThrows(org.omg.CORBA.BAD_OPERATION.class, () -> pac.call("Somma", new Object[] {18}));
        assertThrows(org.omg.CORBA.BAD_OPERATION.class, () -> pac.call("Somma", new Object[] {"18", 2}));
    }

    @Test
    void supermanIsReadFromTheInterfaceRepository() {
        String out = output(() -> ProvaDynamic.main(new String[] {"-ORBInitialPort", port}));
        // Only the tail of the output is compared, so lines printed before it do not matter.
        assertTrue(out.endsWith("eta\nSuperman\nEta : 30 Peso : 75\n"), out);
    }

    @Test
    void supermanMissingFromTheInterfaceRepositoryIsReported() throws Exception {
        // a name server and a repository of their own, without Superman
        String other;
        // A second port gives a separate name server, so ProvaDynamic there cannot see the main
        // repository's entries.
        try (ServerSocket s = new ServerSocket(0)) {
            other = String.valueOf(s.getLocalPort());
        }
        waitFor(start("com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer", "-ORBInitialPort", other), "Ready.");
        waitFor(start("irep.InterfaceRepository", "-ORBInitialPort", other), "InterfaceRepository ready");
        String out = output(() -> ProvaDynamic.main(new String[] {"-ORBInitialPort", other}));
        assertTrue(out.endsWith("Superman non trovato\n"), out);
    }

    @Test
    void masifServicesAnswerAndMoveAnAgent() throws Exception {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[] {"-ORBInitialPort", port}, null);
        MAFAgentSystem system = MAFAgentSystemHelper.bind(orb);
        MAFFinder finder = system.get_MAFFinder();
        assertEquals("Godel", new String(system.get_agent_system_info().agent_system_name.identity));
        assertEquals(List.of("Godel"), List.of(system.list_all_places()));
        // The place Godel registered in the finder resolves to the stringified reference of this
        // same agent system.
        assertEquals(orb.object_to_string(system), finder.lookup_place("Godel"));
        // ProvaAgentCORBA runs, goes to Godel and runs run1 there
        AgentProfile java = new AgentProfile(1, 1, "AgentSystem", 1, 0, 1, Costanti.nullProperties);
        system.create_agent(Costanti.nullName, java, new byte[0], "ProvaAgentCORBA", new org.omg.CORBA.Any[0], new ClassName[0], "", null);
        waitFor(serverOut, "Sono arrivato su Godel");
        // An unknown place, a second registration of Godel and terminating the null agent name
        // each raise their declared exception.
        assertThrows(EntryNotFound.class, () -> finder.lookup_place("Nowhere"));
        assertThrows(NameInvalid.class, () -> finder.register_place("Godel", "elsewhere"));
        assertThrows(AgentNotFound.class, () -> system.terminate_agent(Costanti.nullName));
    }

    /**
     * The CORBA resource over the sample database filmografia (PostgreSQL, 002_MDR/sql/setup-db.sh)
     * served by the CORBA data source; model, mapping and schema as SetupResource3 and TryClient6
     * make them for the JDBC resource; the configuration saved as the README's script does, and
     * started by ResourceManager.
     */
    @Test
    void corbaResourceAnswersAQueryFromTheDataSource() throws Exception {
        // The data source gets its name, JDBC URL and user, and needs the filmografia database
        // reachable on localhost.
        waitFor(start("corbadb.DataSource", "-ORBInitialPort", port, "filmografia", "jdbc:postgresql://localhost/filmografia", "utente"), "DataSource filmografia ready");
        JDBCResourceAgentConfiguration jdbc;
        // SetupResource3 runs in a child process in a temporary folder; its saved JDBC
        // configuration supplies the model name, mapping and schema reused below.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(MDRPlaces.setupResource3()))) {
            jdbc = (JDBCResourceAgentConfiguration) in.readObject();
        }
        // filmcorba.cfg as the README's script writes it
        File cfg = Files.createTempFile("filmcorba", ".cfg").toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cfg))) {
            // The second argument and the parser's first two arguments are null; the other
            // arguments are literals.
            out.writeObject(new CORBAResourceAgentConfiguration(jdbc.getDataModelName(), null, jdbc.getMapping(),
                jdbc.getDatabaseSchema(), "filmcorba", "filmografia", "query",
                new CORBAResultParser(null, null, "next", "get", "getAttr"), "utente", ""));
        }
        MDRPlaces places = new MDRPlaces();
        try {
            // P1 is the domain's default place, and P2 names P1 as its default; settle then waits
            // until both know each other.
            Environment p1 = places.place("D", "P1", null);
            Environment p2 = places.place("D", "P2", p1);
            places.settle();
            File cfgDir = Files.createTempDirectory("mdrcfg").toFile();
            // The repository runs at P1 while the model is registered and the resource started at
            // P2, so P2 has to reach P1's repository.
            places.repository(p1, cfgDir);
            assertNotNull(places.registerModel(p2).regTicket, places.output());
            places.resource(p2, cfgDir, "filmcorba", "CORBAResourceAgent", cfg);

            // The resource publishes an ObjectID under this key, and its number is the key of the
            // resource object in the same shared table.
            ObjectID oid = (ObjectID) MDRPlaces.shared(p2, "resource.filmcorba.interface");
            assertNotNull(oid, places.output());
            Resource resource = (Resource) p2.agentManager.sharedObjects.get(oid.getNum());
            LinkedBlockingQueue<QueryResultEvent> events = new LinkedBlockingQueue<>();
            // Results arrive through the callback, and the queue lets this thread wait for the
            // first event up to 30 seconds.
            resource.doQuery(ActivityJobTest.films(null), events::add, null);
            QueryResultEvent e = events.poll(30, TimeUnit.SECONDS);
            assertNotNull(e, places.output());
            assertTrue(e.isData(), e.getDescription() + places.output());
            DataModelInstance result = e.getResult();
            assertNotNull(result, places.output());
            // A TreeSet compares rows regardless of order; each row is its field values joined by
            // |.
            assertEquals(new TreeSet(List.of("Amarcord|123|Commedia", "Il buono, il brutto, il cattivo|161|Western",
                "La dolce vita|174|Drammatico", "Nuovo Cinema Paradiso|155|Drammatico")), ActivityJobTest.rows(result));
        } finally {
            // Quitting in finally stops both places even when an assertion fails.
            places.quit();
        }
    }
}
