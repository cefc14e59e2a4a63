package MDR.gui.mdrclientgui;

import MDR.datamodel.AttributeInstance;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.Link;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponentInstance;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Browses a query result as a list. The navigation stack holds the root class name (a String) at
 * the bottom, then one ModelComponentInstance for each link followed.
 */
public class ResultBrowser extends Dialog implements ActionListener {
    /**
     * Created in show(), so show() must run before any list event arrives.
     */
    Stack navigation=null;
    Stack currentAttribute=null;
    DataModelInstance result;

    ModelComponentInstance currentClass=null;

    /**
     * Class name of each root instance, in the order of the list lines written by initialize.
     */
    ArrayList rootNames=new ArrayList();

    int mode;

    final static int GENERAL=1;
    final static int SPECIFIC=2;

  
  boolean fComponentsAdjusted = false;
    
    public ResultBrowser(Frame parent, String title, boolean modal){
	this(parent, modal);
	this.setTitle(title);
    }

  public ResultBrowser (Frame parent, boolean modal) {
    super(parent, modal);
    /*{{INIT_CONTROLS*/
    setLayout(null);
    setSize(652,523);    
    setBackground(new Color(12632256));
    list1 = new java.awt.List(0);
    add(list1);
    list1.setBounds(24,48,600,420);
    list1.setBackground(new Color(16777215));
    button1 = new java.awt.Button();
    button1.setLabel("Ok");
    add(button1);
    button1.setBounds(312,480,41,24);
    button1.setBackground(new Color(12632256));
    textField1 = new java.awt.TextField();
    textField1.setEditable(false);
    add(textField1);
    textField1.setBounds(24,12,600,28);
    setTitle("Risultato");
    /*}}*/

    
    button1.addActionListener(this);
    list1.addActionListener(this);
  }


  public void actionPerformed(ActionEvent e) {
      if(e.getSource()==list1) {
	  // un elemento della lista e' stato selezionato
	  
	  if(mode==GENERAL) {
	      // sono nella modalita' generale: quindi sono al primo livello
	      // la lista contiene solo erlementi radice del modello
	      // in selectedItem c'e' l'identificatore di uno dei primo livello
	      String selectedItem=list1.getSelectedItem().substring(3);
	      // The substring above strips the "-> " prefix written by initialize. path is the class
	      // name that initialize recorded for the selected line.
	      String path=(String)rootNames.get(list1.getSelectedIndex());
	      textField1.setText(path+": "+selectedItem);
	      mode=SPECIFIC;
	      currentClass=result.getFromIndex(path,selectedItem);
	      // The String pushed here is what tells the ".." handler it is back at the top level.
	      navigation.push(path);
	      initialize();
	  } else {
	      // sono nella modalita' specifica: la lista contiene 
	      // il contenuto di un elemento
	      String selected=list1.getSelectedItem();

	      if(selected.equals("..")) {
		  // si deve uscire da una classe
		  Object o=navigation.pop();
		  if(o instanceof String) {
		      // sono al livello superiore
		      mode=GENERAL;
		      initialize();
		  } else {
		      currentClass=(ModelComponentInstance)o;
		      // Cuts the breadcrumb back to the last '-', which drops the last "->attr: id".
		      // Example: "Persona: p1->auto: a7" becomes "Persona: p1".
		      textField1.setText(textField1.getText().substring(0,textField1.getText().lastIndexOf("->")));
		      initialize();
		  }
	      } else if (selected.startsWith(" ->")) {
		  // vado in una nuova classe
		  String identifier=selected.substring(4);
		  // recupero il link tramite la linea 
		  // precedente
		  int index=list1.getSelectedIndex()-1;
		  // Multi-valued entries (" -> id") carry no attribute name. This walks upward to the
		  // nearest line with ':', which initialize always writes as the "attr:" header above each
		  // group.
		  boolean trovato=false;
		  String line="";
		  while(trovato==false) {
		      line=list1.getItem(index);
		      if(line.indexOf(':')!=-1)
			  trovato=true;
		      else 
			  index--;
		  }
		  // la linea con i ':' ha la forma 
		  // attrName:". Se il valore e' uno solo
		  // altrimenti mi serve il nome dell'attributo
		  String attrName=line.substring(0,line.indexOf(':'));
		  // ora mi ricavo il nome della classe 
		  System.out.println("AttrName: "+attrName);
		  // Only Link attributes produce " ->" lines, so this cast matches what initialize wrote.
		  Link link=(Link)currentClass.getAttribute(attrName);
		  // ora salvo su uno stack le classi
		  System.out.println("Link: "+link);
		  navigation.push(currentClass);
		  String className=link.getLink().getName();
		  System.out.println("ClassName: "+className);
		  // ora vado alla nuova classe
		  currentClass=result.getFromIndex(className,identifier);
		  System.out.println("Class: "+currentClass);
		  // aggiorno la stringa
		  textField1.setText(textField1.getText()+"->"+attrName+": "+identifier);
		  initialize();
	      } else if (selected.indexOf(':')!=-1 && !selected.endsWith(":")) {
		// deve essere un link: attr: ->identifier
		String attrName=selected.substring(0,selected.indexOf(':'));
		// Skips ": ". Example: "auto: ->a7" gives rest "->a7" and identifier "a7". Plain values
		// and placeholder links don't start with "->", so clicking them does nothing. Headers
		// ending in ':' are excluded above.
		String rest=selected.substring(selected.indexOf(':')+2);
		if (rest.startsWith("->")) {
		    String identifier=rest.substring(2);
		    // mi salvo la classe attuale
		    Link link=(Link)currentClass.getAttribute(attrName);
		    // ora salvo su uno stack le classi
		    navigation.push(currentClass);
		    String className=link.getLink().getName();
		    // ora vado alla nuova classe
		    currentClass=result.getFromIndex(className,identifier);
		    // aggiorno la stringa
		    textField1.setText(textField1.getText()+"->"+attrName+": "+identifier);
		    initialize();
		}
	      }
	  }
      } else if (e.getActionCommand().equals("Ok")) {
	  this.quit();
      }
  }
  
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    super.addNotify();

