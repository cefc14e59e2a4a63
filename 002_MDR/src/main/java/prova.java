/*
 * Test frame that shows a TryClient3GUI, listens to its buttons, and writes a line to its results
 * for each known command, exiting on "Esci".
 */
import MDR.gui.trygui.TryClient3GUI;
import MDR.utils.semaforo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

public class prova extends Frame implements ActionListener{
	
	 	/**
	 	 * Field initializers run before the constructor body, so gui already exists when it is
	 	 * shown.
	 	 */
	 	TryClient3GUI gui = new TryClient3GUI((EventListener) this);
		semaforo exit;
	
		public prova(){
		
			gui.setVisible(true);
			gui.show();
			this.show();
			System.out.println("prova funzionamento");
			exit = new semaforo();
		}
	public static void main(String args[]){
		
		new prova();
	}	
	/**
	 * Dispatches on the command text; any other command is ignored.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getActionCommand().equals("Registra"))
		{
			gui.addToResults("hai premuto REGISTRA");
		}else if (e.getActionCommand().equals("Interroga"))
		{
			gui.addToResults("premuto INTERROGA");
		} else if (e.getActionCommand().equals("Cancella"))
		{
			gui.addToResults("premuto CANCELLA");
		} else if (e.getActionCommand().equals("Esci"))
		{
			// Sets the semaphore before the JVM ends.
			exit.set();
			System.exit(0);
		}
	}
}
