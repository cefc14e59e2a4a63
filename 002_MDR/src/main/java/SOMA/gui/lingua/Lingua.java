package SOMA.gui.lingua;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Le frasi della piattaforma grafica nella lingua attuale (il ResourceBundle
 * SOMA.gui.lingua.Frasi).
 */
public class Lingua {
	/** La frase per la chiave; la chiave stessa se manca. */
	public static String frase(String chiave) {
		try {
			return ResourceBundle.getBundle("SOMA.gui.lingua.Frasi").getString(chiave);
		} catch (MissingResourceException e) {
			return chiave;
		}
	}
}