    if (fComponentsAdjusted) return;

    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
  }


  /**
   * Rebuilds the list for the current mode. The line formats here must stay in step with the
   * parsing in actionPerformed.
   */
  void initialize() {
      list1.removeAll();
      if(mode==GENERAL) {
	  rootNames.clear();
	  Iterator iterator=result.getAllRootInstances();
	  while(iterator.hasNext()) {
	      ArrayList ele=(ArrayList)iterator.next();
	      Iterator elementi=ele.iterator();
	      while(elementi.hasNext()) {
		  ModelComponentInstance classe=(ModelComponentInstance)elementi.next();
		  String key=classe.getIdentifierValue();
		  list1.add("-> "+key);
		  rootNames.add(classe.getName());
		  // Leaves the name of the last root instance listed. actionPerformed uses the name
		  // recorded for the selected line as the class for lookup.
		  textField1.setText(classe.getName());
	      }
	  }
      } else {
	  // insert the item used to go back up one level
	  list1.add("..");
	  Iterator iterator=currentClass.getAllAttributes();
	  while(iterator.hasNext()) {
	      AttributeInstance a=(AttributeInstance)iterator.next();
	      
	      // Attributes with no values are left out entirely.
	      if(a.getValuesCount()==0) continue;
	      else if(a.getValuesCount()==1) {
		  // attr: , attr: link
		  if(a instanceof Link) {
		      // un solo link: attr: ->
		      if (((Link)a).isPlaceHolder()) {
			  // un solo place holder: attr: 
			  list1.add(a.getName()+": "+a.getValue(0));
		      } else {
			  // un solo reale link: attr: ->
			  ModelComponentInstance aclass=(ModelComponentInstance)a.getValue(0);
			  list1.add(a.getName()+": "+"->"+aclass.getIdentifierValue());
		      }
		  } else {
		      // e' un attributo, attr: 
		      list1.add(a.getName()+": "+a.getValue(0)); 
		  }
	      } else {
		  // attributo con piu' valori, attr:
		  list1.add(a.getName()+":");
		  Iterator internalValues=a.getAllValues();
		  while(internalValues.hasNext()) {
		      Object v=internalValues.next();
		      if(a instanceof Link) {
			  System.out.println("Link place: "+((LinkAttribute)a).getLink());
			  if (((Link)a).isPlaceHolder()) {
			      // Placeholder values get no arrow, so they cannot be followed.
			      list1.add(" "+v);
			  } else {
			      ModelComponentInstance aclass=(ModelComponentInstance)v;
			      // " -> id" is the form recognised by the " ->" test in actionPerformed.
			      list1.add(" -> "+aclass.getIdentifierValue());
			  }
		      } else {
			  list1.add(" "+v);
		      }
		  }
	      }
	  }
      }
  }

  public void quit() {
      this.setVisible(false);
      this.dispose();
  }

    public void setResult(DataModelInstance dmi) {
	this.result=dmi;
    }

    public void setVisible(boolean b) {
	if(b) {
	    Rectangle bounds=this.getParent().getBounds();
	    Rectangle abounds=this.getBounds();
	    this.setLocation(bounds.x+(bounds.width-abounds.width)/2,
			     bounds.y+(bounds.height-abounds.height)/2);
	}
	super.setVisible(b);
    }

  /**
   * Every display starts again at the root with empty stacks. setResult must be called first, or
   * initialize has no result to read.
   */
  public void show() {
      mode=GENERAL;

      navigation=new Stack();

      currentAttribute=new Stack();

      // descrizione default
      initialize();

      super.show();
  }
  
  //{{DECLARE_CONTROLS
  java.awt.List list1;
  java.awt.Button button1;
  java.awt.TextField textField1;
  //}}
}
