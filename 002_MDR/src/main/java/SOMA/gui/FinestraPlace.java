package SOMA.gui;

import SOMA.gui.lingua.Lingua;
import SOMA.security.infrastructure.ProfileManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Finestra principale del place. Il suo menu Sicurezza apre le finestre di
 * login e di logoff del profilo (FinProfileLogin, FinProfileLogoff), che al
 * loro esito cambiano le voci abilitate con abilitaVociSicurezza.
 */
public class FinestraPlace extends Finestra {
	/** Stati delle voci di sicurezza: 2 = nessun profilo attivo, 4 = profilo attivo. */
	public final static int PROFILO_OFF = 2;
	public final static int PROFILO_ON = 4;

	protected String nomePlace;
	protected ProfileManager profile;
	protected JLabel labPlace;
	protected JMenu menuSicurezza;
	protected JMenuItem voceLogin, voceLogoff;

	public FinestraPlace(String nomePlace, ProfileManager profile) {
		super(20, 20);
		this.nomePlace = nomePlace;
		this.profile = profile;
		costruisciFinestra();
		abilitaVociSicurezza(profile.getProfile() == null ? PROFILO_OFF : PROFILO_ON);
	}

	public void costruisciFinestra() {
		InizioCostruisciFinestra();
		labPlace = new JLabel();
		PanCentro.add(labPlace);
		FineCostruisciFinestra();
	}

	protected void creaBarraMenu() {
		creaBarraMenuDefault(1);
		final FinestraPlace questa = this;
		menuSicurezza = new JMenu();
		voceLogin = new JMenuItem();
		voceLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new FinProfileLogin(questa, profile);
			}
		});
		voceLogoff = new JMenuItem();
		voceLogoff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new FinProfileLogoff(questa, profile);
			}
		});
		menuSicurezza.add(voceLogin);
		menuSicurezza.add(voceLogoff);
		JMenuBar barra = mioFrame.getJMenuBar();
		barra.add(menuSicurezza);
		impostaFrasi();
	}

	protected void impostaFrasi() {
		mioFrame.setTitle(Lingua.frase("FPLACE_WINTITLE") + " " + nomePlace);
		labPlace.setText(Lingua.frase("FPLACE_PLACE") + " " + nomePlace);
		if (menuSicurezza != null) {
			menuSicurezza.setText(Lingua.frase("FPLACE_MENU_SICUREZZA"));
			voceLogin.setText(Lingua.frase("FPLACE_PROF_LOGIN"));
			voceLogoff.setText(Lingua.frase("FPLACE_PROF_LOGOFF"));
		}
		FineImpostaFrasi();
	}

	/**
	 * Abilita le voci di sicurezza per lo stato dato: con PROFILO_ON (4) il
	 * logoff, con PROFILO_OFF (2) il login.
	 */
	public void abilitaVociSicurezza(int stato) {
		voceLogin.setEnabled((stato & PROFILO_OFF) != 0);
		voceLogoff.setEnabled((stato & PROFILO_ON) != 0);
	}
}
