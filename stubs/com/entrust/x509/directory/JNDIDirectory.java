// Stand-in for com.entrust.x509.directory.JNDIDirectory of the Entrust toolkit (commercial PKI,
// not served): the PKI's LDAP directory is a local folder of certificate files (*.crt, *.cer,
// *.pem) and CRL files (*.crl), DER or PEM. The folder is the system property entrust.directory,
// else "directory" in the working directory; the host and port are only kept for messages.
package com.entrust.x509.directory;

import com.entrust.x509.X509Exception;

import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class JNDIDirectory {
    private final String host;
    private final int port;
    private File folder;

    public JNDIDirectory(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect() throws X509Exception {
        File f = new File(System.getProperty("entrust.directory", "directory"));
        if (!f.isDirectory()) throw new X509Exception("no directory " + f + " (for " + host + ":" + port + ")");
        folder = f;
    }

    private File[] files(String... endings) throws X509Exception {
        if (folder == null) throw new X509Exception("directory not connected");
        File[] all = folder.listFiles();
        List<File> out = new ArrayList<>();
        for (File f : all == null ? new File[0] : all)
            for (String e : endings) if (f.getName().toLowerCase().endsWith(e)) out.add(f);
        Collections.sort(out);
        return out.toArray(new File[0]);
    }

    /** True when dn lies under base (base empty or not a name: every dn). */
    private static boolean under(String dn, String base) {
        try {
            return base == null || base.isEmpty() || new LdapName(dn).startsWith(new LdapName(base));
        } catch (Exception e) {
            return true;
        }
    }

    /** The CRLs whose issuer lies under searchBase (files are read at each call). */
    public X509CRL[] getCRLs(String searchBase, boolean reloadSuspended) throws X509Exception {
        List<X509CRL> out = new ArrayList<>();
        for (File f : files(".crl")) {
            try (InputStream in = new FileInputStream(f)) {
                X509CRL crl = new X509CRL(in);
                if (under(crl.getIssuerDN().getName(), searchBase)) out.add(crl);
            } catch (Exception e) {
                throw new X509Exception("bad CRL " + f, e);
            }
        }
        return out.toArray(new X509CRL[0]);
    }

    /** Every certificate in the directory. */
    public X509Certificate[] getCertificates() throws X509Exception {
        List<X509Certificate> out = new ArrayList<>();
        for (File f : files(".crt", ".cer", ".pem")) {
            try (InputStream in = new FileInputStream(f)) {
                out.add(new X509Certificate(in));
            } catch (Exception e) {
                throw new X509Exception("bad certificate " + f, e);
            }
        }
        return out.toArray(new X509Certificate[0]);
    }

    /** Subject names of the certificates under baseDn that match an "(attribute=value)" filter ('*' any text). */
    public NamingEnumeration Search(String baseDn, String filter) throws X509Exception, NamingException {
        String f = filter.trim().replaceAll("^\\(|\\)$", "");
        int eq = f.indexOf('=');
        if (eq < 0) throw new NamingException("bad filter " + filter);
        String type = f.substring(0, eq).trim(), pattern = f.substring(eq + 1).trim().replace("*", ".*");
        List<String> found = new ArrayList<>();
        for (X509Certificate c : getCertificates()) {
            String dn = c.getSubjectX500Principal().getName();
            if (!under(dn, baseDn)) continue;
            boolean match = type.equalsIgnoreCase("objectclass") && pattern.equals(".*");
            for (Rdn r : new LdapName(dn).getRdns())
                match |= r.getType().equalsIgnoreCase(type) && String.valueOf(r.getValue()).matches("(?i)" + pattern);
            if (match) found.add(dn);
        }
        final Iterator<String> it = found.iterator();
        return new NamingEnumeration<String>() {
            public boolean hasMore() { return it.hasNext(); }
            public String next() { return it.next(); }
            public boolean hasMoreElements() { return it.hasNext(); }
            public String nextElement() { return it.next(); }
            public void close() { }
        };
    }
}
