// Stand-in for iaik.pkcs.PKCSException of the IAIK toolkit (commercial, not served).
package iaik.pkcs;

public class PKCSException extends Exception {
    public PKCSException(String msg) { super(msg); }
    public PKCSException(String msg, Throwable cause) { super(msg, cause); }
}
