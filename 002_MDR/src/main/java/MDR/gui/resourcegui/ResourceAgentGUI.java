/*
 * Lays out the subscription list above a read-only text area and two buttons. The owner fills the
 * list with addToList, shows the chosen entry's text with addToQuery, and clears both with
 * resetList.
 */
package MDR.gui.resourcegui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.EventListener;

/**
 * Finestra di un agente risorsa: l'elenco delle interrogazioni sottoscritte e
 * il testo di quella scelta. La lista e i bottoni "Aggiorna" ed "Esci" sono
 * notificati all'ascoltatore indicato (ActionListener e ItemListener).
 */
public class ResourceAgentGUI extends Frame {

	List list;
	TextArea queryArea;

	/**
	 * The one listener is cast to ActionListener for both buttons and to ItemListener for the
	 * list, so it must implement both or construction fails with a ClassCastException.
	 */
	public ResourceAgentGUI(EventListener listener) {
		setLayout(null);
		setSize(460, 400);
		setBackground(new Color(12632256));
		setTitle("Agente risorsa");
		Label l = new Label("Sottoscrizioni:");
		l.setBounds(20, 35, 200, 20);
		add(l);
		list = new List();
		list.setBounds(20, 58, 420, 140);
		add(list);
		l = new Label("Interrogazione:");
		l.setBounds(20, 205, 200, 20);
		add(l);
		queryArea = new TextArea();
		queryArea.setEditable(false);
		queryArea.setBounds(20, 228, 420, 120);
		add(queryArea);
		Button b = new Button("Aggiorna");
		b.setBounds(250, 358, 90, 28);
		b.addActionListener((ActionListener) listener);
		add(b);
		b = new Button("Esci");
		b.setBounds(350, 358, 90, 28);
		b.addActionListener((ActionListener) listener);
		add(b);
		list.addItemListener((ItemListener) listener);
	}

	public int getSelected() {
		// Returns -1 when no entry is selected.
		return list.getSelectedIndex();
	}

	public void addToList(String s) {
		list.add(s);
	}

	public void resetList() {
		list.removeAll();
		queryArea.setText("");
	}

	public void addToQuery(String s) {
		// Replaces the whole text rather than appending to it.
		queryArea.setText(s);
	}

	public void quit() {
		setVisible(false);
		dispose();
	}
}
