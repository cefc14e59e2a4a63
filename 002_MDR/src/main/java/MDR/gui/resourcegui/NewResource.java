/*
 * Edits one resource as three text fields (name, agent class, configuration file), with setters to
 * prefill them and getters to read them back. Ok or Annulla closes the dialog, and isOk() tells
 * which one did.
 */
package MDR.gui.resourcegui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialogo per una risorsa del resource manager: nome, classe dell'agente che
 * la serve e file di configurazione. isOk() dice se e' stato confermato.
 */
public class NewResource extends Dialog implements ActionListener {

	boolean ok = false;
	TextField nameField, agentField, cfgField;

	public NewResource(Frame parent, boolean modal) {
		super(parent, modal);
		setLayout(null);
		setSize(420, 190);
		setBackground(new Color(12632256));
		setTitle("Risorsa");
		// Rows sit 32 pixels apart at y 40, 72 and 104, above the buttons at 145.
		nameField = field("Nome:", 40);
		agentField = field("Agente:", 72);
		cfgField = field("File di configurazione:", 104);
		Button b = new Button("Annulla");
		b.setBounds(210, 145, 80, 26);
		b.addActionListener(this);
		add(b);
		b = new Button("Ok");
		b.setBounds(310, 145, 80, 26);
		b.addActionListener(this);
		add(b);
	}

	/**
	 * Adds a label at x 20 and a text field at x 170 on the same row y, and returns the field.
	 */
	TextField field(String label, int y) {
		Label l = new Label(label);
		l.setBounds(20, y, 150, 24);
		add(l);
		TextField t = new TextField();
		t.setBounds(170, y, 220, 24);
		add(t);
		return t;
	}

	public void actionPerformed(ActionEvent e) {
		ok = e.getActionCommand().equals("Ok");
		setVisible(false);
		dispose();
	}

	public boolean isOk() {
		return ok;
	}

	/** Il nome della risorsa */
	public String getName() {
		// The fields are assigned only after the Dialog constructor returns, so a getName or
		// setName call made during it finds nameField null and uses the component name instead;
		// afterwards both act on the field.
		return (nameField == null) ? super.getName() : nameField.getText();
	}

	public void setName(String name) {
		if (nameField == null)
			super.setName(name);
		else
			nameField.setText(name);
	}

	public String getAgent() {
		return agentField.getText();
	}

	public void setAgent(String agent) {
		agentField.setText(agent);
	}

	public String getCfg() {
		return cfgField.getText();
	}

	public void setCfg(String cfg) {
		cfgField.setText(cfg);
	}

	public void show() {
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();
		setLocation(bounds.x + (bounds.width - abounds.width) / 2,
			    bounds.y + (bounds.height - abounds.height) / 2);
		super.show();
	}
}
