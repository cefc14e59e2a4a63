// Stand-in for iaik.security.ssl.SSLClientContext of the IAIK toolkit (commercial, not served):
// the settings of an SSL end (own certificate chain and key, cipher suites, trust decider), turned
// into a JSSE SSLContext. The legacy suites (3DES, RC4) are off in today's JSSE: the suites asked
// for that JSSE still offers are enabled, and when it offers none of them its defaults are kept.
package iaik.security.ssl;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLClientContext {
    CipherSuite[] cipherSuites;
    TrustDecider trustDecider;
    X509Certificate[] chain;
    PrivateKey key;

    public void setEnabledCipherSuites(CipherSuite[] suites) { cipherSuites = suites; }

    public void setTrustDecider(TrustDecider decider) { trustDecider = decider; }

    public void setRSACertificate(X509Certificate[] chain, PrivateKey key) {
        this.chain = chain;
        this.key = key;
    }

    SSLContext jsse() throws java.io.IOException {
        try {
            KeyManager[] km = null;
            if (chain != null && key != null) {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(null, null);
                ks.setKeyEntry("rsa", key, new char[0], chain);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, new char[0]);
                km = kmf.getKeyManagers();
            }
            TrustManager[] tm;
            if (trustDecider == null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                tm = tmf.getTrustManagers();
            } else {
                tm = new TrustManager[] { new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] c, String a) throws CertificateException { check(c); }
                    public void checkServerTrusted(X509Certificate[] c, String a) throws CertificateException { check(c); }
                    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                    private void check(X509Certificate[] c) throws CertificateException {
                        if (!trustDecider.isTrustedPeer(c)) throw new CertificateException("peer not trusted");
                    }
                } };
            }
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(km, tm, null);
            return ctx;
        } catch (java.io.IOException e) {
            throw e;
        } catch (Exception e) {
            throw new java.io.IOException("SSL context: " + e, e);
        }
    }

    /** The suites to enable on a JSSE socket offering the given ones (null: keep its defaults). */
    String[] suites(String[] supported) {
        if (cipherSuites == null) return null;
        List<String> on = new ArrayList<>();
        for (CipherSuite s : cipherSuites)
            if (Arrays.asList(supported).contains(s.getName())) on.add(s.getName());
        return on.isEmpty() ? null : on.toArray(new String[0]);
    }
}
