package MDR.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;

/**
 * Finestra di login: nome utente e password. I bottoni "Avanti>>" ed "Esci"
 * sono notificati all'ascoltatore indicato, che legge i dati e chiama quit().
 */
public class LoginDialog extends Frame {

	TextField userField;
	TextField passwordField;

	public LoginDialog(ActionListener owner) {
		setLayout(null);
		setSize(320, 150);
		setBackground(new Color(12632256));
		setTitle("Login");
		Label l = new Label("Utente:");
		l.setBounds(20, 40, 80, 24);
		add(l);
		userField = new TextField();
		userField.setBounds(110, 40, 180, 24);
		add(userField);
		l = new Label("Password:");
		l.setBounds(20, 72, 80, 24);
		add(l);
		passwordField = new TextField();
		passwordField.setEchoChar('*');
		passwordField.setBounds(110, 72, 180, 24);
		add(passwordField);
		Button b = new Button("Esci");
		b.setBounds(110, 110, 80, 26);
		b.addActionListener(owner);
		add(b);
		b = new Button("Avanti>>");
		b.setBounds(210, 110, 80, 26);
		b.addActionListener(owner);
		add(b);
	}

	/** Il nome utente scritto */
	public String getName() {
		return (userField == null) ? super.getName() : userField.getText();
	}

	public String getPassword() {
		return passwordField.getText();
	}

	public void quit() {
		setVisible(false);
		dispose();
	}
}
