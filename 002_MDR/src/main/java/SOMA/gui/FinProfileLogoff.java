package SOMA.gui;

import SOMA.gui.lingua.Lingua;
import SOMA.security.infrastructure.ProfileManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Finestra per il logoff dal profilo attuale. 
 * Sara' un sottofinestra di FinestraPlace.
 *
 */
public class FinProfileLogoff extends Finestra {
	// Stringhe comandi
	protected final static String AZIONE_LOGOFF = "Logoffete";
	protected final static String AZIONE_CANCEL = "Annulla";
	
	// Finestra padre (nel senso di finestra che ha creato questa)
	protected FinestraPlace finestraPlace; 
	// Manager della sicurezza
	protected ProfileManager profile; 
		
	// Etichette e altri campi
	protected JLabel labSpiega;
	
	// Bottoni
	protected JButton botLogoff, botKO;
	
	/**
	 * A single listener handles both buttons and the frame's close, so every way out re-enables
	 * the parent through distruggiFinestra.
	 */
	static class ListBottoni extends WindowAdapter implements ActionListener {
		private final FinProfileLogoff owner;
		ListBottoni(FinProfileLogoff owner) { this.owner=owner;}
		
		public void actionPerformed(ActionEvent ev) {
			String azione = ev.getActionCommand(); 
			try {
				if (azione.equals(AZIONE_LOGOFF)) {
					try {
						// Chiedo al ProfileManager il log off del profilo
						// attuale e aggiorno le voci di security.
						owner.profile.logoffProfile();
						// This is reached only when logoffProfile returns normally. If it throws,
						// the window stays open and the outer catch shows the error.
						if (owner.finestraPlace!=null) {
							owner.finestraPlace.abilitaVociSicurezza(2);
						}
						owner.distruggiFinestra();
					} catch (Exception e) { throw e; }
				} else {	// Bottone KO (Annulla...)
					// Any command other than AZIONE_LOGOFF just closes the window. AZIONE_CANCEL
					// is one of these.
					owner.distruggiFinestra();
				}
			} catch (Exception e) {
				OiDialogoi.mostraErrore(e, owner.mioFrame);
			}
		}
		
		/**
		 * Closing the frame counts as cancel, and no logoff is requested.
		 */
		public void windowClosing(WindowEvent e) {
			owner.distruggiFinestra();
		}	
	}
	
	/**
	 * Costruttore.
	 * @param v istanza del manager dei profili di sicurezza
	 * @param p istanza della finestra principale
	 */
	public FinProfileLogoff(FinestraPlace p, ProfileManager v) {
		super(80,60);
		finestraPlace = p;
		profile = v;

		// The parent stays disabled until distruggiFinestra re-enables it. A null parent is
		// skipped.
		if (finestraPlace!=null)
			finestraPlace.disabilitaFinestra();
		costruisciFinestra();
	}

	/**
	 * Costruisce la finestra
	 */
	public void costruisciFinestra() {
		InizioCostruisciFinestra();

		// Allocates some UI's
		labSpiega = new JLabel();
		// These components must exist before impostaFrasi sets their text.
		botLogoff = new JButton();
		botKO = new JButton();

		// Carica le stringe dipendenti dalla lingua attuale
		impostaFrasi();

		// Imposta l'aspetto di alcune componenti
		ListBottoni listab = new ListBottoni(this);
		botLogoff.setCursor(cursoreBottone);
		botKO.setCursor(cursoreBottone);

		// Bottone Logoff
		botLogoff.setCursor(cursoreBottone);
		botLogoff.setIcon(new ImageIcon(PICTURE_PATH+"ProfLogoff.gif"));
		botLogoff.addActionListener(listab);
		botLogoff.setActionCommand(AZIONE_LOGOFF);

		// Bottoni KO
		botKO.setCursor(cursoreBottone);
		botKO.setIcon(new ImageIcon(PICTURE_PATH+"BotKO.gif"));
		botKO.addActionListener(listab);
		botKO.setActionCommand(AZIONE_CANCEL);
		botKO.setPressedIcon(new ImageIcon(PICTURE_PATH+"Zampina.gif"));

		// Altri ascoltatori di eventi
		// Finestra
		mioFrame.addWindowListener(listab);

		// Crea il panello contenente i componenti di questa finestrina
		// Panello
		GridBagLayout      grilla = new GridBagLayout();
		GridBagConstraints gbag       = new GridBagConstraints();
		PanCentro.setLayout(grilla);
		PanCentro.setBorder(BorderFactory.createEmptyBorder(10,15,8,15));

		// Prima linea: spiegazione
		gbag.anchor=GridBagConstraints.CENTER;
		// Empty grid rows get no height in GridBagLayout, so the gap between row 3 and row 10
		// comes only from the 15-pixel rigid area.
		gbag.gridx = 1;
		gbag.gridy = 1;
		grilla.setConstraints(labSpiega, gbag);
		PanCentro.add(labSpiega);

		Component spazietto1 = Box.createRigidArea(new Dimension(5, 15));
		gbag.gridx = 1;
		gbag.gridy = 3;
		gbag.anchor = GridBagConstraints.WEST;
		grilla.setConstraints(spazietto1,gbag);
		PanCentro.add(spazietto1);

		// Linea 3) Bottoni
		// Bottone di Logoff
		gbag.fill = GridBagConstraints.VERTICAL;
		gbag.anchor=GridBagConstraints.WEST;
		gbag.gridx = 1;
		gbag.gridy = 10;
		grilla.setConstraints(botLogoff, gbag);
		PanCentro.add(botLogoff);
		
		// Bottone Reject
		gbag.anchor=GridBagConstraints.EAST;
		// Both buttons share cell (1,10). The anchor alone puts logoff on the left and cancel on
		// the right.
		gbag.gridx = 1;
		gbag.gridy = 10;
		grilla.setConstraints(botKO, gbag);
		PanCentro.add(botKO);

		// Creazione completata. 
		FineCostruisciFinestra();
	}

	/**
	 * Crea la barra menu di riferimento per questa finestra
	 */
	protected void creaBarraMenu() {
		creaBarraMenuDefault(1);
	}

	/**
	 * Comandi necessari alla distruzione di una finestra di 
	 * profileLogoff. 
	 */
	public void distruggiFinestra() {
		// The parent is re-enabled after teardown, undoing the disable done in the constructor.
		super.distruggiFinestra();

		// Riabilito la finestra che mi ha creato
		if (finestraPlace!=null) {
			finestraPlace.abilitaFinestra();
			finestraPlace.inPrimoPiano();
		}
	}

	/**
	 * Carica tutte le frasi nei vari campi di testo.
	 */
	protected void impostaFrasi() {
		// Tutta la finestra
		mioFrame.setTitle(Lingua.frase("FPROLOFF_WINTITLE"));
		// Area di testo principale
		labSpiega.setText(Lingua.frase("FPROLOFF_SPIEGAZ"));
		// Bottoni 
		botLogoff.setText(Lingua.frase("FPROLOFF_BOT_LOGOFF"));
		botKO.setText(Lingua.frase("FPROLOFF_BOT_CANC"));

		// FRASI ALLE CLASSI ASTERATTE
		FineImpostaFrasi();	
	}

} // __ fine della classe FinProfileLogoff
