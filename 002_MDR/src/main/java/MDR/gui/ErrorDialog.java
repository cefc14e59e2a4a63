/*
 * Shows a message centred above an Ok button. The button and the window's close box both go
 * through quit(), which hides and disposes the dialog, and show() first places it over the centre
 * of its parent.
 */
package MDR.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Finestra che mostra un messaggio d'errore; si chiude con "Ok".
 */
public class ErrorDialog extends Dialog implements ActionListener {

	public ErrorDialog(Frame parent, boolean modal, String message) {
		super(parent, modal);
		setTitle("Errore");
		setLayout(new BorderLayout());
		setBackground(new Color(12632256));
		add(new Label(message, Label.CENTER), BorderLayout.CENTER);
		Panel p = new Panel();
		Button ok = new Button("Ok");
		ok.addActionListener(this);
		p.add(ok);
		add(p, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		// pack() sizes the dialog to the message, and a narrower result is widened to 250 pixels
		// so a short message does not give a tiny window.
		pack();
		if (getWidth() < 250)
			setSize(250, getHeight());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Ok"))
			quit();
	}

	void quit() {
		setVisible(false);
		dispose();
	}

	public void show() {
		if (getParent() != null) {
			// Centres on the parent: a 600x400 parent at (100,100) and a 250x100 dialog give
			// (275,250).
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			setLocation(bounds.x + (bounds.width - abounds.width) / 2,
				    bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.show();
	}
}
