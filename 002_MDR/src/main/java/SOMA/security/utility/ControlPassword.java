package SOMA.security.utility;

import java.io.File;

/**
 * Controlla il codice di autorizzazione di un profilo: deve avere almeno
 * MIN_LENGTH caratteri e non contenere il nome del file del profilo.
 */
public class ControlPassword {
	public static final int MIN_LENGTH = 8;

	/** Il nome del file del profilo, senza cartella ne' estensione. */
	public static String getFileName(String profileFileDestination) {
		String name = new File(profileFileDestination).getName();
		int dot = name.lastIndexOf('.');
		return (dot > 0) ? name.substring(0, dot) : name;
	}

	/** true se il codice e' da rifiutare. */
	public static boolean Control(String authCode, String fileName) {
		return authCode == null || authCode.length() < MIN_LENGTH
			|| (fileName.length() > 0 && authCode.toLowerCase().contains(fileName.toLowerCase()));
	}

	/** Il motivo del rifiuto. */
	public static String toString(String authCode, String fileName) {
		if (authCode == null || authCode.length() < MIN_LENGTH)
			return "Il codice deve avere almeno " + MIN_LENGTH + " caratteri.";
		return "Il codice non deve contenere il nome del profilo (" + fileName + ").";
	}
}
