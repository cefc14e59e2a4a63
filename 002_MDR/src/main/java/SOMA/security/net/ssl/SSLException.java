package SOMA.security.net.ssl;

import java.io.IOException;

/**
 * Errore nella preparazione o nella gestione di una connessione SSL.
 */
public class SSLException extends IOException {
	public SSLException(String msg) {
		super(msg);
	}
}
