// Stand-in for iaik.asn1.CodingException of the IAIK toolkit (commercial, not served).
package iaik.asn1;

public class CodingException extends Exception {
    public CodingException(String msg) { super(msg); }
}
