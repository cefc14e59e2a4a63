/*
 * Starts two places in this JVM, the second joined to the first, and points both consoles at one
 * shared buffer. It then drives RegistratoreProfilo1 by typing launch commands at the home place.
 * Each test writes the profile template, launches the agent with a name and polls the buffer for
 * the agent's last message. It then checks which ProfiliUtente files exist and whether the
 * template is still there. Teardown quits both places and removes their working directories and
 * the template.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;

/**
 * RegistratoreProfilo1 at place "rd1 rp1" checks both domains (rd1 and rd2, two places in this JVM)
 * before it registers a name; the template is the code's own /esempiRegistrazione/registrazione.txt.
 */
class ProfileRegistrationTest {

    /**
     * Both places and all tests share this buffer, so it keeps text from earlier tests, and
     * waitFor searches all of it.
     */
    static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    static Environment home, other;
    static final Path template = Paths.get("/esempiRegistrazione/registrazione.txt");
    static final List<String> profile = Arrays.asList("Nome: Mario", "Cognome: Rossi");

    static Environment place(String domain, String place, Environment join) throws Exception {
        Environment e = new Environment();
        // With autoflush on, each println lands in the buffer at once, so polling sees a message
        // as soon as a place prints it.
        e.out = e.err = new PrintStream(bytes, true);
        // When join is given, its loopback address and port go in as the PlaceInfo, which is how
        // the second place learns of the first.
        e.start(new PlaceID(domain, place), "127.0.0.1", 0, null,
                join == null ? null : new PlaceInfo(InetAddress.getLoopbackAddress(), join.getPort()),
                "target/classes", Files.createTempDirectory("cache").toString());
        return e;
    }

    @BeforeAll
    static void places() throws Exception {
        home = place("rd1", "rp1", null);
        // Must start after home, whose port it needs.
        other = place("rd2", "rp2", home);
    }

    @AfterAll
    static void quit() throws Exception {
        other.quit();
        home.quit();
        // Reverse order puts children before their parents, so File.delete reaches each directory
        // only after it is empty.
        for (String d : new String[] { "rd1 rp1", "rd2 rp2" })
            if (new File(d).exists())
                Files.walk(Paths.get(d)).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        Files.deleteIfExists(template);
        // Removes the directory only if it is now empty.
        template.getParent().toFile().delete();
    }

    private static boolean waitFor(String text) throws InterruptedException {
        // Polls up to 200 times, 100 ms apart, for about 20 seconds. It returns the final check
        // rather than failing, so the caller can show the buffer.
        for (int i = 0; i < 200 && !bytes.toString().contains(text); i++) Thread.sleep(100);
        return bytes.toString().contains(text);
    }

    private static void fillTemplate() throws Exception {
        Files.createDirectories(template.getParent());
        Files.write(template, profile);
    }

    @Test
    void aUniqueNameIsRegisteredAtTheHomePlace() throws Exception {
        fillTemplate();
        home.command("launch RegistratoreProfilo1 unico");
        assertTrue(waitFor("andata a buon fine"), bytes.toString());
        // (?s) lets the dots cross line breaks, and .{1,2} accepts one or two characters between
        // the two phrases.
        assertTrue(bytes.toString().matches("(?s).*il dp .{1,2} rd2 rp2.*"), "rd2 was not visited");
        assertEquals(profile, Files.readAllLines(Paths.get("rd1 rp1/ProfiliUtente/unico.txt")));
        // A successful registration uses up the template.
        assertFalse(Files.exists(template));
    }

    @Test
    void aNameTakenInAnotherDomainIsRefused() throws Exception {
        // A profile named preso is placed in the other domain before the agent runs.
        Files.createDirectories(Paths.get("rd2 rp2/ProfiliUtente"));
        Files.write(Paths.get("rd2 rp2/ProfiliUtente/preso.txt"), Arrays.asList("Nome: Luigi"));
        fillTemplate();
        home.command("launch RegistratoreProfilo1 preso");
        // contains is case-sensitive, so a lower-case success message left by the first test does
        // not satisfy this wait.
        assertTrue(waitFor("ANDATA A BUON FINE"), bytes.toString());
        assertTrue(bytes.toString().contains("trovato"));
        assertFalse(Files.exists(Paths.get("rd1 rp1/ProfiliUtente/preso.txt")));
        // A refused name leaves the template in place.
        assertTrue(Files.exists(template));
    }
}
