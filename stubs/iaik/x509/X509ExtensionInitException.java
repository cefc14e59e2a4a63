// Stand-in for iaik.x509.X509ExtensionInitException of the IAIK toolkit (commercial, not served).
package iaik.x509;

public class X509ExtensionInitException extends Exception {
    public X509ExtensionInitException(String msg, Throwable cause) { super(msg, cause); }
}
