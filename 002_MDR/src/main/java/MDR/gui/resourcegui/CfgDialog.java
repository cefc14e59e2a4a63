/*
 * Asks for the class of the repository finder agent. The caller may prefill it with setAgent,
 * shows the dialog, then reads isOk() and getAgent(). Either button closes the dialog and records
 * whether Ok was the one pressed.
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
 * Configurazione del resource manager: la classe dell'agente che cerca il
 * repository. isOk() dice se e' stata confermata.
 */
public class CfgDialog extends Dialog implements ActionListener {

	/**
	 * Stays false unless the Ok button closes the dialog.
	 */
	boolean ok = false;
	TextField agentField;

	public CfgDialog(Frame parent, boolean modal) {
		super(parent, modal);
		setLayout(null);
		setSize(420, 130);
		setBackground(new Color(12632256));
		setTitle("Configurazione");
		Label l = new Label("Agente repository finder:");
		l.setBounds(20, 40, 160, 24);
		add(l);
		agentField = new TextField();
		agentField.setBounds(180, 40, 210, 24);
		add(agentField);
		Button b = new Button("Annulla");
		b.setBounds(210, 85, 80, 26);
		b.addActionListener(this);
		add(b);
		b = new Button("Ok");
		b.setBounds(310, 85, 80, 26);
		b.addActionListener(this);
		add(b);
	}

	public void actionPerformed(ActionEvent e) {
		// A Button's action command defaults to its label, so Annulla sets false and Ok sets true.
		ok = e.getActionCommand().equals("Ok");
		setVisible(false);
		dispose();
	}

	public boolean isOk() {
		return ok;
	}

	public String getAgent() {
		return agentField.getText();
	}

	public void setAgent(String agent) {
		agentField.setText(agent);
	}

	public void show() {
		// Centres on the parent frame by halving the difference of the two sizes on each axis.
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();
		setLocation(bounds.x + (bounds.width - abounds.width) / 2,
			    bounds.y + (bounds.height - abounds.height) / 2);
		super.show();
	}
}
