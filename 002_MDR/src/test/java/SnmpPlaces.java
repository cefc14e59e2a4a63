import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Domain d with places d18, d13, d12 in this JVM at the addresses of host18/13/12.example (see
 * snmp/hosts), MonitorSNMP launched at d18 and typed at through d18's console. The working
 * directory (target/snmp-test) holds the MIB modules of snmp/, as where MonitorSNMP runs.
 * snmpd runs as .ci/run starts it: snmp/snmpd.conf, port 16161 (161 is mapped to it).
 */
class SnmpPlaces {
    static final String SNMPD_PORT = "16161";

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final List<Environment> started = new ArrayList<>();
    PipedOutputStream keys;
    Environment home;
    int mark;

    Environment place(String domain, String name, String host, Environment def, Environment join) throws Exception {
        Environment e = new Environment();
        e.out = new PrintStream(bytes, true);
        e.err = e.out;
        File cache = Files.createTempDirectory("cache").toFile();
        e.start(new PlaceID(domain, name), host, 0, info(def), info(join), "../classes", cache.getPath());
        started.add(e);
        return e;
    }

    static PlaceInfo info(Environment e) throws Exception {
        return e == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), e.getPort());
    }

    /** The places of domain d and MonitorSNMP at d18, with the MIB modules in the working directory. */
    void start() throws Exception {
        for (String mib : new String[] {"RFC1155-SMI", "RFC-1212", "RFC1213-MIB", "SNMPv2-SMI", "SNMPv2-TC",
                                        "SNMPv2-CONF", "HOST-RESOURCES-MIB", "UCD-SNMP-MIB.txt"})
            Files.copy(new File("../../snmp", mib).toPath(), new File(mib).toPath(), StandardCopyOption.REPLACE_EXISTING);
        for (File f : new File(".").listFiles())
            if (f.getName().endsWith(".ser"))
                f.delete();
        home = place("d", "d18", "127.0.0.18", null, null);
        Environment d13 = place("d", "d13", "127.0.0.13", home, null);
        waitPlaces(d13, 2);
        Environment d12 = place("d", "d12", "127.0.0.12", home, null);
        waitPlaces(d12, 3);
        waitPlaces(d13, 3);
        keys = new PipedOutputStream();
        PipedInputStream console = new PipedInputStream(keys, 1 << 16);
        new Thread(() -> {
            try {
                home.console(console);
            } catch (Exception e) {
            }
        }).start();
        home.agentManager.createAgent("MonitorSNMP", null, false, false);
        if (!waitFor("**** MonitorSNMP running on d d18****"))
            throw new IllegalStateException(output());
    }

    static void waitPlaces(Environment e, int n) throws InterruptedException {
        for (int i = 0; i < 100 && e.placeNameService.getPlacesArray().length < n; i++)
            Thread.sleep(100);
    }

    void stop() {
        for (Environment e : started)
            e.quit();
    }

    synchronized String output() {
        return bytes.toString();
    }

    /** Types a line at d18's console; what follows in the output is read by since(). */
    void type(String line) throws Exception {
        mark = output().length();
        keys.write((line + "\n").getBytes());
        keys.flush();
    }

    /** Types line, then "3" (load no MIB): its answer marks the end of line's; the output since line. */
    String run(String line) throws Exception {
        type(line + "\n3");
        if (!waitFor("Loaded: 0 MIB files"))
            throw new AssertionError(since());
        return since();
    }

    /** The output since the last line typed. */
    String since() {
        return output().substring(mark);
    }

    /** Waits up to 30 s for text in the output since the last line typed. */
    boolean waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (output().indexOf(text, mark) >= 0)
                return true;
            Thread.sleep(100);
        }
        return false;
    }

    /** The values of the lines "... TYPE: value" after label, in order. */
    static List<String> values(String out, String label) {
        List<String> v = new ArrayList<>();
        Matcher m = Pattern.compile("(?m)^" + Pattern.quote(label) + "\\s.*?: (.*)$").matcher(out);
        while (m.find())
            v.add(m.group(1).trim());
        return v;
    }

    /** What snmpget/snmpwalk (net-snmp, -On -Oqv: values only) give for oid at 127.0.0.1. */
    static List<String> netSnmp(String tool, String oid) throws Exception {
        Process p = new ProcessBuilder(tool, "-M", "/dev/null", "-On", "-Oqv", "-v2c", "-c", "public",
                                       "127.0.0.1:" + SNMPD_PORT, oid).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> v = new ArrayList<>();
        for (String l : new String(p.getInputStream().readAllBytes()).split("\n"))
            if (!l.isEmpty())
                v.add(l.startsWith("\"") && l.endsWith("\"") ? l.substring(1, l.length() - 1) : l);
        p.waitFor();
        return v;
    }

    /** The value of oid as snmpget reads it. */
    static String snmpget(String oid) throws Exception {
        return netSnmp("snmpget", oid).get(0);
    }
}
