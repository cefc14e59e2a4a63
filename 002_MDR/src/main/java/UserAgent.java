import MDR.language.LanguageCommand;
import MDR.resource.Resource;
import MDR.user.ResultsCommand;
import MDR.user.UserAgentConfiguration;
import MDR.user.UserAgentInterface;
import MDR.user.UserInteractInterface;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Questa classe rappresenta un generico agente di utente
 * 
 */

public class UserAgent extends Agent {

	/** indirizzo di dove recarsi a controllare la home dell'agente */
	PlaceID loc;

	/** indirizzo dove recarsi nel caso si debbano ritornare dei risultati */
	PlaceID user;

	/**
	 * indirizzo della presunta home dell'agente (usato per calcolare il suo
	 * percorso) una volta recatosi sulla home l'agente potra' eseguire il suo
	 * task
	 */
	PlaceID home; // fisso

	/** indirizzo dell'agente che ha lanciato l'UserAgent */
	AgentID receiver;

	/** nome del modello per il quale deve essere cercato il manager */
	String dataModelName;

	/** Indica se l'agente deve terminare la sua esecuzione */
	boolean exit;

	/** lista dei risultati da restituire all'utente */
	HashMap results;

	/**
	 * interfaccia che da' all'agente la visibilita' del manager nell'executor
	 * presente sulla sua attuale locazione
	 */
	transient UserAgentInterface agentInterface;

	/** interfaccia per l'utente */
	UserInteractInterface userInterface;

	/**
	 * identificativo del numero assegnato all'interfaccia per l'utente nello
	 * shared obj
	 */
	ObjectID interfaceID;

	/** Costruttore privo di parametri */
	public UserAgent() {
		this.loc=null;
		this.user=null;
		this.home=null;
		this.dataModelName=null;
		this.exit=false;
		this.results=null;
		this.userInterface=null;
		this.interfaceID=null;
	}


