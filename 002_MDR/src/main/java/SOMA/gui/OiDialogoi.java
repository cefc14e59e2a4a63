package SOMA.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Dialoghi comuni della piattaforma grafica.
 */
public class OiDialogoi {
	/** Mostra l'errore in un dialogo sopra la finestra data. */
	public static void mostraErrore(Exception e, Component padre) {
		JOptionPane.showMessageDialog(padre, String.valueOf(e.getMessage() != null ? e.getMessage() : e),
			"Errore", JOptionPane.ERROR_MESSAGE);
	}
}
