// Stand-in for iaik.security.ssl.CipherSuite of the IAIK toolkit (commercial, not served): an SSL
// cipher suite by its JSSE name. Only the suites the security code names.
package iaik.security.ssl;

public class CipherSuite {
    public static final CipherSuite SSL_RSA_WITH_3DES_EDE_CBC_SHA = new CipherSuite("SSL_RSA_WITH_3DES_EDE_CBC_SHA");
    public static final CipherSuite SSL_RSA_WITH_RC4_SHA = new CipherSuite("SSL_RSA_WITH_RC4_128_SHA");
    public static final CipherSuite SSL_RSA_WITH_RC4_MD5 = new CipherSuite("SSL_RSA_WITH_RC4_128_MD5");

    private final String name;

    private CipherSuite(String name) { this.name = name; }

    public String getName() { return name; }

    public String toString() { return name; }
}
