/*
 * Acts as a client that starts a RepositoryFinder agent, opens a GUI, builds a film data model in
 * memory and then blocks until the user chooses to exit. Each GUI button sends one
 * RepositoryCommand to the finder and handles the next mailbox message as its answer: "Registra"
 * registers the model, "Interroga" looks it up and "Cancella" unregisters it. The Ticket returned
 * by a successful registration is kept and sent back on unregistration. On exit the finder is sent
 * a "quit" ControlCommand and the GUI is closed.
 */
import MDR.datamodel.DataModel;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponent;
import MDR.datamodel.SimpleAttribute;
import MDR.gui.trygui.TryClient3GUI;
import MDR.repository.DataModelDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.repository.ResourceDescriptor;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TryClient6 extends Agent implements ActionListener {
	/**
	 * Address of the RepositoryFinder created in run; every request in actionPerformed is sent to
	 * it.
	 */
	AgentID finder = null;

	public void putArg(Object o) {
	}

	DataModel model;

	boolean registered = false;

	/**
	 * Ticket from the last successful "Registra"; it stays null until then and is what "Cancella"
	 * sends back.
	 */
	Ticket regTicket = null;

	public void run() {
		// The finder is created here, so its ID exists before the GUI that triggers requests is
		// shown.
		finder = super.agentSystem.getEnvironment().agentManager.createAgent(
				"RepositoryFinder", null, false, true).agent.getID();
		System.out.println("RepositoryFinder= " + finder.ID);

		gui = new TryClient3GUI(this);
		gui.show();

		// The model is fully built in run, and "Registra" sends this object as it stands when the
		// button is pressed.
		model = new DataModel("Filmografia");
		ModelComponent ent1 = new ModelComponent("Film");
		SimpleAttribute attr = new SimpleAttribute("Titolo", 1, 1,
				"String");
		// The two-argument form of addAttribute is used here for Titolo and, in Attore, for both
		// Nome and Cognome.
		ent1.addAttribute(attr, true);
		attr = new SimpleAttribute("Durata", 1, 1, "Integer");
		ent1.addAttribute(attr);
		attr = new SimpleAttribute("Genere", 1, 1, "String");
		ent1.addAttribute(attr);
		model.addComponent(ent1);

		ModelComponent ent2 = new ModelComponent("Attore");
		attr = new SimpleAttribute("Nome", 1, 1, "String");
		ent2.addAttribute(attr, true);
		attr = new SimpleAttribute("Cognome", 1, 1, "String");
		ent2.addAttribute(attr, true);
		attr = new SimpleAttribute("Eta", 1, 1, "Integer");
		ent2.addAttribute(attr);
		model.addComponent(ent2);

		// Film and Attore link to each other in both directions, with an upper bound of
		// Integer.MAX_VALUE, while the Regista link added later uses 1.
		LinkAttribute link = new LinkAttribute("Attori", 1,
				Integer.MAX_VALUE, ent2);
		ent1.addAttribute(link);
		link = new LinkAttribute("Films", 1, Integer.MAX_VALUE, ent1);
		ent2.addAttribute(link);

		ModelComponent ent3 = new ModelComponent("Comparsa");
		// Comparsa is tied to Attore through subClass before its own Tariffa attribute is added.
		ent3.subClass(ent2);
		attr = new SimpleAttribute("Tariffa", 1, 1, "Integer");
		ent3.addAttribute(attr);
		model.addComponent(ent3);

		ModelComponent ent4 = new ModelComponent("Regista");
		attr = new SimpleAttribute("Cognome", 1, 1, "String");
		ent4.addAttribute(attr, true);
		attr = new SimpleAttribute("Nome", 1, 1, "String");
		ent4.addAttribute(attr, true);
		model.addComponent(ent4);

		link = new LinkAttribute("Regista", 1, 1, ent4);
		ent1.addAttribute(link);
		System.out.println("costruito il modello");

		// attende il comando "Esci" dalla GUI
		exit.unset();

		System.out.println("termino il RepositoryFinder con un ControlCommand ");
		// The quit command is sent only if a finder ID was obtained.
		if (finder != null) {
			super.agentSystem.sendMessage(new Message(new ControlCommand("quit"),
					this.getID(),finder));
		}

		gui.quit();

	}

	TryClient3GUI gui;

	/** The next message in the mailbox; the finder wraps every reply in a GenericResult with the request's ticket. */
	Message reply() {
		Message msg = super.mailbox.getMessage();
		if (msg.message instanceof GenericResult) msg.message = ((GenericResult) msg.message).getObject();
		return msg;
	}

	public void actionPerformed(ActionEvent evt) {

		if (evt.getActionCommand().equals("Registra")) {

			// A register request carries both the descriptor naming the model and the model
			// itself.
			RepositoryCommand richiesta = new RepositoryCommand("register"
					, new DataModelDescriptor("Filmografia"), model);
			System.out.println("TryC: ticket " + richiesta.getTicket());
			System.out.println("Classe= " + richiesta.getClass());
			if (richiesta instanceof Object)
				System.out.println("TC1:Oggetto");
			if (richiesta instanceof GenericCommand)
				System.out.println("TC2:GenericCommand");
			if (richiesta instanceof RepositoryCommand)
				System.out.println("TC3:RepositoryCommand");
			super.agentSystem.sendMessage(new Message(richiesta, this.getID(),finder));

			// The reply is read right after the send, on the thread that delivered the button
			// event.
			Message msg = reply();

			System.out.println("TryC: message from "+msg.from);
			System.out.println("Classe= " + msg.message.getClass());

			// An Exception reply is an error, a Ticket is success and anything else is reported as
			// a wrong message.
			if (msg.message instanceof Exception) {

				gui.addToResults("Errore: "
						+ ((Exception) msg.message).getMessage() + "\n");
			}

			else if (msg.message instanceof Ticket) {
				// The ticket is saved so a later "Cancella" can name this registration.
				regTicket = (Ticket) msg.message;
				
				gui.addToResults("Risorsa registrata");
			} else {
				gui.addToResults("Errore: messaggio errato\n");
			}
		}

		else if (evt.getActionCommand().equals("Interroga")) {
			// A lookup needs only the descriptor, so the payload is null.
			RepositoryCommand richiesta = new RepositoryCommand("lookup"
					, new DataModelDescriptor("Filmografia"), null);

			super.agentSystem.sendMessage(new Message(richiesta,
					this.getID(),finder));

			Message msg = reply();

			if (msg.message instanceof Exception)

			{
				gui.addToResults("Errore: "
						+ ((Exception) msg.message).getMessage() + "\n");
			} else if (msg.message instanceof Object[]) {

				Object[] result = (Object[]) msg.message;
				if (result != null) {
					gui.addToResults("Modello: \n");
					for (int count = 0; count < result.length; count++) {
						gui.addToResults(result[count] + "\n");
					}
				} else {
					gui.addToResults("Risultato nullo");
				}
			} else {
				gui.addToResults("Errore: messaggio errato\n");
			}

		}

		else if (evt.getActionCommand().equals("Cancella")) {
		
			
			// Unregistration identifies the resource by regTicket alone, with a null descriptor;
			// the command is sent even if no registration has succeeded.
			super.agentSystem.sendMessage(new Message(new RepositoryCommand("unregister", null, regTicket),
					this.getID(),finder));

			Message msg = reply();

			// Only a String reply counts as successful unregistration.
			if (msg.message instanceof String)

			{

				gui.addToResults("Modello deregistrato\n");
			}

			else
				gui.addToResults("Errore");

		}



		else if (evt.getActionCommand().equals("Esci")) {
			// Releases the wait in run, which then shuts down the finder and the GUI.
			exit.set();
		}

	}
	ResourceDescriptor desc;
	/**
	 * Shared between run, which waits on it, and the GUI handler, which sets it.
	 */
	semaforo exit = new semaforo();

}
