/*
 * Starts three places in domain D, with the repository and activity manager at P1, the film2
 * resource at P2 and an AccessAgent at P3, then drives the agent over TCP with serialized objects.
 * Each test gets fresh places and a fresh config directory; the keystore and film2 are built once
 * for the class. Client sends a user name and password, reads a status string, then exchanges
 * UserCommand objects and replies.
 */
import static org.junit.jupiter.api.Assertions.*;

import MDR.datamodel.DataModel;
import MDR.datamodel.DataModelInstance;
import MDR.user.QueryStateCompact;
import MDR.user.UserCommand;

import SOMA.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Users reach the repository through the AccessAgent at P3 over TCP, as MDRClient does;
 * the ActivityManager is at P1, the resource at P2.
 */
public class AccessJobTest {

    static File film2;
    static File keystore = new File(".keystore");

    final MDRPlaces places = new MDRPlaces();
    Environment p1, p2, p3;
    File cfgDir;
    int port;

    /** The operator's keystore, made with keytool as README says: user mario, password segreta. */
    @BeforeAll
    static void setup() throws Exception {
        film2 = MDRPlaces.setupResource3();
        // Any old keystore is deleted first, since keytool refuses an alias that already exists in
        // it.
        keystore.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "mario",
            "-keyalg", "RSA", "-dname", "CN=mario", "-keystore", ".keystore", "-storepass", "segreta", "-keypass", "segreta")
            .redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall keytool; a nonzero
        // exit fails with that output.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
    }

    @AfterAll
    static void removeKeystore() {
        keystore.delete();
    }

    @BeforeEach
    void start() throws Exception {
        p1 = places.place("D", "P1", null);
        p2 = places.place("D", "P2", p1);
        p3 = places.place("D", "P3", p1);
        places.settle();
        // A new temporary config directory per test keeps one test's saved state away from the
        // next.
        cfgDir = Files.createTempDirectory("mdrcfg").toFile();
        places.repository(p1, cfgDir);
        assertNotNull(places.registerModel(p2).regTicket, places.output());
        places.resource(p2, cfgDir, "film2", film2);
        places.activityManager(p1, cfgDir, new ArrayList());

        // Binding port 0 picks a free port, and closing the socket at once leaves it free for the
        // AccessAgent.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File dir = new File(cfgDir, "D/P3");
        dir.mkdirs();
        // accessagent.cfg holds four serialized objects in sequence: three names and then the port
        // as an Integer.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "accessagent.cfg")))) {
            out.writeObject("RepositoryFinder");
            out.writeObject("UserAgent");
            out.writeObject("UserQueryAgent");
            out.writeObject(Integer.valueOf(port));
        }
        AccessAgent access = (AccessAgent) places.agent(p3, "AccessAgent", cfgDir.getPath());
        // Waits up to 100 × 100 ms = 10 s for the agent's login field before pressing its Avanti>>
        // button.
        for (int i = 0; i < 100 && access.login == null; i++)
            Thread.sleep(100);
        // the operator logs in
        access.actionPerformed(new java.awt.event.ActionEvent(access, 0, "Avanti>>"));
        // Then allows up to 10 s more for the port to accept; the first connection that succeeds
        // ends start.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        fail("AccessAgent does not listen\n" + places.output());
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    /** A user's connection, as MDRClient opens it. */
    static class Client implements AutoCloseable {
        final Socket sock;
        final ObjectOutputStream out;
        ObjectInputStream in;

        Client(int port) throws Exception {
            sock = new Socket("127.0.0.1", port);
            // Reads give up after 60 s, so a missing reply fails the test instead of hanging it.
            sock.setSoTimeout(60000);
            // The input stream is opened only in login, after the credentials are flushed, because
            // ObjectInputStream's constructor reads the peer's stream header.
            out = new ObjectOutputStream(sock.getOutputStream());
        }

        String login(String user, String password) throws Exception {
            out.writeObject(user);
            out.writeObject(password);
            out.flush();
            in = new ObjectInputStream(sock.getInputStream());
            return (String) in.readObject();
        }

        /**
         * Reads exactly one reply; commands answered by more objects need further reads on in.
         */
        Object ask(String type, Object parameter) throws Exception {
            tell(type, parameter);
            return in.readObject();
        }

        void tell(String type, Object parameter) throws Exception {
            out.writeObject(new UserCommand(type, parameter));
            out.flush();
        }

        public void close() throws Exception {
            sock.close();
        }
    }

    @Test
    void wrongPasswordIsRefusedAndAOneShotQueryReturnsTheDatabaseRows() throws Exception {
        try (Client c = new Client(port)) {
            // A wrong password gets Error, and a new connection is opened for the right one.
            assertEquals("Error", c.login("mario", "sbagliata"));
        }
        try (Client c = new Client(port)) {
            assertEquals("Ok", c.login("mario", "segreta"));
            assertEquals(List.of("Filmografia"), c.ask("getModels", null));
            // changeModel is answered by two objects: the DataModel, then the user's list of
            // queries, empty here.
            assertTrue(c.ask("changeModel", "Filmografia") instanceof DataModel);
            assertEquals(new ArrayList(), c.in.readObject());
            Object r = c.ask("query", ActivityJobTest.films(null));
            assertTrue(r instanceof DataModelInstance, r + "\n" + places.output());
            assertEquals(new TreeSet(List.of("Amarcord", "Il buono, il brutto, il cattivo", "La dolce vita",
                                             "Nuovo Cinema Paradiso")), ActivityJobTest.titles((DataModelInstance) r));
            c.tell("quit", null);
        }
    }

    @Test
    void subscriptionRefreshedAtTheActivityManagerReachesTheClient() throws Exception {
        try (Client c = new Client(port)) {
            assertEquals("Ok", c.login("mario", "segreta"));
            c.ask("changeModel", "Filmografia");
            assertEquals(new ArrayList(), c.in.readObject());
            // Aggiungi: the subscription goes into the profile, which takes it to the activity
            // manager when the user leaves
            c.tell("updateprofile", new ArrayList());
            // The Drammatico query goes with a Long parameter of 1.
            c.tell("subscribe", new Object[] {ActivityJobTest.films("FILM.GENERE = 'Drammatico'"), Long.valueOf(1)});
            c.tell("quit", null);
        }
        // Five seconds give the profile time to reach the activity manager and the query time to
        // run there before the user returns.
        Thread.sleep(5000);
        try (Client c = new Client(port)) {
            assertEquals("Ok", c.login("mario", "segreta"));
            c.ask("changeModel", "Filmografia");
            // The list now holds this one subscription, marked updated.
            ArrayList queries = (ArrayList) c.in.readObject();
            assertEquals(1, queries.size(), places.output());
            QueryStateCompact q = (QueryStateCompact) queries.get(0);
            assertTrue(q.isUpdated());
            ArrayList tickets = new ArrayList();
            tickets.add(q.getTicket());
            // Aggiorna, then Risultato
            c.tell("updateprofile", tickets);
            MDR.user.QueryState state = (MDR.user.QueryState) c.ask("getresult", q.getTicket());
            assertNotNull(state, places.output());
            assertEquals(new TreeSet(List.of("La dolce vita", "Nuovo Cinema Paradiso")),
                         ActivityJobTest.titles(state.getResult()));
            c.tell("quit", null);
        }
    }
}
