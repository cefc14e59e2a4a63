package MDR.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionListener;

/**
 * Finestra che chiede host e porta di un server. Il bottone ("Fine") e'
 * notificato all'ascoltatore indicato, che legge i dati e chiama quit().
 */
public class HostDialog extends Frame {

	TextField hostField;
	TextField portField;

	public HostDialog(ActionListener owner) {
		this(owner, "Fine");
	}

	HostDialog(ActionListener owner, String button) {
		setLayout(null);
		setSize(320, 150);
		setBackground(new Color(12632256));
		setTitle("Server");
		Label l = new Label("Host:");
		l.setBounds(20, 40, 80, 24);
		add(l);
		hostField = new TextField("localhost");
		hostField.setBounds(110, 40, 180, 24);
		add(hostField);
		l = new Label("Porta:");
		l.setBounds(20, 72, 80, 24);
		add(l);
		portField = new TextField();
		portField.setBounds(110, 72, 180, 24);
		add(portField);
		Button b = new Button(button);
		b.setBounds(210, 110, 80, 26);
		b.addActionListener(owner);
		add(b);
	}

	public String getHost() {
		return hostField.getText().trim();
	}

	/** La porta scritta; 0 se non e' un numero */
	public int getPort() {
		try {
			return Integer.parseInt(portField.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void quit() {
		setVisible(false);
		dispose();
	}
}
