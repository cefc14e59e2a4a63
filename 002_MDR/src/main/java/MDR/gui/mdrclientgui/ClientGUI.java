/*
 * Builds the main client window: a choice of models, a multi-select list of subscribed queries, a
 * list of changes and a row of buttons, all at fixed pixel positions because the layout is null.
 * One listener passed to the constructor receives events from the choice, the query list and six
 * of the buttons, and it tells them apart through isModel, isQuery or the action command. Most
 * controls start disabled. Callers then unlock them in steps: setModels enables the choice,
 * activate enables Add and Send, addSubscribedQuery enables Update, and activeRemove and
 * activeResult enable the remaining buttons.
 */
package MDR.gui.mdrclientgui;

import MDR.gui.ErrorDialog;
import MDR.language.LanguageCommand;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;

public  class ClientGUI extends Frame   {
    boolean fComponentsAdjusted = false;

    //Construct the frame
  public ClientGUI() {
    // With a null listener nothing is registered, because AWT ignores null when a listener is
    // added.
    this((EventListener)null);
    
  }
    
    public ClientGUI(String title) {
	this();
	this.setTitle(title);
    }
  /**
   * The listener is cast to both ItemListener and ActionListener, so a non-null argument must
   * implement both or the constructor throws ClassCastException.
   */
  public ClientGUI(EventListener listener) {
    //{{INIT_CONTROLS
    setLayout(null);
    setSize(763,412);
    setBackground(new Color(12632256));
    choice1 = new Choice();
    choice1.setEnabled(false);
    this.add(choice1);
    choice1.setBounds(24,72,228,40);
    choice1.setBackground(new Color(-1));
    // A blank placeholder entry is shown until setModels replaces the whole contents.
    choice1.add(" ");
    label1 = new Label("Modelli:");
    this.add(label1);
    label1.setBounds(24,60,100,24);
    list1 = new java.awt.List(0);
    this.add(list1);
    list1.setBounds(24,144,228,156);
    list1.setBackground(new Color(-1));
    list1.setMultipleMode(true);
    label2 = new Label("Interrogazioni sottoscritte:");
    this.add(label2);
    label2.setBounds(24,120,168,24);
    list2 = new java.awt.List(0);
    this.add(list2);
    list2.setBounds(408,144,228,156);
    list2.setBackground(new Color(-1));
    label3 = new Label("Modifiche:");
    this.add(label3);
    label3.setBounds(408,120,168,24);
    button1 = new Button();
    button1.setLabel("Aggiungi");
    button1.setEnabled(false);
    this.add(button1);
    button1.setBounds(288,192,84,24);
    button1.setBackground(new Color(12632256));
    button2 = new Button();
    button2.setLabel("Rimuovi");
    button2.setEnabled(false);
    this.add(button2);
    button2.setBounds(288,228,84,24);
    button2.setBackground(new Color(12632256));
    button3 = new Button();
    button3.setLabel("Invia Interrogazione");
    button3.setEnabled(false);
    this.add(button3);
    button3.setBounds(228,348,132,24);
    button3.setBackground(new Color(12632256));
    button4 = new Button();
    button4.setLabel("Risultato");
    button4.setEnabled(false);
    this.add(button4);
    button4.setBounds(288,264,84,24);
    button4.setBackground(new Color(12632256));
    button5 = new Button();
    button5.setLabel("Cancella");
    button5.setEnabled(false);
    this.add(button5);
    button5.setBounds(660,204,84,24);
    button5.setBackground(new Color(12632256));
    button6 = new Button();
    button6.setLabel("Aggiorna");
    button6.setEnabled(false);
    this.add(button6);
    button6.setBounds(288,156,84,24);
    button6.setBackground(new Color(12632256));
    button7 = new Button();
    button7.setLabel("Esci");
    this.add(button7);
    button7.setBounds(420,348,84,24);
    button7.setBackground(new Color(12632256));
    label4 = new Label("#=aggiornabile *=aggiornata");
    this.add(label4);
    label4.setBounds(24,312,192,24);
    label5 = new Label("+=aggiunta -=rimossa");
    this.add(label5);
    label5.setBounds(408,312,192,24);
    label6 = new Label("MDR Client",Label.CENTER);
    this.add(label6);
    label6.setBounds(24,12,720,24);
    this.setTitle("MDRClient");
    // button5 gets no listener here.
    choice1.addItemListener((ItemListener)listener);
    list1.addItemListener((ItemListener)listener);
    button1.addActionListener((ActionListener)listener);
    button2.addActionListener((ActionListener)listener);
    button3.addActionListener((ActionListener)listener);
    button4.addActionListener((ActionListener)listener);
    button6.addActionListener((ActionListener)listener);
    button7.addActionListener((ActionListener)listener);
    //}}
  }

