package SOMA.security.utility;

/**
 * Il codice di autorizzazione scelto per un profilo non e' accettabile.
 */
public class ControlPasswordException extends Exception {
	public ControlPasswordException(String msg) {
		super(msg);
	}
}
