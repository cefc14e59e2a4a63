package SOMA.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Proprieta' della piattaforma grafica, salvate nel file dato dalla proprieta'
 * di sistema soma.config (altrimenti .soma.properties nella cartella
 * dell'utente).
 */
public class Config {
	private static Properties prop;

	private static File file() {
		return new File(System.getProperty("soma.config",
			System.getProperty("user.home") + File.separator + ".soma.properties"));
	}

	private static synchronized Properties prop() {
		if (prop == null) {
			prop = new Properties();
			try (FileInputStream in = new FileInputStream(file())) {
				prop.load(in);
			} catch (IOException e) {
				// nessun file: si parte senza proprieta'
			}
		}
		return prop;
	}

	/** Definisce la proprieta' col valore di default, se non c'e' gia'. */
	public static synchronized void defPropVariabile(String chiave, String valoreDefault) {
		if (prop().getProperty(chiave) == null)
			prop().setProperty(chiave, valoreDefault);
	}

	public static synchronized String cheProp(String chiave) {
		return prop().getProperty(chiave);
	}

	/** Cambia la proprieta' e salva il file. */
	public static synchronized void modifProp(String chiave, String valore) {
		prop().setProperty(chiave, valore);
		try (FileOutputStream out = new FileOutputStream(file())) {
			prop().store(out, "SOMA");
		} catch (IOException e) {
			System.err.println("Config: non posso salvare " + file() + ": " + e);
		}
	}
}
