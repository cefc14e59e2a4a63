/*
 * Builds an AWT settings dialog with three file-path fields, a port field and Ok/Annulla buttons,
 * all placed on a GridBagLayout. The fields are filled through setFields and read back through the
 * getters, and isOk tells whether the dialog was closed through Ok. Every button click arrives at
 * actionPerformed, which dispatches on the action command, so each button's label also serves as
 * its command string. The three chooser buttons open a FileDialog and write the chosen path into
 * the field on the same row.
 */
package MDR.gui.usergui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CfgDialog extends Dialog implements ActionListener {
	/**
	 * Starts false, is set true by Ok and false by Annulla, so closing the dialog any other way
	 * leaves whatever value it last held.
	 */
	boolean  ok = false;
	/**
	 * Owner frame, also used as the owner of every FileDialog opened by the chooser buttons.
	 */
	Frame     parent;
	/**
	 * Makes addNotify apply the inset adjustment only once, even if the peer is created again
	 * after a dispose and a new show.
	 */
	boolean    fComponentsAdjusted = false;
	Label   label1;
	TextField textField1;
	Button    button1;
	Label   label2;
	TextField textField2;
	Button    button2;
	Label   label3;
	TextField textField3;
	Button    button3;
	Label   label4;
	TextField textField4;
	Button    button8;
	Button    button9;
	
	/**
	 * Builds everything through the other constructor, then replaces the "Configura" title it sets
	 * with the given title.
	 */
	public CfgDialog(Frame frame, String title, boolean modal) {
		this(frame, modal);
		setTitle(title);
	}

	/**
	 * Creates each component, places it on a grid of rows 0–4 and columns 0–6, and registers this
	 * dialog as listener of the five buttons. The text fields have no listener, so their contents
	 * are read only when a getter is called.
	 */
	public CfgDialog(Frame frame, boolean modal) {
		super(frame, modal);
		GridBagConstraints gridBagConstraints1;
		parent = frame;
		setLayout(new GridBagLayout());
		// Goes through the overridden setVisible, but with false it skips the centering step.
		setVisible(false);
		// Size before insets, which addNotify adds once the peer exists.
		setSize(525, 227);
		setBackground(new java.awt.Color(12632256));
		// Row 0 holds a label in column 0, a field spanning columns 3–5 and a chooser button in
		// column 6; rows 1 and 2 repeat this pattern.
		label1 = new Label("Agente repository: ");
		label1.setBounds(12, 12, 108, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 12, 0, 0);
		gridBagConstraints1.ipadx = -7;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(label1, gridBagConstraints1);
		add(label1);
		textField1 = new TextField();
		textField1.setBounds(180, 12, 204, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 0);
		// With fill NONE the field does not stretch, and ipadx makes it at least 180 pixels wider
		// than its minimum width.
		gridBagConstraints1.ipadx = 180;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(textField1, gridBagConstraints1);
		add(textField1);
		button1 = new Button();
		// This label is also the action command that actionPerformed matches, so changing one
		// without the other leaves the button doing nothing; the same holds for the other four
		// buttons.
		button1.setLabel("Scegli Ag. rep.");
		button1.setBounds(408, 12, 96, 24);
		button1.setBackground(new java.awt.Color(12632256));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 21);
		gridBagConstraints1.ipadx = 4;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button1, gridBagConstraints1);
		add(button1);
		label2 = new Label("Agente profilo:  ");
		label2.setBounds(12, 48, 108, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 12, 0, 0);
		gridBagConstraints1.ipadx = 10;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(label2, gridBagConstraints1);
		add(label2);
		textField2 = new TextField();
		textField2.setBounds(180, 48, 204, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 0);
		gridBagConstraints1.ipadx = 180;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(textField2, gridBagConstraints1);
		add(textField2);
		button2 = new Button();
		button2.setLabel("Scegli Ag. prof.");
		button2.setBounds(408, 48, 96, 24);
		button2.setBackground(new java.awt.Color(12632256));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 21);
		gridBagConstraints1.ipadx = 1;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button2, gridBagConstraints1);
		add(button2);
		label3 = new Label("Agente query:");
		label3.setBounds(12, 84, 132, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 12, 0, 0);
		gridBagConstraints1.ipadx = 44;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(label3, gridBagConstraints1);
		add(label3);
		textField3 = new TextField();
		textField3.setBounds(180, 84, 204, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 0);
		gridBagConstraints1.ipadx = 180;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(textField3, gridBagConstraints1);
		add(textField3);
		button3 = new Button();
		button3.setLabel("Scegli Ag. query");
		button3.setBounds(408, 84, 96, 24);
		button3.setBackground(new java.awt.Color(12632256));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 21);
		gridBagConstraints1.ipadx = -5;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button3, gridBagConstraints1);
		add(button3);
		// Row 3 holds the port, with no chooser button; its text must parse as an int for
		// getServerPort.
		label4 = new Label("Porta di ascolto:");
		label4.setBounds(12, 120, 144, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 12, 0, 0);
		gridBagConstraints1.ipadx = 42;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(label4, gridBagConstraints1);
		add(label4);
		textField4 = new TextField();
		textField4.setBounds(180, 120, 204, 24);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 12, 24, 0, 0);
		gridBagConstraints1.ipadx = 180;
		gridBagConstraints1.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(textField4, gridBagConstraints1);
		add(textField4);
		// Ok sits in column 3 and Annulla in column 4 of row 4, and the bottom inset of 35 leaves
		// a margin under them.
		button8 = new Button();
		button8.setLabel("Ok");
		button8.setBounds(156, 168, 60, 24);
		button8.setFont(new Font("Dialog", 0, 14));
		button8.setBackground(new java.awt.Color(12632256));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 24, 0, 35, 0);
		gridBagConstraints1.ipadx = 28;
		((GridBagLayout)getLayout()).setConstraints(button8, gridBagConstraints1);
		add(button8);
		button9 = new Button();
		button9.setLabel("Annulla");
		button9.setBounds(276, 168, 61, 24);
		button9.setFont(new Font("Dialog", 0, 14));
		button9.setBackground(new java.awt.Color(12632256));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets ( 24, 60, 35, 0);
		((GridBagLayout)getLayout()).setConstraints(button9, gridBagConstraints1);
		add(button9);
		setTitle("Configura");
		
		// Listeners are added only after every component exists.
		button1.addActionListener(this);
		button2.addActionListener(this);
		button3.addActionListener(this);
		button8.addActionListener(this);
		button9.addActionListener(this);
	}

	/**
	 * None of the buttons sets an explicit command, so AWT reports each button's label as its
	 * command. Ok and Annulla record the outcome in ok before quit, so isOk is valid once the
	 * dialog is gone.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals("Ok")) {
			ok = true;
			quit();
		}
		else if (actionEvent.getActionCommand().equals("Annulla")) {
			ok = false;
			quit();
		}
		else if (actionEvent.getActionCommand().equals("Scegli Ag. rep.")) {
            // A FileDialog opens in LOAD mode and is modal, so setVisible returns only after the
            // user picks or cancels. On cancel getDirectory or getFile is null and the field keeps
            // its old text.
            FileDialog fd = new FileDialog(parent, "Scegli l'agente");
            fd.setVisible(true);
			String dir = fd.getDirectory();
			if( dir != null )
			{
				// The path is formed by plain concatenation, e.g. "/opt/agents/" + "a.jar" gives
				// "/opt/agents/a.jar".
				String file = fd.getFile();
				if( file != null )
					textField1.setText(dir+file);
			}
			// A new FileDialog is created on each click and its native resources are released
			// here.
			fd.dispose();
		}
		else if (actionEvent.getActionCommand().equals("Scegli Ag. prof.")) {
            // Same flow as the repository chooser, writing into textField2.
            FileDialog fd = new FileDialog(parent, "Scegli l'agente");
            fd.setVisible(true);
			String dir = fd.getDirectory();
			if( dir != null )
			{
				String file = fd.getFile();
				if( file != null )
					textField2.setText(dir+file);
			}
			fd.dispose();
		}
		else if (actionEvent.getActionCommand().equals("Scegli Ag. query")) {
            // Same flow again, writing into textField3.
            FileDialog fd = new FileDialog(parent, "Scegli l'agente");
            fd.setVisible(true);
			String dir = fd.getDirectory();
			if( dir != null )
			{
				String file = fd.getFile();
				if( file != null )
					textField3.setText(dir+file);
			}
			fd.dispose();
		}
	}

    // Grows the dialog by its insets once and shifts all components accordingly
    public void addNotify()
	{
        Point point0;
        // The size is read before super.addNotify because insets are known only after the peer
        // exists.
        Dimension dimension1 = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // For example, with insets of 4 left, 4 right, 23 top and 4 bottom, 525x227 becomes
        // 533x254, and the loop below moves every component 4 right and 23 down.
        setSize(insets().left + insets().right + dimension1.width, insets().top + insets().bottom + dimension1.height);
        Component componenti[] = getComponents();
        for (int i = 0; i < componenti.length; i++)
		{
            point0 = componenti[i].getLocation();
            point0.translate(insets().left, insets().top);
            componenti[i].setLocation(point0);
        }
        fComponentsAdjusted = true;
    }

    /**
     * Returns the text unchanged, possibly empty; it stays readable after quit because AWT text
     * components keep their text when the peer is released.
     */
    public String getRepFinder() {
		return textField1.getText();
	}

    /**
     * Throws NumberFormatException when the field is empty, holds spaces or is not a decimal int,
     * e.g. "80a".
     */
    public int getServerPort() {
		return Integer.parseInt(textField4.getText());
	}

    public String getUserAgent() {
		return textField2.getText();
	}

    public String getUserQueryAgent() {
		return textField3.getText();
	}

    public boolean isOk() {
		return ok;
	}

    /**
     * Hiding first ends the blocking setVisible(true) of a modal dialog; dispose then frees the
     * peer, and a later show recreates it through addNotify.
     */
    public void quit() {
		setVisible(false);
		dispose();
	}

    public void setFields(String repFinder, String userAgent, String userQueryAgent, int serverPort)
	{
		textField1.setText(repFinder);
		textField2.setText(userAgent);
		textField3.setText(userQueryAgent);
		// The port is written in decimal, so getServerPort returns the same value unless the user
		// edits it.
		textField4.setText(String.valueOf(serverPort));
	}

    // Centers the dialog over its parent when shown
    public void setVisible(boolean flag) {
		if (flag)
		{
			// For example, a parent at x=100 with width 800 and this dialog of width 525 gives x =
			// 100 + (800-525)/2 = 237, using integer division; a dialog wider than its parent gets
			// a negative offset.
			Rectangle rectangle0 = getParent().getBounds();
			Rectangle rectangle1 = getBounds();

			setLocation(rectangle0.x + (rectangle0.width - rectangle1.width) / 2, rectangle0.y + (rectangle0.height - rectangle1.height) / 2);
			}
		// Reached for both true and false, so hiding skips only the centering step.
		super.setVisible(flag);
	}
}
