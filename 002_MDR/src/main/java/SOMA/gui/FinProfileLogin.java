package SOMA.gui;

import SOMA.gui.lingua.Lingua;
import SOMA.security.infrastructure.ProfileManager;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Finestra per il login a un profilo. Sara' un sottofinestra di FinestraPlace.
 *
 */
public class FinProfileLogin extends Finestra {
	protected final static String AZIONE_LOGIN = "Logggin";
	protected final static String AZIONE_CANCEL = "Annulla";
	
	// Finestra padre (nel senso di finestra che ha creato questa)
	protected FinestraPlace finestraPlace; 
	// Manager della sicurezza
	protected ProfileManager profile; 
		
	// Etichette e altri campi
	protected JLabel labSpiega1, labSpiega2, labProf, labPass;
	protected JTextField   txtProf;
	protected JPasswordField txtPass;
	
	// Bottoni
	protected JButton botLogin, botKO;

	/**
	 * One listener serves both buttons, the Enter key in both text fields and the frame's close,
	 * so every way out goes through distruggiFinestra and the parent is re-enabled.
	 */
	static class ListBottoni extends WindowAdapter implements ActionListener {
		private final FinProfileLogin owner;
		ListBottoni(FinProfileLogin owner) { this.owner=owner;}
		
		public void actionPerformed(ActionEvent ev) {
			String azione = ev.getActionCommand(); 
			try {
				if (azione.equals(AZIONE_LOGIN)) {
					try {
						// Prendo il nome del profilo, lo memorizzo come ultimo
						// profilo usato e lo passo al ProfileManager per il log in.
						String nomeProf = owner.txtProf.getText();
						// The name is stored before logonProfile runs, so it is kept as the last
						// profile even when the login fails.
						Config.modifProp("UltimoProfilo", nomeProf);
						char [] passwChars = owner.txtPass.getPassword();
						String pass = new String(passwChars);

						// If this throws, the lines below are skipped: the security entries stay
						// as they were, the window stays open, and the outer catch shows the
						// error.
						owner.profile.logonProfile(nomeProf, pass);
						
						// Se il login e' andato bene, allora abilito le voci
						// di security nella finesta di placeManager
						if (owner.finestraPlace!=null) {
							owner.finestraPlace.abilitaVociSicurezza(4);
						}
						// Closing comes last so the window only goes away after a successful
						// login.
						owner.distruggiFinestra();
					} catch (Exception e) { throw e; }
				} else {	// Bottone KO (Annulla...)
					// Any command other than AZIONE_LOGIN closes the window without logging in.
					// AZIONE_CANCEL is one of these.
					owner.distruggiFinestra();
				}
			} catch (Exception e) {
				OiDialogoi.mostraErrore(e, owner.mioFrame);
			}
		}
		
		/**
		 * Closing the frame takes the same path as cancel, so the parent is never left disabled.
		 */
		public void windowClosing(WindowEvent e) {
			owner.distruggiFinestra();
		}	
	}
	
	/**
	 * Costruttore.
	 * Aspetta che gli venga passata l'istanza del profileManager.
	 * Cmq, chiama il costruttore del padre e poi costruisce la 
	 *  finestra.
	 * @param padre finestra che ha creato questa
	 * @param v istanza del manager dei profili di sicurezza
	 */
	public FinProfileLogin(FinestraPlace padre, ProfileManager v) {
		super(80,60);
		finestraPlace = padre;
		profile = v;

		// Prendo l'ultimo nome del profilo, se esiste
		Config.defPropVariabile("UltimoProfilo", "");
		
		// The parent stays disabled until distruggiFinestra re-enables it. A null parent is
		// allowed and simply skipped.
		if (finestraPlace!=null)
			finestraPlace.disabilitaFinestra();
		
		// This must come after Config.defPropVariabile, because building the window reads
		// UltimoProfilo to prefill the profile field.
		costruisciFinestra();
	}
	
