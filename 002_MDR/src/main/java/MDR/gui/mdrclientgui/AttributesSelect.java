/*
 * Lets the user build a list of result attributes by browsing the model, starting from one
 * ModelComponent. The left list shows the attributes of the class being browsed: links are marked
 * "-> name", and a ".." row leads back up. Double-clicking a link descends into the linked class,
 * and the path taken is kept in two parallel stacks. The -> button turns the highlighted attribute
 * into a dotted path from the starting class and adds it to the right list and to
 * selectedAttributes. Callers set the starting class, show the dialog, then read isOk, isBack and
 * getSelectedAttributes.
 */
package MDR.gui.mdrclientgui;

import MDR.datamodel.Attribute;
import MDR.datamodel.Link;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponent;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class AttributesSelect extends Dialog implements ActionListener, ItemListener, MDRDialog{
	/**
	 * Read after the dialog is hidden: Avanti>> sets only ok, <<Indietro sets only back, and
	 * Annulla leaves both false.
	 */
	boolean ok = false;
	boolean back = false;
	Frame parent;
	/**
	 * navigation holds the classes left behind while descending, and currentAttribute holds the
	 * link names followed. Each step pushes one entry onto each, so both stay the same depth. Both
	 * are created in show, so the list handlers depend on show having run.
	 */
	Stack navigation = null;
	Stack currentAttribute = null;
	ArrayList selectedAttributes;
	// These variables are used for browsing the Meta-Data
	ModelComponent startingClass = null;
	ModelComponent currentClass;
	boolean fComponentsAdjusted = false;
	
	Label label1;
	List list1;
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	List list2;
	Button button5;
	
	//Constructs the dialog with a title
	public AttributesSelect(Frame parent, String title, boolean modal){
		this(parent,modal);
		setTitle(title);
	}
	
	//Constructs the dialog
	public AttributesSelect(Frame parent, boolean modal) {
		super(parent, modal);
		selectedAttributes = new ArrayList();
		this.parent = parent;
		// With no layout manager the setBounds values below are final, which is why addNotify must
		// shift them by the window insets.
		setLayout(null);
		setSize(661,287);
		setBackground(new Color(12632256));
		label1 = new Label("Scegli l'elenco di attributi del risultato:");
		label1.setBounds(12,12,284,24);
		add(label1);
		list1 = new List(0);
		add(list1);
		list1.setBounds(372,36,276,193);
		list1.setBackground(new Color(16777215));
		button1 = new Button();
		button1.setLabel("Avanti>>");
		button1.setBounds(396,240,72,24);
		button1.setBackground(new Color(12632256));
		add(button1);
		button2 = new Button();
		button2.setLabel("Annulla");
		button2.setBounds(300,240,72,24);
		button2.setBackground(new Color(12632256));
		add(button2);
		button3 = new Button();
		button3.setLabel("->");
		button3.setBounds(312,96,36,24);
		button3.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		button3.setBackground(new Color(12632256));
		// Both arrow buttons start disabled; itemStateChanged enables each one once a row in the
		// matching list is picked.
		button3.setEnabled(false);
		add(button3);
		button4 = new Button();
		button4.setLabel("<-");
		button4.setBounds(312,144,36,24);
		button4.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		button4.setBackground(new Color(12632256));
		button4.setEnabled(false);
		add(button4);
		list2 = new List(0);
		add(list2);
		list2.setBounds(12,36,276,193);
		list2.setBackground(new Color(16777215));
		button5 = new Button();
		button5.setLabel("<<Indietro");
		button5.setBounds(204,240,72,24);
		button5.setBackground(new Color(12632256));
		add(button5);
		setTitle("Scegli gli attributi");
		
		//Add listeners
		button1.addActionListener(this);
		button2.addActionListener(this);
		button3.addActionListener(this);
		button4.addActionListener(this);
		button5.addActionListener(this);
		// A java.awt.List fires an ActionEvent on a double-click or Enter, with the item text as
		// its command, and actionPerformed navigates by that text.
		list2.addActionListener(this);
		list1.addItemListener(this);
		list2.addItemListener(this);
	}
	
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource() == list2){
			if(ae.getActionCommand().startsWith("->")){
				// Strips the three-character "-> " prefix, e.g. "-> owner" gives "owner", which is
				// pushed as the next path step and used as the key to reach the linked class.
				String att = ae.getActionCommand().substring(3);
				currentAttribute.push(att);
				navigation.push(currentClass);
				currentClass = ((LinkAttribute)currentClass.getAttribute(att)).getLink();
				initializeList();
				// The list has been refilled and nothing in it is selected, so -> stays disabled
				// until the next pick.
				button3.setEnabled(false);
			}
			else if(ae.getActionCommand().equals("..")){
				// Undoes one descent; both stacks lose one entry and so keep the same depth.
				currentAttribute.pop();
				currentClass = (ModelComponent)navigation.pop();
				initializeList();
			}
		}
		else {
			if(ae.getActionCommand().equals("Avanti>>")){
				// The dialog is only hidden, not disposed, so it and its selection survive if the
				// user returns to this step.
				ok = true;
				back = false;
				setVisible(false);
			}
			else if(ae.getActionCommand().equals("Annulla")){
				ok = false;
				back = false;
				quit();
			}
			else if(ae.getActionCommand().equals("<<Indietro")){
				back = true;
				ok = false;
				setVisible(false);
			}
			else if(ae.getActionCommand().equals("->")){
				// Backup current attribute path
				Stack attribute = (Stack)currentAttribute.clone();
				// Pops come top first, so prepending each name yields root-to-leaf order: with
				// stack [customer, address], selection city and starting class Order, att goes
				// .city, .address.city, .customer.address.city, then Order.customer.address.city.
				StringBuffer att = new StringBuffer();
				// Add selected Attribute to the current attribute
				String last = list2.getSelectedItem();
				// A link row can itself be selected; its name is taken without the arrow.
				if(last.startsWith("->"))
					att.append("."+last.substring(3));
				else
					att.append("."+last);
				// Now i can navigate to get full descriptor
				while(!currentAttribute.isEmpty())
					att.insert(0,"."+(String)currentAttribute.pop());
				// Add in front Model element
				att.insert(0,startingClass.getName());
				// Add final attribute to list
				selectedAttributes.add(att.toString());
				// And show the attribute in the list1
				list1.add(att.toString());
				// Restore current attribute
				currentAttribute = attribute;
			}
			else if(ae.getActionCommand().equals("<-")){
				// With no row selected this is null and nothing happens. Duplicate paths can be
				// added, and both removals drop only the first match, so each click removes one
				// copy.
				String tmp = list1.getSelectedItem();
				if(tmp == null)
					return;
				list1.remove(tmp);
				selectedAttributes.remove(tmp);
				// Disable button4 when no selected attribute is left
				if(list1.getItemCount() == 0)
					button4.setEnabled(false);
			}
		}
	}
	
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		
		super.addNotify();
		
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
	
	public ArrayList getSelectedAttributes(){
		return selectedAttributes;
	}
	
	// Initialize list with attributes of currentClass
	void initializeList(){
		list2.removeAll();
		// The ".." row appears only after some descent, so at the starting class there is no way
		// up.
		if (!navigation.isEmpty())
			list2.add("..");
		Iterator i = currentClass.getAllAttributes();
		while(i.hasNext()){
			Attribute a = (Attribute)i.next();
			// Links get the "-> " prefix that actionPerformed tests for; other attributes are
			// shown by bare name.
			if(a instanceof Link)
				list2.add(new StringBuffer("-> ").append(a.getName()).toString());
			else
				list2.add(a.getName());
		}
	}
	
	public boolean isBack(){
		return back;
	}
	
	public boolean isOk(){
		return ok;
	}
	
	// Handles list item selections
	public void itemStateChanged(ItemEvent ie){
		if(ie.getSource() == list2){
			// Picking ".." disables ->, so the parent marker never becomes part of a path.
			if(list2.getSelectedItem().equals(".."))
				button3.setEnabled(false);
			else
				button3.setEnabled(true);
		}
		else if(ie.getSource() == list1){
			// Any item event from the right list enables <-; it is disabled again only when that
			// list empties or the selection is reset.
			button4.setEnabled(true);
		}
	}
	
	public void quit(){
		setVisible(false);
		dispose();
	}
	
	void resetSelection(){
		// A new list instead of a cleared one, so a list returned earlier by getSelectedAttributes
		// keeps its old contents.
		selectedAttributes = new ArrayList();
		list1.removeAll();
		button3.setEnabled(false);
		button4.setEnabled(false);
	}
	
	public void setStartingClass(ModelComponent c){
		// Compared by reference: passing the same object again keeps the earlier selection, while
		// a different one clears it.
		if(startingClass != c){
			resetSelection();
		}
		startingClass = c;
		currentClass = c;
	}
		
	public void setVisible(boolean b) {
		if (b) 
			{
				// Centres the dialog on its owner with integer division, e.g. an owner at 100,100
				// sized 800x600 and a 661x287 dialog give 169,256.
				Rectangle r = getParent().getBounds();
				Rectangle s = getBounds();
				setLocation(r.x + (r.width - s.width) / 2, 
							r.y + (r.height - s.height) / 2);
			}
		super.setVisible(b);
	}
	
	public void show(){
		// Each call restarts browsing at startingClass with empty stacks, while list1 keeps its
		// entries. The stacks must exist before initializeList reads navigation.
		navigation = new Stack();
		currentAttribute = new Stack();
		currentClass = startingClass;
		initializeList();
		super.show();
	}
}