	/**
	 * metodo che controlla i messaggi ricevuti dall'agente<br/>
	 * se e' un messaggio di controllo esegue l'ordine <br/>
	 * se e' un <code>ResultsCommand</code> recupera i risultati e va dall'utente <br/>
	 * altrimenti lo ignora <br/>
	 * (CF: goToUser)
	 * 
	 */
	void checkMail() {
		// "quit" ends the loop; "getupdated" answers from the manager interface. A ResultsCommand
		// gathers results for its queries and carries them to the place it names.
		while (!exit) {
			Message message = super.mailbox.getMessage();
			if (message.message instanceof ControlCommand) {
				ControlCommand control = ((ControlCommand) message.message);
				Ticket ticket = control.getTicket();
				receiver = message.from;
				if (control.getAction().equals("quit")) {

					this.quit();
				}
				if (control.getAction().equals("getupdated")) {

					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,
							this.agentInterface.getUpdated()), this.getID(), receiver));
				}
			}else if(message.message instanceof ResultsCommand){
				ResultsCommand resultsCommand=(ResultsCommand)message.message;
				Ticket ticket=resultsCommand.getTicket();
				receiver=message.from;
				
				results = this.agentInterface.getResults(resultsCommand.getQueries());
				
				user = resultsCommand.getLocation();
		        goToUser();
				
			}
			

		}

	}

	/**
	 * metodo per il controllo della localita', ovvero se l'agente e' gia'
	 * arrivato nella posizione da controllare<br/>
	 * controlla se e' presente l'interfaccia per il manager sull'executor
	 * (activitymanager.[dataModelName].interface) <br/>
	 * se era gia' stata assegnata l'interfaccia all'agente la ricarica<br/>
	 * altrimenti la crea per la prima volta
	 * 
	 */
	public void checkPlace() {
		
		
		// The manager is found by the shared key "activitymanager.<dataModelName>.interface"; with
		// none, the agent ends.
		ObjectID id = (ObjectID) ((Hashtable) super.agentSystem.sharedObjects).get("activitymanager."
				+ dataModelName + ".interface");
			if (id == null) {
				this.quit();
			}
			else {
				Resource resource = (Resource) super.agentSystem.sharedObjects
						.get(id.getNum());
				// The interface is created and shared only on the first visit; later visits fetch
				// it back by interfaceID. The field is transient, so it is not serialized with the
				// agent.
				if (interfaceID==null) {
					agentInterface = new UserAgentInterface(resource);
					interfaceID = new ObjectID(super.agentSystem.sharedObjects.put(agentInterface));
				}
				else {
					agentInterface = (UserAgentInterface) super.agentSystem.sharedObjects.get(interfaceID.getNum());			
				}
				// Query changes from the user are applied before mail is served.
				this.updateInterface();
				this.checkMail();
			}
		
		
	}

	/**
	 * metodo che permette di settare se serve un <code>UserInteractInterface</code>
	 * e se e' cosi' permette all'agente di iniziare la sua esecuzione<br/>
	 * questo perche' ogni agente di utente puo' restare "sleeping" per un tempo
	 * indefinito a causa del fatto che e' l'utente che lo deve riattivare tramite
	 * dei controlCommand<br/>
	 * inoltre questa e' proprio la loro funzionalita': mandare i controlCommand per
	 * sapere se il risultato di una query e' cambiato e impostare con delle
	 * <code>UserInteractInterface</code> il modo in cui l'agente procede
	 *  alla prossima esecuzione (se deve ripercorrere il medesimo itenerario con la
	 * query modificata o una nuova queries oppure se deve terminare)
	 * 
	 */
	void firstExecution() {
		// Before the first trip, "getinterface" returns an interface over an empty map and
		// "getupdated" an empty list. Only "end" starts the agent towards loc.
		boolean wakeUp = false;
		while (!wakeUp) {
			Message message = super.mailbox.getMessage();
			
			if (message.message instanceof ControlCommand) {
				ControlCommand control = ((ControlCommand) message.message);
				Ticket ticket = control.getTicket();
				receiver = message.from;
				if (control.getAction().equals("getinterface")) {
					userInterface = new UserInteractInterface(new HashMap());
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,
							userInterface), this.getID(), receiver));

				}
				if (control.getAction().equals("end")) {
					wakeUp = true;
				}
				if (control.getAction().equals("getupdated")) {
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,
							new ArrayList()), this.getID(), receiver));
				}
			}else if(message.message instanceof ResultsCommand){
				results = new HashMap();
			}
			
		}
		this.goToPlace();

	}

	/**
	 * vado sull'host sul quale devo operare
	 */
	public void goToPlace() {
		if (loc.equals(super.agentSystem.getPlaceID())) {
			this.checkPlace();
		}

		else {
			try {
				// On a failed move the agent stays here and keeps answering the user's commands.
				this.go(loc, "checkPlace");
			} catch (CantGoException e) {
				this.firstExecution();
			}
		}
	}

	/**
	 * metodo per spostare l'agente per restituire il risultato all'utente o per
	 * ritornare nella locazione di default
	 */
	public void goToUser() {
		if (user.equals(super.agentSystem.getPlaceID())) {
			this.waitUser();
		}

		else {
			try {
				this.go(user, "waitUser");
			} catch (CantGoException e) {
				this.waitUser();
			}
		}
	}

	/**
	 * metodo per recuperare gli argomenti passati all'agente in fase di
	 * costruzione
	 * 
	 * @param o
	 */
	public void putArgument(Object o) {
		if (o instanceof UserAgentConfiguration) {
			UserAgentConfiguration configuration = (UserAgentConfiguration) o;
			loc = configuration.getLocation();
			dataModelName = configuration.getModelName();
		}
	}

	/**
	 * metodo per rilasciare le risorse utilizzate ed eliminare l'agente
	 * 
	 */
	void quit() {
		// Frees the shared slot of the manager interface; setting exit ends the mail loops.
		if (interfaceID != null) {
			super.agentSystem.sharedObjects.remove(interfaceID.getNum()); 
		}
		exit = true;

	}

	/** metodo che esegue l'agente */
	public void run() {
		// The starting place is recorded before anything else runs.
		home = super.agentSystem.getPlaceID();
		firstExecution();

	}

	/**
	 * metodo per aggiornare le queries da interrogare prima di tornare a
	 * sbloccare l'operazione di un plan executor presente sulla locazione e
	 * specificata dall'utente
	 * 
	 */
	void updateInterface() {
		if (userInterface != null) {
			ArrayList queriesToAdd = this.userInterface.getQueriesToAdd();
			ArrayList intervals = this.userInterface.getIntervals();
			// queriesToAdd and intervals are parallel lists: interval i belongs to query i, so
			// intervals must be at least as long.
			for (int i = 0; i < queriesToAdd.size(); i++) {
				this.agentInterface.addQuery(((LanguageCommand) queriesToAdd.get(i)),
						(Long) intervals.get(i));
			}
			ArrayList queriesToRemove = this.userInterface.getQueriesToRemove();
			for (int i = 0; i < queriesToRemove.size(); i++) {
				this.agentInterface.removeQuery(((Ticket) queriesToRemove.get(i)));
			}
			// Cleared so the same changes are not applied again on the next visit.
			this.userInterface = null;
		}
		
	}

	/**
	 * metodo che ciclicamente attende un comando di controllo per capire come
	 * deve riprendere la sua esecuzione recandosi nuovamente sulla locazione
	 * dell'executor, andare su un nuovo executor oppure terminare l'esecuzione
	 * 
	 */
	public void waitUser() {
		boolean wakeUp = false;
		while (!wakeUp) {
			
			Message message = super.mailbox.getMessage();
			
            if (message.message instanceof ControlCommand) {
				ControlCommand control = ((ControlCommand) message.message);
				Ticket ticket = control.getTicket();
				receiver = message.from;
				if (control.getAction().equals("getinterface")) {
					// Unlike firstExecution, the interface offered here holds the results
					// collected at the executor.
					userInterface = new UserInteractInterface(results);
					super.agentSystem.sendMessage(new Message(new GenericResult(ticket,
							userInterface), this.getID(), receiver));
				}
				if (control.getAction().equals("end")) {
					wakeUp = true;
				}
			}
		}
		this.goToPlace();
	}
}