	/**
	 * Costruisce la finestra
	 */
	public void costruisciFinestra() {
		InizioCostruisciFinestra();

		// Allocates some UI's
		labSpiega1 = new JLabel();
		// Every component must exist before impostaFrasi, which sets their text.
		labSpiega2 = new JLabel();
		labProf    = new JLabel();
		labPass    = new JLabel();
		txtProf    = new JTextField(30);
		txtProf.setText(Config.cheProp("UltimoProfilo"));
		txtPass    = new JPasswordField(10);
		botLogin   = new JButton();
		botKO      = new JButton();

		// Carica le stringe dipendenti dalla lingua attuale
		impostaFrasi();

		// Imposta l'aspetto di alcune componenti
		ListBottoni listab = new ListBottoni(this);
		botLogin.setCursor(cursoreBottone);
		botKO.setCursor(cursoreBottone);
		// Bottone Logggin
		botLogin.setCursor(cursoreBottone);
		botLogin.setIcon(new ImageIcon(PICTURE_PATH+"ProfLogin.gif"));
		botLogin.addActionListener(listab);
		botLogin.setActionCommand(AZIONE_LOGIN);

		// Bottoni KO
		botKO.setCursor(cursoreBottone);
		botKO.setIcon(new ImageIcon(PICTURE_PATH+"BotKO.gif"));
		botKO.addActionListener(listab);
		botKO.setActionCommand(AZIONE_CANCEL);
		botKO.setPressedIcon(new ImageIcon(PICTURE_PATH+"Zampina.gif"));
		
		
		// Altri ascoltatori di eventi
		// Text field
		txtProf.setActionCommand(AZIONE_LOGIN);
		// Pressing Enter in either text field sends AZIONE_LOGIN, so it works like the login
		// button.
		txtProf.addActionListener(listab);
		txtPass.setActionCommand(AZIONE_LOGIN);
		txtPass.addActionListener(listab);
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
		// The gridy values 1, 2, 3, 8 and 10 leave empty rows. GridBagLayout gives empty rows no
		// height, so vertical spacing comes only from the rigid areas.
		gbag.gridx = 1;
		gbag.gridy = 1;
		grilla.setConstraints(labSpiega1, gbag);
		PanCentro.add(labSpiega1);

		gbag.gridx = 1;
		gbag.gridy = 2;
		grilla.setConstraints(labSpiega2, gbag);
		PanCentro.add(labSpiega2);

		Component spazietto1 = Box.createRigidArea(new Dimension(5, 15));
		gbag.gridx = 1;
		gbag.gridy = 3;
		gbag.anchor = GridBagConstraints.WEST;
		grilla.setConstraints(spazietto1,gbag);
	        PanCentro.add(spazietto1);
		
		// Seconda linea: profilo e password
		// Raggruppa in un pannellino la riga del profilo
		Container pannelletto = new JPanel();
		GridBagLayout grillaPann = new GridBagLayout();
		GridBagConstraints gbagPann = new GridBagConstraints();
		pannelletto.setLayout(grillaPann);
		gbagPann.anchor=GridBagConstraints.EAST;
		// In the inner panel the labels sit in column 1 anchored EAST and the fields in column 2
		// anchored WEST, so they meet at the column edge. Rows 2 and 4 hold spacers of 6 and 20
		// pixels.
		gbagPann.gridx = 1;
		gbagPann.gridy = 1;
		grillaPann.setConstraints(labProf, gbagPann);
		pannelletto.add(labProf);
		gbagPann.anchor=GridBagConstraints.EAST;
		gbagPann.gridx = 1;
		gbagPann.gridy = 3;
		grillaPann.setConstraints(labPass, gbagPann);
		pannelletto.add(labPass);
		
		gbagPann.anchor=GridBagConstraints.WEST;
		gbagPann.gridx = 2;
		gbagPann.gridy = 1;
		grillaPann.setConstraints(txtProf, gbagPann);
		pannelletto.add(txtProf);
		
		gbagPann.gridx = 2;
		gbagPann.gridy = 3;
		grillaPann.setConstraints(txtPass, gbagPann);
		pannelletto.add(txtPass);
		
		Component spazietto = Box.createRigidArea(new Dimension(2, 6));
		gbagPann.gridx = 2;
		gbagPann.gridy = 2;
		grillaPann.setConstraints(spazietto,gbagPann);
		pannelletto.add(spazietto);

		spazietto = Box.createRigidArea(new Dimension(2, 20));
		gbagPann.gridx = 2;
		gbagPann.gridy = 4;
		grillaPann.setConstraints(spazietto,gbagPann);
		pannelletto.add(spazietto);
		
		// Pannello completo alla posizione x,y nella grilla globale
		gbag.anchor=GridBagConstraints.WEST;
		gbag.gridx = 1;
		gbag.gridy = 8;
		grilla.setConstraints(pannelletto,gbag);
        	PanCentro.add(pannelletto);		
			
		
		// Linea 3) Bottoni
		// Bottone di Login
		gbag.fill = GridBagConstraints.VERTICAL;
		gbag.anchor=GridBagConstraints.WEST;
		gbag.gridx = 1;
		gbag.gridy = 10;
		grilla.setConstraints(botLogin, gbag);
		PanCentro.add(botLogin);
		
		// Bottone Reject
		gbag.anchor=GridBagConstraints.EAST;
		// Both buttons share cell (1,10). Only the anchor separates them, with login at the WEST
		// edge and cancel at the EAST edge.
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
	 * profileLogin. 
	 */
	public void distruggiFinestra() {
		// The parent is re-enabled and raised only after this window is torn down, undoing the
		// disable done in the constructor.
		super.distruggiFinestra();

		// Riabilito la finestra che mi ha creato e la porto in primo piano
		if (finestraPlace!=null) {
			finestraPlace.abilitaFinestra();
			finestraPlace.inPrimoPiano();
		}
	}

	/**
	 * Carica tutte le frasi nei vari campi di testo.
	 * A seconda della lingua attualmente caricata, richiedo
	 *  l'opportuna stringa predelimitata dalle tag dovute.
	 */
	protected void impostaFrasi() {
		// Tutta la finestra
		mioFrame.setTitle(Lingua.frase("FPROLO_WINTITLE"));
		// Area di testo principale
		labSpiega1.setText(Lingua.frase("FPROLO_SPIEGAZ1"));
		labSpiega2.setText(Lingua.frase("FPROLO_SPIEGAZ2"));
		labProf.setText(Lingua.frase("FPROLO_PROFILE"));
		labPass.setText(Lingua.frase("FPROLO_PASSW1"));
		// Bottoni 
		botLogin.setText(Lingua.frase("FPROLO_BOT_LOGIN"));
		botKO.setText(Lingua.frase("FPROLO_BOT_CANC"));
		
		// FRASI ALLE CLASSI ASTERATTE
		FineImpostaFrasi();	
	}

} // __ fine della classe FinProfileLogin
