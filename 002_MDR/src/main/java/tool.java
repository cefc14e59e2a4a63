/*
 * Swing form with seven labelled text fields and an OK button. On OK it builds a Presentation from
 * the name, filename, duration and four QoS values, then writes it with Java object serialization
 * to a file named after the name field plus ".Presentation". jbInit places every component at
 * absolute bounds; the constructor runs it, prints any exception it throws, then sizes and shows
 * the frame anyway. Closing the frame ends the JVM.
 */
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class tool extends JFrame {
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JTextField fnome = new JTextField();
  JTextField ffname = new JTextField();
  JTextField fdurata = new JTextField();
  JTextField fframerate = new JTextField();
  JTextField fwidth = new JTextField();
  JTextField fheight = new JTextField();
  JTextField fcfactor = new JTextField();
  JButton jButton1 = new JButton();

  public tool() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    setSize(230,350);
    setVisible(true);
  }

  /**
   * Parsing happens before the try block, so a blank or non-numeric field throws
   * NumberFormatException out of this handler and no file is written.
   */
  void jButton1_actionPerformed(ActionEvent e) {
  	
  	// The second argument is a fixed description. Duration goes in as an Integer object, while the
  	// QoS receives primitives; fields 25, 320, 240 and 0.05 give QoS(25, 320, 240, 0.05).
  	Presentation p = new Presentation(fnome.getText(),"fatto con tool",ffname.getText(),  			
  			 new Integer(fdurata.getText()),new QoS(new Integer(fframerate.getText()).intValue(),
  			 new Integer(fwidth.getText()).intValue(),new Integer(fheight.getText()).intValue(),
  			 new Double(fcfactor.getText()).doubleValue()));
    		 	
    try {	
     	// The path is relative to the working directory, so name "demo" writes demo.Presentation
     	// there, truncating any existing file.
     	ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fnome.getText()+".Presentation"));
    	out.writeObject(p);
    	out.close();
    	}
    catch (Exception ex) {
    	System.out.println(ex.getMessage());
    	JOptionPane.showMessageDialog(this, "Salvataggio non riuscito: " + ex, "Errore", JOptionPane.ERROR_MESSAGE);
    }
  	
  }
  /**
   * Labels sit at x=22 and fields at x=102, with rows 32 or 33 pixels apart starting at y=14; the
   * button sits below at y=250.
   */
  private void jbInit() throws Exception {
    jLabel1.setFont(new Font("Dialog", 1, 12));
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Nome");
    jLabel1.setBounds(new Rectangle(22, 14, 63, 17));
    // The null layout makes each component's setBounds decide its placement.
    getContentPane().setLayout(null);
    jLabel2.setBounds(new Rectangle(22, 47, 63, 17));
    jLabel2.setFont(new Font("Dialog", 1, 12));
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Filename");
    jLabel3.setFont(new Font("Dialog", 1, 12));
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel3.setText("Durata");
    jLabel3.setBounds(new Rectangle(22, 79, 63, 17));
    jLabel4.setFont(new Font("Dialog", 1, 12));
    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel4.setText("Framerate");
    jLabel4.setBounds(new Rectangle(22, 112, 63, 17));
    jLabel5.setFont(new Font("Dialog", 1, 12));
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setText("Width");
    jLabel5.setBounds(new Rectangle(22, 144, 63, 17));
    jLabel6.setFont(new Font("Dialog", 1, 12));
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setText("Height");
    jLabel6.setBounds(new Rectangle(22, 177, 63, 17));
    jLabel7.setFont(new Font("Dialog", 1, 12));
    jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel7.setText("C.factor");
    jLabel7.setBounds(new Rectangle(22, 209, 63, 17));
    fnome.setBounds(new Rectangle(102, 14, 90, 17));
    ffname.setBounds(new Rectangle(102, 47, 90, 17));
    fdurata.setBounds(new Rectangle(102, 79, 90, 17));
    fframerate.setBounds(new Rectangle(102, 112, 90, 17));
    fwidth.setBounds(new Rectangle(102, 144, 90, 17));
    fwidth.setToolTipText("");
    fheight.setBounds(new Rectangle(102, 177, 90, 17));
    fcfactor.setBounds(new Rectangle(102, 209, 90, 17));
    jButton1.setFont(new Font("Dialog", 1, 12));
    jButton1.setText("OK");
    jButton1.setBounds(new Rectangle(53, 250, 130, 38));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    this.setTitle("Tool");
    // The order of add calls does not affect placement, because bounds are fixed and no two
    // components overlap.
    getContentPane().add(jButton1, null);
    getContentPane().add(jLabel3, null);
    getContentPane().add(jLabel2, null);
    getContentPane().add(jLabel1, null);
    getContentPane().add(jLabel4, null);
    getContentPane().add(jLabel5, null);
    getContentPane().add(jLabel6, null);
    getContentPane().add(jLabel7, null);
    getContentPane().add(fnome, null);
    getContentPane().add(ffname, null);
    getContentPane().add(fdurata, null);
    getContentPane().add(fframerate, null);
    getContentPane().add(fwidth, null);
    getContentPane().add(fheight, null);
    getContentPane().add(fcfactor, null);
  }
  /**
   * The constructor both builds and shows the frame.
   */
  public static void main (String [] args){
  	 new tool();
  }
}
