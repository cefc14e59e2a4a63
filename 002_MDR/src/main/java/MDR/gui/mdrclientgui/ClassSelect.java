/*
 * Lets the user pick one starting class name from a list filled by setClasses. Picking a row
 * records the name and enables Avanti>>. Avanti>> then hides the dialog with ok set, while Annulla
 * disposes it with ok false. Callers read isOk and getSelectedClass afterwards; isBack is always
 * false because this dialog has no way back.
 */
package MDR.gui.mdrclientgui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

public class ClassSelect extends Dialog implements ItemListener, ActionListener, MDRDialog{
	
	boolean ok = false;
	Frame parent;
	/**
	 * Holds the text of the row picked last; it stays null until itemStateChanged runs.
	 */
	String selectedClass;
	
	boolean fComponentsAdjusted = false;
	
	Label label1;
	List list1;
	Button button1;
	Button button2;
	
	
	//Constructs the dialog with a title
	public ClassSelect(Frame parent,String title, boolean modal){
		this(parent,modal);
		setTitle(title);
	}
	
	//Constructs the dialog
	public ClassSelect(Frame parent, boolean modal) {
		super(parent, modal);
		
		this.parent = parent;
		
		GridBagConstraints gbc;
		
		// GridBagLayout sets the component bounds when the dialog is laid out, so the setBounds
		// calls below only give starting positions.
		setLayout(new GridBagLayout());
		setSize(180,206);
		setBackground(new Color(12632256));
		
		label1 = new Label("Scegli la classe iniziale:");
		label1.setBounds(12,12,156,24);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(12,12,0,12);
		gbc.ipadx = 11;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(label1, gbc);
		add(label1);
		
		list1 = new List(0);
		list1.setBounds(12,36,156,120);
		list1.setBackground(new Color(16777215));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,12,0,12);
		gbc.ipadx = 32;
		gbc.ipady = 56;
		((GridBagLayout)getLayout()).setConstraints(list1, gbc);
		add(list1);
		button1 = new Button();
		button1.setLabel("Avanti>>");
		button1.setBounds(12,168,72,24);
		button1.setBackground(new Color(12632256));
		// Starts disabled, so Avanti>> cannot be pressed before a class has been picked and
		// selectedClass has been set.
		button1.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,12,14,0);
		gbc.ipadx = 12;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button1, gbc);
		add(button1);
		button2 = new Button();
		button2.setLabel("Annulla");
		button2.setBounds(96,168,72,24);
		button2.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12,12,14,12);
		gbc.ipadx = 17;
		gbc.ipady = 1;
		((GridBagLayout)getLayout()).setConstraints(button2, gbc);
		add(button2);
		setTitle("Scegli la classe");
	
		//Add listeners
		button1.addActionListener(this);
		button2.addActionListener(this);
		list1.addItemListener(this);
	}
	
	public void actionPerformed(ActionEvent ae){
		// Buttons are matched by label, which is their default action command.
		if(ae.getActionCommand().equals("Avanti>>")){
			ok = true;
			// The dialog is only hidden, not disposed, so the filled list and the selection remain
			// if it is shown again.
			setVisible(false);
		}
		else if(ae.getActionCommand().equals("Annulla")){
			ok = false;
			quit();
		}
	}
	
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();
		
		// The size read before the peer existed is widened by the border insets only once, e.g.
		// 180x206 with side insets of 4 and top/bottom insets of 23/4 becomes 188x233, and each
		// child then moves by the left and top insets.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top +
			insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	
	public String getSelectedClass(){
		return selectedClass;
	}
	
	public boolean isBack(){
		// Always false, since this dialog offers no <<Indietro button.
		return false;
	}
	
	public boolean isOk(){
		return ok;
	}
	
	//Handles the event when user selects one class
	public void itemStateChanged(ItemEvent ie){
		button1.setEnabled(true);
		// Each item event overwrites selectedClass with the row selected at that moment.
		selectedClass = list1.getSelectedItem();
	}
	
	public void quit(){
		setVisible(false);
		dispose();
	}
	
	public void setClasses(ArrayList classes){
		// Appends without clearing, so calling this twice lists every class twice; each element
		// must be a String, or the cast fails.
		for(int i=0;i< classes.size();i++)
			list1.add((String)classes.get(i));
	}
	
	public void setVisible(boolean b) {
		if (b) 
		{
			// Centres the dialog on its owner with integer division of the size differences before
			// showing it.
			Rectangle r = getParent().getBounds();
			Rectangle s = getBounds();
			setLocation(r.x + (r.width - s.width) / 2, 
						r.y + (r.height - s.height) / 2);
		}
		super.setVisible(b);
	}
}
