/*
 * Builds a configuration dialog in which the user enters seven agent file paths, a data model
 * name, a places-per-agent number and a list of domains. A caller fills the fields with setFields,
 * shows the dialog, then checks isOk and reads the entered values through the getters. Every
 * button reports to the one actionPerformed handler, which picks the action by comparing the
 * event's action command with the button labels. Ok and Annulla set the ok flag and close the
 * dialog. The browse buttons open a file chooser and write the picked path into their text field.
 * Aggiungi and Rimuovi edit the domain list in place.
 */
package MDR.gui.activitygui;

import java.awt.Button;
import java.awt.Color;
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
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Dialog that is its own ActionListener, so actionPerformed receives clicks from all eleven
 * buttons and must tell them apart by action command.
 */
public class CfgDialog extends Dialog implements ActionListener
{
    /**
     * Result flag read by isOk. It stays false unless the Ok button is pressed, so closing with
     * Annulla, or reading it before any click, reports a cancel.
     */
    boolean ok = false;
    
    /**
     * Owner frame kept so each file chooser opened from actionPerformed has a parent window.
     */
    Frame parent;
	/**
	 * Rows 0 to 6 are a label, text field and browse button for each agent path. Row 7 holds the
	 * model name, row 8 the places-per-agent count, rows 9 to 11 the domain list with its add and
	 * remove controls, and row 12 Ok and Annulla.
	 */
	Label label1;
	TextField textField1;
	Button button1;
	Label label2;
	TextField textField2;
	Button button2;
	Label label3;
	TextField textField3;
	Button button3;
	Label label4;
	TextField textField4;
	Button button4;
	Label label5;
	TextField textField5;
	Button button5;
	Label label6;
	TextField textField6;
	Button button6;
	Label label7;
	TextField textField7;
	Button button7;
	Label label8;
	TextField textField8;
	Label label9;
	TextField textField9;
	Button button8;
	Button button9;
	List list1;
	Label label10;
	Button button10;
	TextField textField10;
	Button button11;

	/**
	 * Builds the dialog through the two-argument constructor, then replaces the fixed "Configura"
	 * title with the caller's one. The order matters because the delegated constructor sets that
	 * title itself.
	 */
	public CfgDialog(Frame parent, String title, boolean modal)
		{
		this(parent, modal);

		setTitle(title);
	    }

