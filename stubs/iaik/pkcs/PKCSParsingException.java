// Stand-in for iaik.pkcs.PKCSParsingException of the IAIK toolkit (commercial, not served).
package iaik.pkcs;

public class PKCSParsingException extends PKCSException {
    public PKCSParsingException(String msg, Throwable cause) { super(msg, cause); }
}
