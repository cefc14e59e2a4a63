package SOMA.gui;

import SOMA.gui.lingua.Lingua;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Base delle finestre della piattaforma. Una sottoclasse costruisce la sua
 * finestra in costruisciFinestra tra InizioCostruisciFinestra e
 * FineCostruisciFinestra, mette i testi della lingua attuale in impostaFrasi
 * (che finisce con FineImpostaFrasi) e la sua barra menu in creaBarraMenu.
 */
public abstract class Finestra {
	/** Cartella delle immagini (proprieta' soma.pictures, altrimenti pictures/). */
	protected static final String PICTURE_PATH = System.getProperty("soma.pictures", "pictures/");

	protected JFrame mioFrame;
	protected JPanel PanCentro;
	protected Cursor cursoreBottone = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	// posizione della finestra sullo schermo
	protected int posX, posY;
	// menu della barra di default
	protected JMenu menuFinestra;
	protected JMenuItem voceChiudi;

	/**
	 * @param x,y posizione della finestra sullo schermo
	 */
	public Finestra(int x, int y) {
		posX = x;
		posY = y;
	}

	public abstract void costruisciFinestra();

	protected abstract void creaBarraMenu();

	protected abstract void impostaFrasi();

	/** Crea la cornice e il pannello centrale. */
	protected void InizioCostruisciFinestra() {
		mioFrame = new JFrame();
		mioFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		PanCentro = new JPanel();
	}

	/** Mette barra menu e pannello nella cornice e la mostra. */
	protected void FineCostruisciFinestra() {
		creaBarraMenu();
		FineImpostaFrasi();
		mioFrame.getContentPane().add(PanCentro);
		mioFrame.pack();
		mioFrame.setLocation(posX, posY);
		mioFrame.setVisible(true);
	}

	/** Testi delle parti comuni (la barra menu di default). */
	protected void FineImpostaFrasi() {
		if (menuFinestra == null)
			return;
		menuFinestra.setText(Lingua.frase("MENU_FINESTRA"));
		voceChiudi.setText(Lingua.frase("MENU_CHIUDI"));
	}

	/**
	 * Barra menu di default: tipo 1, il menu della finestra con la voce per
	 * chiuderla.
	 */
	protected void creaBarraMenuDefault(int tipo) {
		JMenuBar barra = new JMenuBar();
		menuFinestra = new JMenu();
		voceChiudi = new JMenuItem();
		voceChiudi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				distruggiFinestra();
			}
		});
		if (tipo == 1)
			menuFinestra.add(voceChiudi);
		barra.add(menuFinestra);
		mioFrame.setJMenuBar(barra);
	}

	public void distruggiFinestra() {
		mioFrame.setVisible(false);
		mioFrame.dispose();
	}

	public void abilitaFinestra() {
		mioFrame.setEnabled(true);
	}

	public void disabilitaFinestra() {
		mioFrame.setEnabled(false);
	}

	public void inPrimoPiano() {
		mioFrame.toFront();
	}
}