	/**
	 * Creates and places every component, then registers this dialog as listener on all buttons;
	 * setFields is needed afterwards to show existing values.
	 */
	public CfgDialog(Frame parent, boolean modal)
		{
		super(parent, modal);
		
		this.parent=parent;

		// Each component below gets its own GridBagConstraints. The gridx/gridy cells, spans,
		// insets and ipad values set where it finally sits once the layout runs.
		setLayout(new GridBagLayout());
		// This calls the overridden setVisible with false, which skips the centering code, so it
		// is harmless before the parent bounds matter.
		setVisible(false);
		// This size is read back in addNotify and enlarged by the window insets when the native
		// peer is created.
		setSize(771,588);
		// The same RGB value is later given to each button so they blend with the dialog
		// background.
		setBackground(new Color(12632256));
		label1 = new Label("Agente repository: ");
		label1.setBounds(12,12,108,24);
		GridBagConstraints gbcLabel1=new GridBagConstraints();
		gbcLabel1.gridx=0;
		gbcLabel1.gridy=0;
		gbcLabel1.gridwidth=1;
		gbcLabel1.gridheight=1;
		gbcLabel1.fill=GridBagConstraints.NONE;
		gbcLabel1.anchor=GridBagConstraints.CENTER;
		gbcLabel1.weightx=0.0d;
		gbcLabel1.weighty=0.0d;
		gbcLabel1.insets=new Insets(12,12,0,0);
		// A negative ipadx shrinks the label's minimum width by 7 pixels; positive values
		// elsewhere widen a component instead.
		gbcLabel1.ipadx=-7;
		gbcLabel1.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label1,gbcLabel1);
		add(label1);
		textField1 = new TextField();
		textField1.setBounds(180,12,204,24);
		GridBagConstraints gbcTextField1=new GridBagConstraints();
		gbcTextField1.gridx=3;
		gbcTextField1.gridy=0;
		gbcTextField1.gridwidth=6;
		gbcTextField1.gridheight=1;
		gbcTextField1.fill=GridBagConstraints.NONE;
		gbcTextField1.anchor=GridBagConstraints.CENTER;
		gbcTextField1.weightx=0.0d;
		gbcTextField1.weighty=0.0d;
		gbcTextField1.insets=new Insets(12,24,0,0);
		// Adds 180 pixels to the text field's preferred width so long file paths stay visible; the
		// six-column span keeps every path field in the same column block.
		gbcTextField1.ipadx=180;
		gbcTextField1.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField1,gbcTextField1);
		add(textField1);
		button1 = new Button();
		// The label also serves as the action command, so this exact string must match the one
		// tested in actionPerformed; renaming the button without changing the handler makes the
		// click do nothing.
		button1.setLabel("Scegli Ag. rep.");
		button1.setBounds(540,12,96,24);
		button1.setBackground(new Color(12632256));
		GridBagConstraints gbcButton1=new GridBagConstraints();
		gbcButton1.gridx=11;
		gbcButton1.gridy=0;
		gbcButton1.gridwidth=1;
		gbcButton1.gridheight=1;
		gbcButton1.fill=GridBagConstraints.NONE;
		gbcButton1.anchor=GridBagConstraints.CENTER;
		gbcButton1.weightx=0.0d;
		gbcButton1.weighty=0.0d;
		// The 35-pixel right inset keeps the browse buttons in column 11 clear of the dialog's
		// right edge.
		gbcButton1.insets=new Insets(12,48,0,35);
		gbcButton1.ipadx=4;
		gbcButton1.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button1,gbcButton1);
		add(button1);
		label2 = new Label("Agente ricerca:  ");
		label2.setBounds(12,48,108,24);
		GridBagConstraints gbcLabel2=new GridBagConstraints();
		gbcLabel2.gridx=0;
		gbcLabel2.gridy=1;
		gbcLabel2.gridwidth=1;
		gbcLabel2.gridheight=1;
		gbcLabel2.fill=GridBagConstraints.NONE;
		gbcLabel2.anchor=GridBagConstraints.CENTER;
		gbcLabel2.weightx=0.0d;
		gbcLabel2.weighty=0.0d;
		gbcLabel2.insets=new Insets(12,12,0,0);
		gbcLabel2.ipadx=7;
		gbcLabel2.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label2,gbcLabel2);
		add(label2);
		textField2 = new TextField();
		textField2.setBounds(180,48,204,24);
		GridBagConstraints gbcTextField2=new GridBagConstraints();
		gbcTextField2.gridx=3;
		gbcTextField2.gridy=1;
		gbcTextField2.gridwidth=6;
		gbcTextField2.gridheight=1;
		gbcTextField2.fill=GridBagConstraints.NONE;
		gbcTextField2.anchor=GridBagConstraints.CENTER;
		gbcTextField2.weightx=0.0d;
		gbcTextField2.weighty=0.0d;
		gbcTextField2.insets=new Insets(12,24,0,0);
		gbcTextField2.ipadx=180;
		gbcTextField2.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField2,gbcTextField2);
		add(textField2);
		button2 = new Button();
		button2.setLabel("Scegli Ag. ric.");
		button2.setBounds(540,48,96,24);
		button2.setBackground(new Color(12632256));
		GridBagConstraints gbcButton2=new GridBagConstraints();
		gbcButton2.gridx=11;
		gbcButton2.gridy=1;
		gbcButton2.gridwidth=1;
		gbcButton2.gridheight=1;
		gbcButton2.fill=GridBagConstraints.NONE;
		gbcButton2.anchor=GridBagConstraints.CENTER;
		gbcButton2.weightx=0.0d;
		gbcButton2.weighty=0.0d;
		gbcButton2.insets=new Insets(12,48,0,35);
		gbcButton2.ipadx=9;
		gbcButton2.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button2,gbcButton2);
		add(button2);
		label3 = new Label("Agente planner place:  ");
		label3.setBounds(12,84,132,24);
		GridBagConstraints gbcLabel3=new GridBagConstraints();
		gbcLabel3.gridx=0;
		gbcLabel3.gridy=2;
		gbcLabel3.gridwidth=2;
		gbcLabel3.gridheight=1;
		gbcLabel3.fill=GridBagConstraints.NONE;
		gbcLabel3.anchor=GridBagConstraints.CENTER;
		gbcLabel3.weightx=0.0d;
		gbcLabel3.weighty=0.0d;
		gbcLabel3.insets=new Insets(12,12,0,0);
		gbcLabel3.ipadx=-7;
		gbcLabel3.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label3,gbcLabel3);
		add(label3);
		textField3 = new TextField();
		textField3.setBounds(180,84,204,24);
		GridBagConstraints gbcTextField3=new GridBagConstraints();
		gbcTextField3.gridx=3;
		gbcTextField3.gridy=2;
		gbcTextField3.gridwidth=6;
		gbcTextField3.gridheight=1;
		gbcTextField3.fill=GridBagConstraints.NONE;
		gbcTextField3.anchor=GridBagConstraints.CENTER;
		gbcTextField3.weightx=0.0d;
		gbcTextField3.weighty=0.0d;
		gbcTextField3.insets=new Insets(12,24,0,0);
		gbcTextField3.ipadx=180;
		gbcTextField3.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField3,gbcTextField3);
		add(textField3);
		button3 = new Button();
		button3.setLabel("Scegli Ag. p.p.");
		button3.setBounds(540,84,96,24);
		button3.setBackground(new Color(12632256));
		GridBagConstraints gbcButton3=new GridBagConstraints();
		gbcButton3.gridx=11;
		gbcButton3.gridy=2;
		gbcButton3.gridwidth=1;
		gbcButton3.gridheight=1;
		gbcButton3.fill=GridBagConstraints.NONE;
		gbcButton3.anchor=GridBagConstraints.CENTER;
		gbcButton3.weightx=0.0d;
		gbcButton3.weighty=0.0d;
		gbcButton3.insets=new Insets(12,48,0,35);
		gbcButton3.ipadx=5;
		gbcButton3.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button3,gbcButton3);
		add(button3);
		label4 = new Label("Agente planner dominio:  ");
		label4.setBounds(12,120,144,24);
		GridBagConstraints gbcLabel4=new GridBagConstraints();
		gbcLabel4.gridx=0;
		gbcLabel4.gridy=3;
		gbcLabel4.gridwidth=3;
		gbcLabel4.gridheight=1;
		gbcLabel4.fill=GridBagConstraints.NONE;
		gbcLabel4.anchor=GridBagConstraints.CENTER;
		gbcLabel4.weightx=0.0d;
		gbcLabel4.weighty=0.0d;
		gbcLabel4.insets=new Insets(12,12,0,0);
		gbcLabel4.ipadx=-10;
		gbcLabel4.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label4,gbcLabel4);
		add(label4);
		textField4 = new TextField();
		textField4.setBounds(180,120,204,24);
		GridBagConstraints gbcTextField4=new GridBagConstraints();
		gbcTextField4.gridx=3;
		gbcTextField4.gridy=3;
		gbcTextField4.gridwidth=6;
		gbcTextField4.gridheight=1;
		gbcTextField4.fill=GridBagConstraints.NONE;
		gbcTextField4.anchor=GridBagConstraints.CENTER;
		gbcTextField4.weightx=0.0d;
		gbcTextField4.weighty=0.0d;
		gbcTextField4.insets=new Insets(12,24,0,0);
		gbcTextField4.ipadx=180;
		gbcTextField4.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField4,gbcTextField4);
		add(textField4);
		button4 = new Button();
		button4.setLabel("Scegli Ag. p.d.");
		button4.setBounds(540,120,96,24);
		button4.setBackground(new Color(12632256));
		GridBagConstraints gbcButton4=new GridBagConstraints();
		gbcButton4.gridx=11;
		gbcButton4.gridy=3;
		gbcButton4.gridwidth=1;
		gbcButton4.gridheight=1;
		gbcButton4.fill=GridBagConstraints.NONE;
		gbcButton4.anchor=GridBagConstraints.CENTER;
		gbcButton4.weightx=0.0d;
		gbcButton4.weighty=0.0d;
		gbcButton4.insets=new Insets(12,48,0,35);
		gbcButton4.ipadx=5;
		gbcButton4.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button4,gbcButton4);
		add(button4);
		label5 = new Label("Agente query:  ");
		label5.setBounds(12,156,132,24);
		GridBagConstraints gbcLabel5=new GridBagConstraints();
		gbcLabel5.gridx=0;
		gbcLabel5.gridy=4;
		gbcLabel5.gridwidth=2;
		gbcLabel5.gridheight=1;
		gbcLabel5.fill=GridBagConstraints.NONE;
		gbcLabel5.anchor=GridBagConstraints.CENTER;
		gbcLabel5.weightx=0.0d;
		gbcLabel5.weighty=0.0d;
		gbcLabel5.insets=new Insets(12,12,0,0);
		gbcLabel5.ipadx=38;
		gbcLabel5.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label5,gbcLabel5);
		add(label5);
		textField5 = new TextField();
		textField5.setBounds(180,156,204,24);
		GridBagConstraints gbcTextField5=new GridBagConstraints();
		gbcTextField5.gridx=3;
		gbcTextField5.gridy=4;
		gbcTextField5.gridwidth=6;
		gbcTextField5.gridheight=1;
		gbcTextField5.fill=GridBagConstraints.NONE;
		gbcTextField5.anchor=GridBagConstraints.CENTER;
		gbcTextField5.weightx=0.0d;
		gbcTextField5.weighty=0.0d;
		gbcTextField5.insets=new Insets(12,24,0,0);
		gbcTextField5.ipadx=180;
		gbcTextField5.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField5,gbcTextField5);
		add(textField5);
		button5 = new Button();
		button5.setLabel("Scegli Ag. query.");
		button5.setBounds(540,156,96,24);
		button5.setBackground(new Color(12632256));
		GridBagConstraints gbcButton5=new GridBagConstraints();
		gbcButton5.gridx=11;
		gbcButton5.gridy=4;
		gbcButton5.gridwidth=1;
		gbcButton5.gridheight=1;
		gbcButton5.fill=GridBagConstraints.NONE;
		gbcButton5.anchor=GridBagConstraints.CENTER;
		gbcButton5.weightx=0.0d;
		gbcButton5.weighty=0.0d;
		gbcButton5.insets=new Insets(12,48,0,35);
		gbcButton5.ipadx=-8;
		gbcButton5.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button5,gbcButton5);
		add(button5);
		label6 = new Label("Agente unione:  ");
		label6.setBounds(12,192,132,24);
		GridBagConstraints gbcLabel6=new GridBagConstraints();
		gbcLabel6.gridx=0;
		gbcLabel6.gridy=5;
		gbcLabel6.gridwidth=2;
		gbcLabel6.gridheight=1;
		gbcLabel6.fill=GridBagConstraints.NONE;
		gbcLabel6.anchor=GridBagConstraints.CENTER;
		gbcLabel6.weightx=0.0d;
		gbcLabel6.weighty=0.0d;
		gbcLabel6.insets=new Insets(12,12,0,0);
		gbcLabel6.ipadx=30;
		gbcLabel6.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label6,gbcLabel6);
		add(label6);
		textField6 = new TextField();
		textField6.setBounds(180,192,204,24);
		GridBagConstraints gbcTextField6=new GridBagConstraints();
		gbcTextField6.gridx=3;
		gbcTextField6.gridy=5;
		gbcTextField6.gridwidth=6;
		gbcTextField6.gridheight=1;
		gbcTextField6.fill=GridBagConstraints.NONE;
		gbcTextField6.anchor=GridBagConstraints.CENTER;
		gbcTextField6.weightx=0.0d;
		gbcTextField6.weighty=0.0d;
		gbcTextField6.insets=new Insets(12,24,0,0);
		gbcTextField6.ipadx=180;
		gbcTextField6.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField6,gbcTextField6);
		add(textField6);
		button6 = new Button();
		button6.setLabel("Scegli Ag. unione");
		button6.setBounds(540,192,96,24);
		button6.setBackground(new Color(12632256));
		GridBagConstraints gbcButton6=new GridBagConstraints();
		gbcButton6.gridx=11;
		gbcButton6.gridy=5;
		gbcButton6.gridwidth=1;
		gbcButton6.gridheight=1;
		gbcButton6.fill=GridBagConstraints.NONE;
		gbcButton6.anchor=GridBagConstraints.CENTER;
		gbcButton6.weightx=0.0d;
		gbcButton6.weighty=0.0d;
		gbcButton6.insets=new Insets(12,48,0,35);
		gbcButton6.ipadx=-13;
		gbcButton6.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button6,gbcButton6);
		add(button6);
		label7 = new Label("Agente join:  ");
		label7.setBounds(12,228,132,24);
		GridBagConstraints gbcLabel7=new GridBagConstraints();
		gbcLabel7.gridx=0;
		gbcLabel7.gridy=6;
		gbcLabel7.gridwidth=2;
		gbcLabel7.gridheight=1;
		gbcLabel7.fill=GridBagConstraints.NONE;
		gbcLabel7.anchor=GridBagConstraints.CENTER;
		gbcLabel7.weightx=0.0d;
		gbcLabel7.weighty=0.0d;
		gbcLabel7.insets=new Insets(12,12,0,0);
		gbcLabel7.ipadx=48;
		gbcLabel7.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label7,gbcLabel7);
		add(label7);
		textField7 = new TextField();
		textField7.setBounds(180,228,204,24);
		GridBagConstraints gbcTextField7=new GridBagConstraints();
		gbcTextField7.gridx=3;
		gbcTextField7.gridy=6;
		gbcTextField7.gridwidth=6;
		gbcTextField7.gridheight=1;
		gbcTextField7.fill=GridBagConstraints.NONE;
		gbcTextField7.anchor=GridBagConstraints.CENTER;
		gbcTextField7.weightx=0.0d;
		gbcTextField7.weighty=0.0d;
		gbcTextField7.insets=new Insets(12,24,0,0);
		gbcTextField7.ipadx=180;
		gbcTextField7.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField7,gbcTextField7);
		add(textField7);
		button7 = new Button();
		button7.setLabel("Scegli Ag. join");
		button7.setBounds(540,228,96,24);
		button7.setBackground(new Color(12632256));
		GridBagConstraints gbcButton7=new GridBagConstraints();
		gbcButton7.gridx=11;
		gbcButton7.gridy=6;
		gbcButton7.gridwidth=1;
		gbcButton7.gridheight=1;
		gbcButton7.fill=GridBagConstraints.NONE;
		gbcButton7.anchor=GridBagConstraints.CENTER;
		gbcButton7.weightx=0.0d;
		gbcButton7.weighty=0.0d;
		gbcButton7.insets=new Insets(12,48,0,35);
		gbcButton7.ipadx=5;
		gbcButton7.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(button7,gbcButton7);
		add(button7);
		label8 = new Label("Modello dei dati:");
		label8.setBounds(12,264,108,24);
		GridBagConstraints gbcLabel8=new GridBagConstraints();
		gbcLabel8.gridx=0;
		gbcLabel8.gridy=7;
		gbcLabel8.gridwidth=1;
		gbcLabel8.gridheight=1;
		gbcLabel8.fill=GridBagConstraints.NONE;
		gbcLabel8.anchor=GridBagConstraints.CENTER;
		gbcLabel8.weightx=0.0d;
		gbcLabel8.weighty=0.0d;
		gbcLabel8.insets=new Insets(12,12,0,0);
		gbcLabel8.ipadx=5;
		gbcLabel8.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label8,gbcLabel8);
		add(label8);
		textField8 = new TextField();
		// The model name field has no browse button, so it spans eight columns and gets a
		// 288-pixel ipadx to use the spare width.
		textField8.setBounds(180,264,312,24);
		GridBagConstraints gbcTextField8=new GridBagConstraints();
		gbcTextField8.gridx=3;
		gbcTextField8.gridy=7;
		gbcTextField8.gridwidth=8;
		gbcTextField8.gridheight=1;
		gbcTextField8.fill=GridBagConstraints.NONE;
		gbcTextField8.anchor=GridBagConstraints.CENTER;
		gbcTextField8.weightx=0.0d;
		gbcTextField8.weighty=0.0d;
		gbcTextField8.insets=new Insets(12,24,0,0);
		gbcTextField8.ipadx=288;
		gbcTextField8.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField8,gbcTextField8);
		add(textField8);
		label9 = new Label("Place x agente:");
		label9.setBounds(12,300,108,24);
		GridBagConstraints gbcLabel9=new GridBagConstraints();
		gbcLabel9.gridx=0;
		gbcLabel9.gridy=8;
		gbcLabel9.gridwidth=1;
		gbcLabel9.gridheight=1;
		gbcLabel9.fill=GridBagConstraints.NONE;
		gbcLabel9.anchor=GridBagConstraints.CENTER;
		gbcLabel9.weightx=0.0d;
		gbcLabel9.weighty=0.0d;
		gbcLabel9.insets=new Insets(12,12,0,0);
		gbcLabel9.ipadx=11;
		gbcLabel9.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label9,gbcLabel9);
		add(label9);
		textField9 = new TextField();
		// Short field for the places-per-agent integer; getPlacesPerAgent parses its text.
		textField9.setBounds(180,300,72,24);
		GridBagConstraints gbcTextField9=new GridBagConstraints();
		gbcTextField9.gridx=3;
		gbcTextField9.gridy=8;
		gbcTextField9.gridwidth=2;
		gbcTextField9.gridheight=1;
		gbcTextField9.fill=GridBagConstraints.NONE;
		gbcTextField9.anchor=GridBagConstraints.CENTER;
		gbcTextField9.weightx=0.0d;
		gbcTextField9.weighty=0.0d;
		gbcTextField9.insets=new Insets(12,24,0,0);
		gbcTextField9.ipadx=48;
		gbcTextField9.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField9,gbcTextField9);
		add(textField9);
		button8 = new Button();
		// "Ok" and "Annulla" are matched literally in actionPerformed, like every other label.
		button8.setLabel("Ok");
		button8.setBounds(180,444,60,24);
		button8.setFont(new Font("Dialog", Font.PLAIN, 14));
		button8.setBackground(new Color(12632256));
		GridBagConstraints gbcButton8=new GridBagConstraints();
		gbcButton8.gridx=3;
		gbcButton8.gridy=12;
		gbcButton8.gridwidth=1;
		gbcButton8.gridheight=1;
		gbcButton8.fill=GridBagConstraints.NONE;
		gbcButton8.anchor=GridBagConstraints.CENTER;
		gbcButton8.weightx=0.0d;
		gbcButton8.weighty=0.0d;
		gbcButton8.insets=new Insets(12,24,20,0);
		gbcButton8.ipadx=28;
		((GridBagLayout)getLayout()).setConstraints(button8,gbcButton8);
		add(button8);
		button9 = new Button();
		button9.setLabel("Annulla");
		button9.setBounds(300,444,61,24);
		button9.setFont(new Font("Dialog", Font.PLAIN, 14));
		button9.setBackground(new Color(12632256));
		GridBagConstraints gbcButton9=new GridBagConstraints();
		gbcButton9.gridx=6;
		gbcButton9.gridy=12;
		gbcButton9.gridwidth=1;
		gbcButton9.gridheight=1;
		gbcButton9.fill=GridBagConstraints.NONE;
		gbcButton9.anchor=GridBagConstraints.CENTER;
		gbcButton9.weightx=0.0d;
		gbcButton9.weighty=0.0d;
		gbcButton9.insets=new Insets(12,20,20,0);
		gbcButton9.ipadx=0;
		((GridBagLayout)getLayout()).setConstraints(button9,gbcButton9);
		add(button9);
		// Shows four rows and, by default, allows only one selected item at a time, which Rimuovi
		// depends on when it reads a single selected index.
		list1 = new List(4);
		list1.setBounds(180,348,100,84);
		list1.setBackground(new Color(16777215));
		GridBagConstraints gbcList1=new GridBagConstraints();
		gbcList1.gridx=3;
		gbcList1.gridy=9;
		gbcList1.gridwidth=3;
		// Spans rows 9 to 11 so the Aggiungi button (row 9) and the Rimuovi button (row 10) line
		// up beside it.
		gbcList1.gridheight=3;
		gbcList1.fill=GridBagConstraints.NONE;
		gbcList1.anchor=GridBagConstraints.CENTER;
		gbcList1.weightx=0.0d;
		gbcList1.weighty=0.0d;
		gbcList1.insets=new Insets(24,24,0,0);
		// The negative ipadx narrows the list while ipady 20 makes it taller.
		gbcList1.ipadx=-24;
		gbcList1.ipady=20;
		((GridBagLayout)getLayout()).setConstraints(list1,gbcList1);
		add(list1);
		label10 = new Label("Dominii da visitare:");
		label10.setBounds(12,348,108,24);
		GridBagConstraints gbcLabel10=new GridBagConstraints();
		gbcLabel10.gridx=0;
		gbcLabel10.gridy=9;
		gbcLabel10.gridwidth=1;
		gbcLabel10.gridheight=1;
		gbcLabel10.fill=GridBagConstraints.NONE;
		gbcLabel10.anchor=GridBagConstraints.CENTER;
		gbcLabel10.weightx=0.0d;
		gbcLabel10.weighty=0.0d;
		gbcLabel10.insets=new Insets(24,12,0,0);
		gbcLabel10.ipadx=-11;
		gbcLabel10.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(label10,gbcLabel10);
		add(label10);
		button10 = new Button();
		// Adds the contents of textField10 to list1 when clicked.
		button10.setLabel("Aggiungi");
		button10.setBounds(384,348,60,24);
		button10.setFont(new Font("Dialog", Font.PLAIN, 14));
		button10.setBackground(new Color(12632256));
		GridBagConstraints gbcButton10=new GridBagConstraints();
		gbcButton10.gridx=9;
		gbcButton10.gridy=9;
		gbcButton10.gridwidth=1;
		gbcButton10.gridheight=1;
		gbcButton10.fill=GridBagConstraints.NONE;
		gbcButton10.anchor=GridBagConstraints.CENTER;
		gbcButton10.weightx=0.0d;
		gbcButton10.weighty=0.0d;
		gbcButton10.insets=new Insets(24,0,0,0);
		gbcButton10.ipadx=-9;
		((GridBagLayout)getLayout()).setConstraints(button10,gbcButton10);
		add(button10);
		textField10 = new TextField();
		textField10.setBounds(300,348,72,24);
		GridBagConstraints gbcTextField10=new GridBagConstraints();
		gbcTextField10.gridx=6;
		gbcTextField10.gridy=9;
		gbcTextField10.gridwidth=2;
		gbcTextField10.gridheight=1;
		gbcTextField10.fill=GridBagConstraints.NONE;
		gbcTextField10.anchor=GridBagConstraints.CENTER;
		gbcTextField10.weightx=0.0d;
		gbcTextField10.weighty=0.0d;
		gbcTextField10.insets=new Insets(24,20,0,0);
		gbcTextField10.ipadx=48;
		gbcTextField10.ipady=1;
		((GridBagLayout)getLayout()).setConstraints(textField10,gbcTextField10);
		add(textField10);
		button11 = new Button();
		button11.setLabel("Rimuovi");
		button11.setBounds(384,396,60,24);
		button11.setFont(new Font("Dialog", Font.PLAIN, 14));
		button11.setBackground(new Color(12632256));
		GridBagConstraints gbcButton11=new GridBagConstraints();
		gbcButton11.gridx=9;
		gbcButton11.gridy=10;
		gbcButton11.gridwidth=1;
		gbcButton11.gridheight=1;
		gbcButton11.fill=GridBagConstraints.NONE;
		gbcButton11.anchor=GridBagConstraints.CENTER;
		gbcButton11.weightx=0.0d;
		gbcButton11.weighty=0.0d;
		gbcButton11.insets=new Insets(24,0,0,0);
		gbcButton11.ipadx=-4;
		((GridBagLayout)getLayout()).setConstraints(button11,gbcButton11);
		add(button11);

		// Overrides any title given earlier by the superclass constructor; the three-argument
		// constructor replaces it again afterwards.
		setTitle("Configura");

		// Registration happens last, so no handler can run against a half-built dialog.
		button1.addActionListener(this);
		button2.addActionListener(this);
		button3.addActionListener(this);
		button4.addActionListener(this);
		button5.addActionListener(this);
		button6.addActionListener(this);
		button7.addActionListener(this);
		button8.addActionListener(this);
		button9.addActionListener(this);
		button10.addActionListener(this);
		button11.addActionListener(this);

	}


	/**
	 * Dispatches on the action command, which for these buttons is their label. Ok and Annulla
	 * record the result and close. Each "Scegli" branch fills one text field from a file chooser.
	 * Aggiungi and Rimuovi edit list1.
	 */
	public void actionPerformed (ActionEvent e) {
	    // ok is set before quit so that a caller blocked in a modal show sees the final value as
	    // soon as the dialog closes.
	    if (e.getActionCommand ().equals ("Ok")) { ok = true; quit ();  }
	    else if (e.getActionCommand ().equals ("Annulla")) {ok = false; quit();}
	    else if (e.getActionCommand ().equals ("Scegli Ag. rep.")) {
	        // A FileDialog built without a mode opens for loading, so it picks an existing file.
	        FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        // The file dialog is modal, so this call returns only after the user picks a file or
	        // cancels.
	        dialog.setVisible(true);
	        
	        // A null directory means the chooser was cancelled, and the text field keeps its old
	        // value.
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               // The path is directory and file name joined without adding a separator, for
	               // example "/opt/agents/" + "rep.jar" gives "/opt/agents/rep.jar".
	               textField1.setText (ds + fs); 
	            }
	        }
	        // Releases the chooser's native resources once the path has been read; a new chooser
	        // is built on every click.
	        dialog.dispose ();
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. ric.")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField2.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. p.p.")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField3.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. p.d.")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField4.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. query.")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField5.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. unione")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField6.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Scegli Ag. join")) {
	            FileDialog dialog = new FileDialog (this.parent, "Scegli l'agente");
	        dialog.setVisible(true);
	        
	        String ds = dialog.getDirectory ();
	        if (ds != null) {
	            String fs = dialog.getFile ();
	            if (fs != null) {
	               textField7.setText (ds + fs); 
	            }
	        }
	        dialog.dispose ();
	        
	    }
	    else if (e.getActionCommand ().equals ("Aggiungi")) {
	        // Empty input is ignored. Duplicates are not checked, so clicking twice adds the same
	        // domain twice, and the field is not cleared afterwards.
	        if (!textField10.getText().equals("")) {
	            this.list1.add (textField10.getText()); 
	            
	        }
	        
	    }
	    else if (e.getActionCommand ().equals ("Rimuovi")) {
	        // getSelectedIndex returns -1 when nothing is selected, so this guard stops remove
	        // from being called with an invalid index.
	        if (this.list1.getSelectedIndex () != -1) {
	            this.list1.remove(this.list1.getSelectedIndex());
	        }
	        
	    }
	}

	/**
	 * Makes the inset adjustment in addNotify run only once, even if the peer is created again
	 * after a dispose and a later show.
	 */
	boolean fComponentsAdjusted = false;


	/**
	 * Adjust the size of the window and its components when the window
	 * is displayed for the first time.
	 */
	public void addNotify()
		{
		// The size is read before the peer exists, because it is the content size that the insets
		// are added to.
		Dimension size = getSize();
		// Creates the native peer; the window insets are known only after this call.
		super.addNotify();
		if (fComponentsAdjusted)
			return;


		// The insets() method is the older name for getInsets, giving border and title-bar
		// thickness.
		Insets insets = insets();
		// Grows the window so the interior keeps the intended area, for example 771x588 with
		// insets left 4, right 4, top 23, bottom 4 becomes 779x615.
		setSize(insets.left + insets.right + size.width, insets.top + 
			insets.bottom + size.height);

		// Shifts every child by the left and top insets so none sits under the title bar or
		// border.
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
			{
			Point position = components[i].getLocation();
			position.translate(insets.left, insets.top);
			components[i].setLocation(position);
			}
		this.fComponentsAdjusted = true;


		}

	public String getDomPlanner() {
	    return textField4.getText();
	}
	
	/**
	 * Copies the list items in display order into a new raw ArrayList of Strings, so changing the
	 * result does not affect the dialog.
	 */
	public ArrayList getDomains() {
	    ArrayList a = new ArrayList();
	    
	    for (int i = 0; i < list1.getItemCount(); i++) {
					a.add (list1.getItem(i)); 
	    }
	    
	    return a;
	}
	
	public String getJoinAg() {
	    return textField7.getText();
	}
	
	public String getModelName() {
	    return textField8.getText();
	}
	
	/**
	 * Throws NumberFormatException when the field is empty or not a whole number, for example "3 "
	 * with a trailing space or "abc".
	 */
	public int getPlacesPerAgent () {
	    return Integer.parseInt(textField9.getText());
	}
	
	public String getQueryAg() {
	    return textField5.getText();
	}
	
	public String getRepFinder() {
	    return textField1.getText();
	}
	
	public String getRepsFinder() {
	    return textField2.getText();
	}
	
	public String getSlavePlanner() {
	    return textField3.getText();
	}
	
	public String getUnionAg() {
	    return textField6.getText();
	}


	/**
	 * Meaningful only after the dialog has closed; it is true only if Ok was the last button that
	 * ended it.
	 */
	public boolean isOk () {
	    return ok;
	}
	
	/**
	 * Hides and then releases the native window. The Java object and its field values stay
	 * reachable for the getters.
	 */
	public void quit () {
	    setVisible (false);
	    dispose ();
	    
	}
	
	/**
	 * Copies the given values into the matching fields in order: repository, search, place
	 * planner, domain planner, query, union and join agents, then model name, places-per-agent
	 * count and domains.
	 */
	public void setFields (String m_repfinder, String m_repsfinder, String m_slaveplaner, String m_domplanner, String m_queryag, 
	                       String m_unionag, String m_joinag, String m_modelName, int m_placesPerAgents, ArrayList domains) {
	    textField1.setText(m_repfinder);
	    textField2.setText(m_repsfinder);
	    textField3.setText(m_slaveplaner);
	    textField4.setText(m_domplanner);
	    textField5.setText(m_queryag);
	    textField6.setText(m_unionag);
	    textField7.setText(m_joinag);
	    textField8.setText(m_modelName);
	    // Converts the int to text so getPlacesPerAgent can parse it back; for example 5 shows as
	    // "5".
	    textField9.setText(String.valueOf(m_placesPerAgents));
	    
	    // Clears the old entries first, so calling setFields again replaces the domain list rather
	    // than adding to it.
	    list1.removeAll();
	    
	    // Each element is cast to String, so a domains list holding any other type throws
	    // ClassCastException, and a null list fails on size().
	    for (int i = 0; i < domains.size(); i++)
	        this.list1.add ((String)domains.get(i));
	        
	}
	    
    /**
     * Centers the dialog on its parent each time it is shown; hiding skips the centering.
     */
    public void setVisible(boolean b) {
        if(b)
        {
            // The parent's bounds are in screen coordinates, so the result can be passed directly
            // to setLocation.
            Rectangle bounds = getParent().getBounds();
            Rectangle abounds = getBounds();
 
            // Integer division centers the dialog, for example a parent at (100,50) sized 1000x800
            // and the 771x588 dialog give x = 100 + 229/2 = 214 and y = 50 + 212/2 = 156. A dialog
            // larger than its parent gets a negative offset and hangs over the left and top edges.
            setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
            bounds.y + (bounds.height - abounds.height)/2);
        }
        // For a modal dialog this call blocks until the dialog closes, so a caller can read isOk
        // right after it returns.
        super.setVisible(b);
    }


}
