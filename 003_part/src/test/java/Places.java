import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;

/** Places in this JVM for the tests; the agents' classes are in target/classes, off the class path. */
class Places {

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    Environment place(String domain, String place, Environment def, Environment join) throws Exception {
        Environment e = new Environment();
        e.out = new PrintStream(bytes, true);
        e.err = e.out;
        File cache = Files.createTempDirectory("cache").toFile();
        e.start(new PlaceID(domain, place), "127.0.0.1", 0, info(def), info(join), "target/classes", cache.getPath());
        return e;
    }

    static PlaceInfo info(Environment e) throws Exception {
        return e == null ? null : new PlaceInfo(InetAddress.getByName("127.0.0.1"), e.getPort());
    }

    synchronized String output() {
        return bytes.toString();
    }

    /** Waits up to 20 s for text in the places' output. */
    boolean waitFor(String text) throws InterruptedException {
        return waitForMatch(".*" + java.util.regex.Pattern.quote(text) + ".*");
    }

    /** Waits up to 20 s for a match of regex in the places' output. */
    boolean waitForMatch(String regex) throws InterruptedException {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.DOTALL);
        for (int i = 0; i < 200; i++) {
            if (p.matcher(output()).matches())
                return true;
            Thread.sleep(100);
        }
        return false;
    }
}
