/*
 * A fixed-layout AWT window with a list of items, four buttons and a read-only result area, all
 * placed at absolute positions. It does no work itself: every button and list event goes to the
 * listener passed to the constructor. That listener fills and queries the window through
 * addToList, resetList, getSelected and addToResult.
 */
package MDR.gui.repositorygui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.EventListener;

public class RepositoryGUI extends Frame{
	boolean fComponentsAdjusted = false;
	List itemList;
    Button showButton;
    Button deleteButton;
    Button refreshButton;
    Button exitButton;
    TextArea resultText;

	public RepositoryGUI(){
		// The cast selects the EventListener constructor; AWT ignores null listeners, so a window
		// built this way, as in main, shows but does not respond.
		this((EventListener)null);
	}
	
	public RepositoryGUI(String title){
		this();
		this.setTitle(title);
	}

	/**
	 * The argument must implement both ActionListener and ItemListener, otherwise the casts below
	 * throw ClassCastException.
	 */
	public RepositoryGUI(EventListener parent){
		this.setLayout(null);
		setSize(541,477);
		setBackground(new Color(12632256));
		itemList = new List(0);
		add(itemList);
		itemList.setBounds(72,36,408,156);
		itemList.setBackground(new Color(16777215));
		showButton = new Button();
		showButton.setLabel("Visualizza");
		showButton.setBounds(72,216,96,24);
		showButton.setBackground(new Color(12632256));
		add(showButton);
		deleteButton = new Button();
		deleteButton.setLabel("Cancella");
		deleteButton.setBounds(180,216,96,24);
		deleteButton.setBackground(new Color(12632256));
		add(deleteButton);
		refreshButton = new Button();
		refreshButton.setLabel("Aggiorna");
		refreshButton.setBounds(288,216,96,24);
		refreshButton.setBackground(new Color(12632256));
		add(refreshButton);
		exitButton = new Button();
		exitButton.setLabel("Esci");
		exitButton.setBounds(396,216,96,24);
		exitButton.setBackground(new Color(12632256));
		add(exitButton);
		resultText = new TextArea();
		resultText.setBounds(72,276,408,168);
		add(resultText);
		resultText.setEditable(false);

		setTitle("Repository");

		// registrazione eventi
		showButton.addActionListener((ActionListener)parent);
		deleteButton.addActionListener((ActionListener)parent);
		refreshButton.addActionListener((ActionListener)parent);
		exitButton.addActionListener((ActionListener)parent);
		itemList.addItemListener((ItemListener)parent);
	}
	
	/**
	 * Once only, enlarges the frame by its insets and shifts every component by them, so the
	 * absolute bounds from the constructor fall inside the decorations.
	 */
	public void addNotify()	{
		Dimension size = getSize();
		super.addNotify();

		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++){
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void addToList(String s){
		itemList.add(s);
	}
	
	/**
	 * Replaces the whole result text rather than appending to it.
	 */
	public void addToResult(String s){
		resultText.setText(s);
	}

	/**
	 * Returns -1 when no item is selected.
	 */
	public int getSelected(){
		return itemList.getSelectedIndex();
	}
	
	public static void main(String args[]){
		(new RepositoryGUI()).setVisible(true);
	}

	public void quit(){
		setVisible(false);	// hide the Frame
		dispose();			// free the system resources
	}

	public void resetList(){
		itemList.removeAll();
	}
	
	/**
	 * Each time the frame is shown it is moved to a fixed position near the screen's top-left
	 * corner.
	 */
	public void setVisible(boolean b){
		if (b) 
			setLocation(50, 50);
		super.setVisible(b);
	}
}
