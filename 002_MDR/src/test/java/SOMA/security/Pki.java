/*
 * Finds the test PKI directory, runs security/make-pki.sh once when its CRL is missing, and points
 * the entrust.directory property at its directory subfolder.
 */
package SOMA.security;

import java.io.File;

/** The test PKI, made once by the README's script security/make-pki.sh in target/pki. */
public class Pki {
    public static final File DIR = new File("target/pki");

    /**
     * Synchronized, so concurrent callers cannot run the script twice.
     */
    public static synchronized File dir() throws Exception {
        if (!new File(DIR, "directory/ca.crl").isFile()) {
            Process p = new ProcessBuilder("sh", "security/make-pki.sh", DIR.getPath()).inheritIO().start();
            if (p.waitFor() != 0)
                throw new IllegalStateException("make-pki.sh failed");
        }
        System.setProperty("entrust.directory", new File(DIR, "directory").getPath());
        return DIR;
    }

    public static String file(String name) throws Exception {
        return new File(dir(), name).getPath();
    }
}
