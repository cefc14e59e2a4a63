package SOMA.security.net.ssl;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.network.connection.Command;
import SOMA.network.connection.Daemon;
import SOMA.security.Pki;
import SOMA.security.infrastructure.ProfileManager;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.toolkit.ETKCertificateVerifier;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLSocket;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** K3: a place sends commands to another place over its SSLConnectionServer. */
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

    Environment place(String domain, String place) throws Exception {
        Environment e = new Environment();
        e.out = new PrintStream(output, true);
        e.err = e.out;
        e.start(new PlaceID(domain, place), "127.0.0.1", 0, null, null, "target",
                Files.createTempDirectory("cache").toString());
        return e;
    }

    /** Place a listens over SSL with Mario's profile and asks its callers for a certificate. */
    int listen() throws Exception {
        a = place("d1", "p1");
        b = place("d2", "p2");
        ProfileManager pm = new ProfileManager();
        pm.logonProfile(Pki.file("mario.epf"), "mariopass");
        server = new SSLConnectionServer(0, 50, a.networkManager, pm, 0);
        server.start();
        assertEquals(Daemon.ON, server.status, server.ErrorDescription);
        return server.myServerSocket.getLocalPort();
    }

    /** Place b sends c over SSL with the given profile (showing its certificate or not); the receiver's answer. */
    boolean send(int port, String profile, String password, boolean showCertificate, Command c) throws Exception {
        EntrustProfile p = new EntrustProfile();
        p.logon(new FileInputStream(Pki.file(profile)), new StringBuffer(password));
        JNDIDirectory dir = new JNDIDirectory("localhost", 389);
        dir.connect();
        SSLClientContext ctx = new SSLClientContext();
        if (showCertificate)
            ctx.setRSACertificate(new X509Certificate[] {p.getSigningCertificate(), p.getCaCertificate()}, p.getDecryptionKey());
        ctx.setTrustDecider(new ETKCertificateVerifier(dir, p));
        try (SSLSocket s = new SSLSocket("127.0.0.1", port, ctx)) {
            ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            out.writeObject(c);
            out.flush();
            return in.readBoolean();
        }
    }

    @AfterEach
    void stop() throws Exception {
        if (server != null && server.status == Daemon.ON)
            server.stop();
        a.quit();
        b.quit();
    }

    @Test
    void aPlaceWithAValidCertificateTalksToAnother() throws Exception {
        int port = listen();
        assertTrue(send(port, "profili/somauser1", "PROFILE_PASSWORD_1", true, new Hello(b.placeID)));
        assertTrue(output.toString().contains("hello from d2 p2 at d1 p1"), output.toString());
        assertTrue(send(port, "profili/somauser2", "PROFILE_PASSWORD_2", true, new Hello(b.placeID)));
    }

    @Test
    void aRevokedCertificateIsRefused() throws Exception {
        int port = listen();
        assertThrows(Exception.class, () -> send(port, "luigi.epf", "luigipass", true, new Hello(b.placeID)));
        // the server notes the failed handshake on its own thread
        SOMA.security.Swing.waitUntil(() -> String.valueOf(server.ErrorDescription).contains("peer not trusted"));
        assertFalse(output.toString().contains("hello from"), output.toString());
    }

    @Test
    void aCallerWithoutCertificateIsRefused() throws Exception {
        int port = listen();
        assertThrows(Exception.class, () -> send(port, "mario.epf", "mariopass", false, new Hello(b.placeID)));
        // the server notes the failed handshake on its own thread
        SOMA.security.Swing.waitUntil(() -> String.valueOf(server.ErrorDescription).contains("Empty client certificate chain"));
        assertFalse(output.toString().contains("hello from"), output.toString());
    }
}
