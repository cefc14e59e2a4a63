package SOMA.security.net.ssl;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;
import SOMA.network.connection.Command;
import SOMA.network.connection.ConnectionFactory;
import SOMA.network.connection.ConnectionServer;
import SOMA.security.Pki;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.x509.directory.JNDIDirectory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Two secure places send each other commands over SSL, served by SSLConnectionServer. */
public class SSLConnectionServerTest {

    /** Runs at the receiving place. */
    public static class Hello extends Command {
        PlaceID from;

        Hello(PlaceID from) { this.from = from; }

        public void run() { env.out.println("hello from " + from + " at " + env.placeID); }
    }

    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Environment a, b;
    SSLConnectionServer server;

    /** A place that serves and sends its commands over SSL with the given profile, online. */
    SSLSecurityEnvironment secure(String profile, String password) throws Exception {
        EntrustProfile p = new EntrustProfile();
        p.logon(new FileInputStream(Pki.file(profile)), new StringBuffer(password));
        JNDIDirectory dir = new JNDIDirectory("localhost", 389);
        dir.connect();
        return new SSLSecurityEnvironment(p, dir) {
            public ConnectionServer createServer(int port, ConnectionFactory factory) {
                ConnectionServer s = super.createServer(port, factory);
                if (server == null)
                    server = (SSLConnectionServer) s;
                return s;
            }
        };
    }

    /** Starts e as place d/name, joining the domain of defaultPlace when that is given. */
    void start(Environment e, String name, Environment defaultPlace) throws Exception {
        e.out = new PrintStream(output, true);
        e.err = e.out;
        e.start(new PlaceID("d", name), "127.0.0.1", 0,
                defaultPlace == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), defaultPlace.getPort()),
                null, "target", Files.createTempDirectory("cache").toString());
    }

    /** Place a (Mario's profile) is the domain's default place; its callers must show a certificate. */
    void listen() throws Exception {
        start(a = secure("mario.epf", "mariopass"), "p1", null);
        assertEquals(SOMA.network.connection.Daemon.ON, server.status, server.ErrorDescription);
    }

    @AfterEach
    void stop() {
        a.quit();
        if (b != null)
            b.quit();
    }

    @Test
    void twoSecurePlacesTalkOverSSL() throws Exception {
        listen();
        start(b = secure("profili/somauser1", "PROFILE_PASSWORD_1"), "p2", a);
        // a sends b the domain's places in the background
        SOMA.security.Swing.waitUntil(() -> b.placeNameService.getPlace(a.placeID) != null);
        assertTrue(b.networkManager.sendCommand(a.placeID, new Hello(b.placeID)));
        assertTrue(a.networkManager.sendCommand(b.placeID, new Hello(a.placeID)));
        assertTrue(output.toString().contains("hello from d p2 at d p1"), output.toString());
        assertTrue(output.toString().contains("hello from d p1 at d p2"), output.toString());
    }

    @Test
    void aPortInUseIsReported() throws Exception {
        listen();
        b = secure("profili/somauser1", "PROFILE_PASSWORD_1");
        assertThrows(IOException.class, () -> b.start(new PlaceID("d", "p2"), "127.0.0.1", a.getPort(), null, null,
                                                      "target", Files.createTempDirectory("cache").toString()));
    }

    @Test
    void aPlaceWithARevokedCertificateIsRefused() throws Exception {
        listen();
        assertThrows(IOException.class, () -> start(b = secure("luigi.epf", "luigipass"), "p2", a));
        // the server notes the failed handshake on its own thread
        SOMA.security.Swing.waitUntil(() -> String.valueOf(server.ErrorDescription).contains("peer not trusted"));
        assertNull(a.placeNameService.getPlace(new PlaceID("d", "p2")));
        // the server goes on: a place with a valid certificate still joins
        Environment c = secure("profili/somauser2", "PROFILE_PASSWORD_2");
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> start(c, "p3", a));
        c.quit();
    }
}
