/*
 * A modal AWT dialog for building a filter condition as free text: the user walks from a starting
 * class through its link attributes, inserts dotted attribute paths, and adds comparison and
 * logical operators with buttons. Two parallel stacks record the walk, holding the classes left
 * behind and the link names followed, so the current class can be restored and full paths rebuilt.
 * Callers must call setStartingClass before showing the dialog, because show() fills the list from
 * currentClass. After the dialog hides, a caller reads isOk/isBack to see which button closed it
 * and getWhere for the text.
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
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Stack;

public class WhereDialog 
extends Dialog 
implements ActionListener, ItemListener, MDRDialog {
	/**
	 * Outcome flags: ok is set by "Avanti>>", back by "<<Indietro", and "Annulla" clears both.
	 */
	boolean ok = false, back = false;
	Frame parent;
	/**
	 * navigation holds the classes left when following a link; currentAttribute holds, in the same
	 * order, the link names followed. Both stacks are recreated in show().
	 */
	Stack navigation = null;
	Stack currentAttribute = null;
	ModelComponent startingClass = null, currentClass;

	/**
	 * Set once addNotify has shifted the components by the insets, so they are not shifted twice.
	 */
	boolean fComponentsAdjusted = false;
    Label filterLabel;
    Button nextButton;
    Button cancelButton;
    List attributeList;
    Button backButton;
    TextArea conditionArea;
    Label attributesLabel;
    Button greaterButton;
    Button lessButton;
    Button greaterEqualButton;
    Button lessEqualButton;
    Button equalButton;
    Button notEqualButton;
    Button andButton;
    Button orButton;
    Button notButton;
    Button openParenButton;
    Button closeParenButton;
    Button arrowButton;

	public WhereDialog(Frame parent, String title, boolean modal){
		this(parent, modal);
		this.setTitle(title);
    }
    
	public WhereDialog(Frame parent, boolean modal){
		super(parent, modal);

		this.parent = parent;
		// The null layout uses absolute bounds measured from the client area; addNotify later
		// offsets them by the frame insets.
		setLayout(null);
		setSize(674,412);
		setBackground(new Color(12632256));
		filterLabel = new Label("Indica le condizioni di filtro:",Label.CENTER);
		filterLabel.setBounds(192,12,284,24);
		add(filterLabel);
		nextButton = new Button();
		nextButton.setLabel("Avanti>>");
		nextButton.setBounds(396,360,72,24);
		nextButton.setBackground(new Color(12632256));
		add(nextButton);
		cancelButton = new Button();
		cancelButton.setLabel("Annulla");
		cancelButton.setBounds(300,360,72,24);
		cancelButton.setBackground(new Color(12632256));
		add(cancelButton);
		attributeList = new List(0);
		add(attributeList);
		attributeList.setBounds(12,84,276,240);
		attributeList.setBackground(new Color(16777215));
		backButton = new Button();
		backButton.setLabel("<<Indietro");
		backButton.setBounds(204,360,72,24);
		backButton.setBackground(new Color(12632256));
		add(backButton);
		conditionArea = new TextArea();
		conditionArea.setBounds(384,84,276,240);
		add(conditionArea);
		attributesLabel = new Label("Attributi:");
		attributesLabel.setBounds(12,60,228,24);
		add(attributesLabel);
		greaterButton = new Button();
		greaterButton.setLabel(">");
		greaterButton.setBounds(300,84,24,24);
		greaterButton.setBackground(new Color(12632256));
		add(greaterButton);
		lessButton = new Button();
		lessButton.setLabel("<");
		lessButton.setBounds(300,120,24,24);
		lessButton.setBackground(new Color(12632256));
		add(lessButton);
		greaterEqualButton = new Button();
		greaterEqualButton.setLabel(">=");
		greaterEqualButton.setBounds(300,156,24,24);
		greaterEqualButton.setBackground(new Color(12632256));
		add(greaterEqualButton);
		lessEqualButton = new Button();
		lessEqualButton.setLabel("<=");
		lessEqualButton.setBounds(300,192,24,24);
		lessEqualButton.setBackground(new Color(12632256));
		add(lessEqualButton);
		equalButton = new Button();
		equalButton.setLabel("=");
		equalButton.setBounds(300,228,24,24);
		equalButton.setBackground(new Color(12632256));
		add(equalButton);
		notEqualButton = new Button();
		notEqualButton.setLabel("!=");
		notEqualButton.setBounds(300,264,24,24);
		notEqualButton.setBackground(new Color(12632256));
		add(notEqualButton);
		andButton = new Button();
		andButton.setLabel("AND");
		andButton.setBounds(336,96,36,24);
		andButton.setBackground(new Color(12632256));
		add(andButton);
		orButton = new Button();
		orButton.setLabel("OR");
		orButton.setBounds(336,132,36,24);
		orButton.setBackground(new Color(12632256));
		add(orButton);
		notButton = new Button();
		notButton.setLabel("NOT");
		notButton.setBounds(336,168,36,24);
		notButton.setBackground(new Color(12632256));
		this.add(notButton);
		openParenButton = new Button();
		openParenButton.setLabel("(");
		openParenButton.setBounds(336,204,36,24);
		openParenButton.setBackground(new Color(12632256));
		add(openParenButton);
		closeParenButton = new Button();
		closeParenButton.setLabel(")");
		closeParenButton.setBounds(336,240,36,24);
		closeParenButton.setBackground(new Color(12632256));
		add(closeParenButton);
		arrowButton = new Button();
		arrowButton.setLabel("->");
		arrowButton.setBounds(300,300,72,24);
		arrowButton.setFont(new Font("DialogInput", 0, 12));
		arrowButton.setBackground(new Color(12632256));
		// Stays disabled until an item other than ".." is selected (see itemStateChanged).
		arrowButton.setEnabled(false);
		add(arrowButton);

		setTitle("Costruisci la condizione di filtro");
		// registrazione eventi
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		greaterButton.addActionListener(this);
		lessButton.addActionListener(this);
		backButton.addActionListener(this);
		greaterEqualButton.addActionListener(this);
		lessEqualButton.addActionListener(this);
		equalButton.addActionListener(this);
		notEqualButton.addActionListener(this);
		andButton.addActionListener(this);
		orButton.addActionListener(this);
		notButton.addActionListener(this);
		openParenButton.addActionListener(this);
		closeParenButton.addActionListener(this);
		arrowButton.addActionListener(this);
		// Action events from a List fire on double-click or Enter and carry the item's text as the
		// command; actionPerformed uses that to navigate.
		attributeList.addActionListener(this);
		attributeList.addItemListener(this);
	}
	
	public void actionPerformed(ActionEvent e){
		String temp;

		if (e.getSource()==attributeList)
			if (e.getActionCommand().startsWith("->")){
				// Skips the three-character "-> " prefix that initializeList adds to link names.
				temp = e.getActionCommand().substring(3);
				currentAttribute.push(temp);
				navigation.push(currentClass);
				// Assumes every attribute listed with "->" is a LinkAttribute, so the cast yields
				// the class at the other end of the link.
				currentClass = ((LinkAttribute)currentClass.getAttribute(temp)).getLink();
				initializeList();
				// The rebuilt list has no selection, so inserting must wait for a new one.
				arrowButton.setEnabled(false);
			}
			else if (e.getActionCommand().equals("..")){
				// ".." only appears when navigation is non-empty, so both stacks hold an entry to
				// pop.
				currentAttribute.pop();
				currentClass = (ModelComponent)navigation.pop();
				initializeList();
			}
			else;
		else if (e.getActionCommand().equals("Avanti>>")){
			ok=true;
			back = false;
			// Hides without disposing, so the caller can still read getWhere and show the dialog
			// again.
			setVisible(false);
		}
		else if (e.getActionCommand().equals("Annulla")){
			ok = back = false;
			quit();
		}
		else if (e.getActionCommand().equals("<<Indietro")){
			back = true;
			ok = false;
			setVisible(false);
		}
		else if (e.getActionCommand().equals("->")){
			// The loop below empties currentAttribute, so a copy is kept and restored afterwards.
			Stack temp1 = (Stack) currentAttribute.clone();
			StringBuffer temp2 = new StringBuffer();
			temp=attributeList.getSelectedItem();
			if (temp.startsWith("->")) 
				temp2.append(new StringBuffer(".").append(temp.substring(3)).toString());
			else
				temp2.append(new StringBuffer(".").append(temp).toString());
			// Each popped name is inserted at the front, so the root-first order is rebuilt:
			// starting at "Order" via "customer" then "address" with "city" selected gives
			// ".city", ".address.city", ".customer.address.city", then
			// "Order.customer.address.city".
			while (!currentAttribute.isEmpty())
				temp2.insert(0, new StringBuffer(".").append(
											(String)currentAttribute.pop()
											 ).toString()
							 );
			temp2.insert(0, startingClass.getName());
			// A single space separates the path from existing text, but no space is added when the
			// area is empty.
			if (conditionArea.getText().equals(""))
				this.conditionArea.append(temp2.toString());
			else 
				conditionArea.append(new StringBuffer(" ").append(temp2.toString()).toString());
			// RIPRISTINA GLI ATTRIBUTI
			currentAttribute = temp1;
		}
		else {
			// Operator and parenthesis buttons append their label after a space.
			conditionArea.append(new StringBuffer(" ").append(e.getActionCommand()).toString());
		}
	}

	public void addNotify(){
		// The size is read before the peer exists, so it is still the client size set in the
		// constructor.
		Dimension size = getSize();
		super.addNotify();
		// Grows the window by the insets and moves each component down and right by them, so the
		// absolute bounds stay inside the decorations.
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
	
	public String getWhere(){
		return this.conditionArea.getText();
	}

	/**
	 * Rebuilds the list for currentClass, with link attributes prefixed "-> " and a ".." entry
	 * whenever there is a class to go back to.
	 */
	void initializeList(){
		Iterator i;
		Attribute temp;

		attributeList.removeAll();
		if (!navigation.isEmpty())
			attributeList.add("..");
		for (i = currentClass.getAllAttributes(); i.hasNext();){
			temp = (Attribute)i.next();
			if (temp instanceof Link)
				attributeList.add(new StringBuffer("-> ").append(temp.getName()).toString());
			else
				attributeList.add(temp.getName());
		}
	}
	
	public boolean isBack(){
		return back;
	}
	
	public boolean isOk(){
		return ok;
	}

	/**
	 * Only ".." disables insertion; any other selection, link or plain attribute, can be inserted
	 * as a path.
	 */
	public void itemStateChanged(ItemEvent e){
		if (e.getSource()==attributeList)
			if (attributeList.getSelectedItem().equals(".."))
				arrowButton.setEnabled(false);
			else 
				arrowButton.setEnabled(true);
	}

	public void quit(){
		setVisible(false);
		dispose();
	}

	void resetSelection(){
		this.conditionArea.setText("");
	}				
	
	/**
	 * The reference comparison clears the condition only when a different class is set, so text
	 * survives reopening with the same class, for example after going back.
	 */
	public void setStartingClass(ModelComponent startingClass){
		if (this.startingClass!=startingClass)
				resetSelection();
		this.startingClass = startingClass;
		currentClass = startingClass;
	}
	
	public void setVisible(boolean b){
		if (b){
			// Centers the dialog on its parent before it appears.
			Rectangle r = getParent().getBounds();
			Rectangle r1 = getBounds();
			setLocation(r.x + (r.width-r1.width)/2, r.y+(r.height-r1.height)/2);
		}
		super.setVisible(b);
	}
	
	/**
	 * AWT's setVisible(true) reaches this method, so each display restarts navigation at
	 * currentClass with empty stacks.
	 */
	public void show(){
		navigation = new Stack();
		currentAttribute = new Stack();
		initializeList();
		super.show();
	}
}
