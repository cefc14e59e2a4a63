package SOMA.security;

/**
 * The signatures of an agent (of its code or of its state) are missing or do not verify: the
 * secure place refuses it.
 */
public class SignatureVerifyException extends SecurityException {

    public SignatureVerifyException(String s) {
        super(s);
    }
}
