import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

/**
	Concrete dialog used to show the list of presentations.
	@see VoDManager
*/
public class Selezione extends JDialog {
	/**
		The manager that creates this object.
	 */
	VoDManager theManager;
	/**
		List of presentations.
	 */
	JList presentationList = new JList();

	/**
		Constructor method.
		@param man The Manager that created this dialog.
	 */
	public Selezione(VoDManager man) {
		super();
		this.setModal(true);
		theManager = man;
		this.setTitle("SCELTA");
		Container cont = this.getContentPane();
		presentationList.setBackground(new Color(150,150,250));
		JLabel titolo = new JLabel("Lista Presentazioni",JLabel.CENTER);
		cont.add(titolo,BorderLayout.NORTH);
		cont.add(presentationList,BorderLayout.CENTER);
		JButton b = new JButton("OK");
		// chiude il dialogo dopo la scelta
		cont.add(b,BorderLayout.SOUTH);
		this.pack();
		// setSize after pack replaces the packed size with a fixed 100x250.
		this.setSize(100,250);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
			  // The size is clamped to the screen only for the position computed below. The dialog
			  // itself is not resized.
			  if (frameSize.height > screenSize.height) {
					frameSize.height = screenSize.height;
				}
			  if (frameSize.width > screenSize.width) {
					frameSize.width = screenSize.width;
				}
		// Horizontally at three quarters of the free space. On a 1280-wide screen: (1280-100)/4 =
		// 295, times 3 = 885.
		this.setLocation(3*((screenSize.width - frameSize.width)/4), (screenSize.height - frameSize.height)/2);
		presentationList.setListData(theManager.getList());
		b.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hide();
				dispose();
				}
			});
		presentationList.addMouseListener(new MouseAdapter() { // quando clicco sulla lista
			public void mouseClicked(MouseEvent e) {
				// Only a double-click on an actual item closes the dialog. locationToIndex gives
				// -1 on an empty list.
				if(e.getClickCount() == 2) { // se ho fatto un doppio click
					if(presentationList.locationToIndex(e.getPoint()) > -1) { // se ho selezionato qualcosa
						hide();
						dispose();
						}
					}
				}
			});
		}

		/**
			Gives back string with presentation name.
			@return Selected string.
		*/

	public String getSelected() {
		java.lang.Object val = presentationList.getSelectedValue();
		// null when the dialog was closed with nothing selected.
		if (val==null) return null;
		return val.toString();
		}
	}
