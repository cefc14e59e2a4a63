/*
 * Shows an Activity Manager window with a list labelled "Query cache:", a read-only text area and
 * four buttons, all placed by a GridBagLayout. The window handles none of its own events. The
 * listener passed to the constructor receives every button press and list selection. That listener
 * then drives the window back through addToList, removeFromList, resetList, getSelected, view,
 * error and quit.
 */
package MDR.gui.activitygui;

import MDR.gui.ErrorDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.EventListener;

public class ActivityManagerGUI extends Frame {
	// Used for addNotify check.
	boolean fComponentsAdjusted = false;
	List list1;
	Label label1;
	TextArea textArea1;
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	
	//Construct the frame
	public ActivityManagerGUI() {
		// AWT ignores null listeners, so a window built this way reacts to no button or list
		// event.
		this((EventListener)null);
	}
	
	//Construct the frame with a title
	public ActivityManagerGUI(String s){
		// The full window is built first; the title set next replaces the default "Activity
		// Manager".
		this();
		setTitle(s);
	}
	//Construct the frame
	public ActivityManagerGUI(EventListener listener) {
		// The listener must implement both ActionListener and ItemListener, because it is cast to
		// each at the end; a non-null listener of any other type fails there with a
		// ClassCastException after all components are built.
		setLayout(new GridBagLayout());
		setSize(675,436);
		setBackground(new Color(12632256));
		list1 = new List(0);
		list1.setBounds(24,36,612,168);
		list1.setBackground(new Color(16777215));
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 6;
		gbc.gridheight = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(36,24,0,39);
		// Internal padding makes the list at least 488 pixels wider and 104 pixels taller than its
		// minimum size.
		gbc.ipadx = 488;
		gbc.ipady = 104;
		((GridBagLayout)getLayout()).setConstraints(list1, gbc);
		add(list1);
		label1 = new Label("Query cache:");
		label1.setBounds(24,0,100,40);
		label1.setFont(new Font("Dialog", Font.PLAIN, 14));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,24,0,0);
		gbc.ipadx = 1;
		gbc.ipady = 16;
		((GridBagLayout)getLayout()).setConstraints(label1, gbc);
		add(label1);
		textArea1 = new TextArea();
		textArea1.setEditable(false);
		textArea1.setBounds(24,264,612,144);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 6;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(24,24,28,39);
		gbc.ipadx = 172;
		gbc.ipady = -26;
		((GridBagLayout)getLayout()).setConstraints(textArea1, gbc);
		add(textArea1);
		button1 = new Button();
		button1.setLabel("Visualizza");
		button1.setBounds(48,216,84,24);
		button1.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,48,0,0);
		gbc.ipadx = 16;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button1, gbc);
		add(button1);
		button2 = new Button();
		button2.setLabel("Aggiorna");
		button2.setBounds(204,216,84,24);
		button2.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,72,0,0);
		gbc.ipadx = 21;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button2, gbc);
		add(button2);
		button3 = new Button();
		button3.setLabel("Esci");
		button3.setBounds(528,216,84,24);
		button3.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,72,0,0);
		gbc.ipadx = 46;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button3, gbc);
		add(button3);
		button4 = new Button();
		button4.setLabel("Configura");
		button4.setBounds(372,216,84,23);
		button4.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,84,0,0);
		gbc.ipadx = 16;
		((GridBagLayout)getLayout()).setConstraints(button4, gbc);
		add(button4);
		setTitle("Activity Manager");
		
		// Add listener
		button1.addActionListener((ActionListener)listener);
		button2.addActionListener((ActionListener)listener);
		button3.addActionListener((ActionListener)listener);
		button4.addActionListener((ActionListener)listener);
		list1.addItemListener((ItemListener)listener);
	}

	// Overridden to shift the components by the frame insets
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		// The size was read before the peer existed, so it still holds the intended client size;
		// the border insets are only known after super.addNotify.
		super.addNotify();
		
		// Guard so that the enlargement and shift happen at most once per frame object.
		if (fComponentsAdjusted) {
			return;
		}

		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top +
			insets().bottom + d.height);
		// The frame has just grown by the insets, e.g. 675x436 with insets left 4, right 4, top
		// 23, bottom 4 becomes 683x463; each child is now moved right by left and down by top so
		// it keeps its place inside the client area.
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void addToList(String item){
		list1.add(item);
	}

	public void error(String msg){
		// A new ErrorDialog is built for every message, with this frame passed as its first
		// argument.
		new ErrorDialog(this,true,msg).setVisible(true);
	}

	public int getSelected(){
		// Returns -1 when no row is selected, so check the result before handing it to
		// removeFromList.
		return list1.getSelectedIndex();
	}

	public void quit(){
		setVisible(false);
		dispose();
	}

	public void removeFromList(int index){
		list1.remove(index);
	}

	public void resetList(){
		list1.removeAll();
	}

	public void setVisible(boolean b) {
		// Each time the frame is shown it is first moved to screen position 50,50, so a position
		// chosen by dragging is not kept across hide and show.
		if(b)
			setLocation(50, 50);
	   
		super.setVisible(b);
	}

	public void view(String s){
		textArea1.setText(s);
	}
}