  public void activate() {
    button1.setEnabled(true);
    button3.setEnabled(true);
  }
   
    public void activeRemove() {
	button2.setEnabled(true);
    }

    public void activeResult() {
      button4.setEnabled(true);
    }

  /**
   * Null-layout coordinates are measured from the client area. The size is read before the peer
   * exists, then the window is grown by the insets and every child is shifted by them. The flag
   * stops the shift from being applied twice when the peer is created again.
   */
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

    public void addQuery(String newQuery,long qcode) {
	list2.add("+ "+qcode+": "+newQuery);
    }

    /**
     * The marker prefix follows the legend in label4. updated wins over updatable, so (true, true)
     * gives "*", (false, true) gives "#" and (false, false) gives a space.
     */
    public void addSubscribedQuery(boolean updatable,boolean updated,LanguageCommand command) {
	
	if(updated) {
	    list1.addItem("*"+command.toString());
	} else if (updatable) {
	    list1.addItem("#"+command.toString());
	} else 
	    list1.addItem(" "+command.toString());

	if(list1.getItemCount()==1)
	    list1.setEnabled(true);
	button6.setEnabled(true);
    }
      
    
  public void error(String err) {
      new ErrorDialog(this,true,err).setVisible(true);
  }
  
    public String getModel() {
	return choice1.getSelectedItem();
    }

    /**
     * AWT returns -1 when nothing is selected and also when several items are selected, because
     * the list is in multiple mode.
     */
    public int getSelectedIndex() {
	return list1.getSelectedIndex();
    }

    public String getSelectedQuery() {
	return list1.getSelectedItem();
    }
      
    /**
     * Each selected "#" entry is changed to "*" in place, and its index is returned. Removing and
     * re-adding at the same position keeps the later indexes valid. For example, selecting 0 and 2
     * in "#a"," b","#c" gives "*a"," b","*c" and returns [0,2]. Afterwards the list allows only
     * single selection.
     */
    public ArrayList getUpdatables() {
	ArrayList result = new ArrayList();
	int[] index = list1.getSelectedIndexes();
	for(int i=0;i<index.length;i++) {
	    if(list1.getItem(index[i]).startsWith("#")) {
		// cambia la query da aggiornabile ad aggiornata
		String currentQuery = list1.getItem(index[i]);
		String newQuery = new String("*"+currentQuery.substring(1));
		list1.remove(index[i]);
		list1.add(newQuery,index[i]);
		result.add(new Integer(index[i]));
	    }
	}
	list1.setMultipleMode(false);
	return result;
    }

    /**
     * The source is compared by identity, so only this window's own choice matches.
     */
    public boolean isModel(Object source) {
	return (source instanceof Choice ? (Choice)source==choice1 : false);
    }

    public boolean isQuery(Object source) {
	return (source instanceof java.awt.List ? (java.awt.List)source==list1 : false);
    }
    
    /**
     * The title label doubles as the status line.
     */
    public void message(String message) {
	label6.setText(message);
    }

    public void quit() {
	this.setVisible(false);
	this.dispose();
    }
    
    /**
     * The old entries, including the blank placeholder, are cleared first. An empty list leaves
     * the choice enabled but with no entries.
     */
    public void setModels(ArrayList models) {
	choice1.removeAll();
	for(int i=0;i<models.size();i++) 
	    choice1.add((String)models.get(i));
	choice1.setEnabled(true);
    }

  
    
  /**
   * Each time the window is shown it is moved back to 50,50.
   */
  public void setVisible(boolean b) {
    if(b)
      setLocation(50, 50);
    super.setVisible(b);
  }

  //{{DECLARE_CONTROLS
  java.awt.Choice choice1;
  java.awt.Label label1;
  java.awt.List list1;
  java.awt.Label label2;
  java.awt.List list2;
  java.awt.Label label3;
  java.awt.Button button1;
  java.awt.Button button2;
  java.awt.Button button3;
  java.awt.Button button4;
  java.awt.Button button5;
  java.awt.Button button6;
  java.awt.Button button7;
  java.awt.Label label4;
  java.awt.Label label5;
  java.awt.Label label6;
    
  //}}
}
