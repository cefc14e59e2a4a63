/*
 * Builds a two-class agent at test time and can sign a SHA-256 manifest of its class files with a
 * test PKI profile. It then launches the agent at one or two secure places whose consoles print to
 * one buffer. A correctly signed agent prints its greeting with text from its second class, and
 * can move to a second place. An unsigned agent, one recompiled after signing, or one signed with
 * the other profile is refused before it prints.
 */
package SOMA.security;

import static org.junit.jupiter.api.Assertions.*;

import SOMA.agent.Agent;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;
import SOMA.security.infrastructure.ProfileManager;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.x509.directory.JNDIDirectory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** At a secure place a signed agent's classes are verified before they are defined. */
public class SecureClassLoadingTest {

    /**
     * Both places write to this buffer, so messages from either are found in one place.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    File agents;
    SecurityEnvironment place, there;

    /** Compiles the agent SignedHello, whose run uses a second class, into a new agents' directory. */
    void compile(String greeting) throws Exception {
        // Compiling again writes over the class files in the same directory.
        File src = new File(agents, "src/SignedHello.java");
        src.getParentFile().mkdirs();
        // The greeting is completed by HelloText, so the text appears only if the second class was
        // also loaded. With two arguments the agent goes to that place and runs arrived there.
        Files.writeString(src.toPath(), "public class SignedHello extends SOMA.agent.Agent {\n"
            + "  String[] to = {};\n  public void putArgument(Object a) { to = (String[]) a; }\n"
            + "  public void run() { agentSystem.getOut().println(\"" + greeting + "\" + HelloText.more());\n"
            + "    if (to.length == 2) try { go(new SOMA.naming.PlaceID(to[0], to[1]), \"arrived\"); }\n"
            + "    catch (SOMA.agent.CantGoException e) { agentSystem.getOut().println(\"can't go: \" + e); } }\n"
            + "  public void arrived() { agentSystem.getOut().println(getID() + \" arrived at \" + agentSystem.getPlaceID()); }\n}\n"
            + "class HelloText { static String more() { return \", its classes checked\"; } }\n");
        // Compiles against wherever the Agent class was loaded from; run returns 0 on success.
        String cp = new File(Agent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", cp, "-d", agents.getPath(), src.getPath()));
    }

    /** The author signs the manifest of the agent's class files with their profile. */
    void sign(String profile, String password) throws Exception {
        StringBuilder manifest = new StringBuilder();
        for (String c : new String[] {"SignedHello.class", "HelloText.class"}) {
            // One line per class file: its SHA-256 in hex, two spaces and the file name, as
            // sha256sum prints them.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(agents, c).toPath()));
            manifest.append(HexFormat.of().formatHex(d)).append("  ").append(c).append('\n');
        }
        ProfileManager author = new ProfileManager();
        author.logonProfile(Pki.file(profile), password);
        try (FileOutputStream out = new FileOutputStream(new File(agents, "SignedHello.sig"))) {
            // The manifest is signed as UTF-8 bytes, and the signature goes into SignedHello.sig
            // beside the class files.
            author.signedData(new java.io.ByteArrayInputStream(manifest.toString().getBytes("UTF-8")), out);
        }
    }

    /** Starts a secure place (Mario's profile, online), in the domain of defaultPlace when given. */
    SecurityEnvironment place(String name, SecurityEnvironment defaultPlace, File agents) throws Exception {
        EntrustProfile profile = new EntrustProfile();
        profile.logon(new FileInputStream(Pki.file("mario.epf")), new StringBuffer("mariopass"));
        // Each place connects to an LDAP directory on the local machine's standard port.
        JNDIDirectory dir = new JNDIDirectory("localhost", 389);
        dir.connect();
        SecurityEnvironment e = new SecurityEnvironment(profile, dir);
        e.out = new PrintStream(output, true);
        e.err = e.out;
        e.start(new PlaceID("secure", name), "127.0.0.1", 0,
                defaultPlace == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), defaultPlace.getPort()),
                null, agents.getPath(), Files.createTempDirectory("cache").toString());
        return e;
    }

    /** Starts the secure place p1 and launches the agent from its console. */
    String launch() throws Exception {
        place = place("p1", null, agents);
        place.command("launch SignedHello");
        // Waits up to 50 polls, 100 ms apart, ending early on either the success text or the
        // refusal message.
        for (int i = 0; i < 50 && !output.toString().contains("checked")
                 && !output.toString().contains("Can't create agent"); i++)
            Thread.sleep(100);
        return output.toString();
    }

    void agents() throws Exception {
        Pki.dir();
        // A new directory under target for each test, so no class or signature files carry over.
        agents = Files.createTempDirectory(new File("target").toPath(), "agents").toFile();
    }

    @AfterEach
    void quit() {
        // The second place is quit first; either may be null if a test stopped before starting it.
        if (there != null)
            there.quit();
        if (place != null)
            place.quit();
    }

    @Test
    void aSignedAgentRuns() throws Exception {
        agents();
        compile("Hello from a signed agent");
        sign("mario.epf", "mariopass");
        String out = launch();
        assertTrue(out.contains("Hello from a signed agent, its classes checked"), out);
    }

    @Test
    void aSignedAgentMovesToAnotherSecurePlace() throws Exception {
        agents();
        compile("Hello from a signed agent");
        sign("mario.epf", "mariopass");
        place = place("p1", null, agents);
        // The second place gets a fresh, empty agents directory of its own.
        there = place("p2", place, Files.createTempDirectory(new File("target").toPath(), "agents").toFile());
        place.command("launch SignedHello secure p2");
        Swing.waitUntil(() -> output.toString().contains("arrived at") || output.toString().contains("can't go"));
        // The agent's ID is secure p1 1, the first agent created at p1.
        assertTrue(output.toString().contains("secure p1 1 arrived at secure p2"), output.toString());
    }

    @Test
    void anUnsignedAgentIsRefused() throws Exception {
        agents();
        compile("Hello from an unsigned agent");
        // Nothing is signed, so no SignedHello.sig exists.
        String out = launch();
        assertTrue(out.contains("Can't create agent SignedHello") && out.contains("is not signed"), out);
        assertFalse(out.contains("Hello from"), out);
    }

    @Test
    void anAgentAlteredAfterSigningIsRefused() throws Exception {
        agents();
        compile("Hello from a signed agent");
        sign("mario.epf", "mariopass");
        // Recompiling with another greeting changes the class bytes, so they no longer match the
        // signed digests.
        compile("Hello from an altered agent");
        String out = launch();
        assertTrue(out.contains("differs from the signed code"), out);
        assertTrue(out.contains("Can't create agent SignedHello"), out);
        assertFalse(out.contains("Hello from"), out);
    }

    @Test
    void anAgentSignedWithARevokedCertificateIsRefused() throws Exception {
        agents();
        compile("Hello from Luigi's agent");
        // Signed with the second test profile instead of the place's own.
        sign("luigi.epf", "luigipass");
        String out = launch();
        assertTrue(out.contains("Can't create agent SignedHello"), out);
        assertFalse(out.contains("Hello from"), out);
    }
}
