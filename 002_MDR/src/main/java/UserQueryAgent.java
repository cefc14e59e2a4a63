import MDR.language.LanguageCommand;
import MDR.resource.QueryResultEvent;
import MDR.resource.QueryResultListener;
import MDR.resource.Resource;
import MDR.user.UserQueryAgentConfiguration;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.naming.PlaceID;

import java.util.Hashtable;

/**
 * Questo agente esegue la query il piu velocemente possibile e restituisce il
 * risultato a "chi di dovere" All'interno dello stesso place eseguo l'agente
 * sullo stesso executor, quindi, sono eseguibili contemporaneamente piu query
 * dello stesso utente La cosa che si suppone e' che l'executor ritorna
 * un'interfaccia per recuperare il risultato, quindi, a parer mio, per ampliare
 * la precisione delle query si potrebbe creare un agente per DataModel
 * 
 */
public class UserQueryAgent extends Agent implements
		QueryResultListener {

	/** indirizzo dove deve recarsi l'agente su cui lavorare */
	PlaceID loc;

	/** indirizzo di dove deve tornare in seguito ("home") */
	PlaceID home;

	/** nome del modello che l'agente deve interrogare */
	String dataModelName;

	/** interrogazione di cui si vuole la risposta */
	LanguageCommand query; 

	ObjectID listenerID;

	Ticket ticket; 

	QueryResultEvent result;
	/** the result's data: the event's source does not travel with the agent */
	Object source;

	semaforo waitResult; 

	/**
	 * Costruttore privo di argomenti
	 *
	 */
	public UserQueryAgent() {
		loc = null; 
		home = null; 
		dataModelName = null; 
		query = null; 
		listenerID = null; 
		ticket = null; 
		result = null;
	}
	
	/**
	 * questo metodo cerca sul place corrente il gestore di attivita' del modello
	 * richiesto e gli invia la query, attendendone il risultato
	 * 
	 */
	//Per il placecheck viene passato l'oggetto listener che dovra' ricevere il risultato 
	//della query e il ticket che la identifica, inoltre viene passato il nome del modello
	// in modo che l'agente cerchi il manager relativo al modello richiesto su quel luogo
	//Per la consegna del risultato si dovra' allora far ritornare l'agente da qualche parte e...
	//infine eseguire il metodo updateResult con il risultato della query  
	public void checkPlace() {
		// Same lookup key as UserAgent: "activitymanager.<dataModelName>.interface".
		ObjectID id = (ObjectID) ((Hashtable) super.agentSystem.sharedObjects).get(
				"activitymanager." + dataModelName + ".interface");
		if (id == null) {
			// controllo gestore di attivita
			System.out.println("UserQueryAgent: Gestore di attivita' non trovato");
			
			// A failure still becomes a QueryResultEvent, so the listener at home always receives
			// an answer; NAK and an empty string match the unreachable-place case.
			result = new QueryResultEvent("", ticket,
					QueryResultEvent.NAK, "Gestore di attivita' non trovato");
			this.goHome();
		}
		else {
			// The semaphore must exist before doQuery, because updateResult sets it; unset then
			// holds the agent here until the result arrives.
			waitResult = new semaforo();
			Resource resource = (Resource) super.agentSystem.sharedObjects.get(id.getNum());
			System.out.println("UserQueryAgent: Invio richiesta");
			resource.doQuery(query, this, ticket);
			waitResult.unset();
			this.goHome();
			
		}
	}

	/**
	 * metodo per tornare sulla locazione di partenza
	 * 
	 */
	public void goHome() {
		// Retries the move home once a second until it succeeds; returnResult runs on arrival.
		boolean loop = true;
		if (!home.equals(super.agentSystem.getPlaceID())) {

			while (loop) {
				loop = false;
				try {
					this.go(home, "returnResult");
				} catch (CantGoException e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) { 
					}
					loop = true;
				}
			}
		}
		else {
			this.returnResult();
		}
	}

	/**
	 * metodo per andare all'indirizzo dell'executor
	 * 
	 */
	public void goToPlace() {
		System.out.println("UserQueryAgent: mi sposto sul place di destinazione " + loc);
		if (loc.equals(super.agentSystem.getPlaceID())) {
			this.checkPlace();
		}
		else {
			try {
				this.go(loc, "checkPlace");
			} catch (CantGoException e) {
				result = new QueryResultEvent("", ticket, QueryResultEvent.NAK,
						"Place non raggiungibile");
				this.goHome();
			}
		}
	}

	/**
	 * metodo per settare gli argomenti passati all'agente dall'AgentSystem
	 * appena creato
	 * 
	 */
	public void putArgument(Object o) {
		if (o instanceof UserQueryAgentConfiguration) {
			UserQueryAgentConfiguration configuration = (UserQueryAgentConfiguration) o;
			loc = configuration.getLocation();
			dataModelName = configuration.getModelName();
			query = configuration.getQuery();
			listenerID = configuration.getListener();
			ticket = configuration.getTicket();
		}
	}

	/**
	 * metodo per restituire il risultato al listener dell'utente
	 * 
	 */
	public void returnResult() {
		if (result.getSource() == null)
			result = result.isData() ? new QueryResultEvent(source, result.getTicket(), QueryResultEvent.DATA)
				: new QueryResultEvent("", result.getTicket(), QueryResultEvent.NAK, result.getDescription());
		((QueryResultListener) super.agentSystem.sharedObjects.get(listenerID.getNum()))
				.updateResult(result);
	}

	/**
	 * metodo che esegue l'agente : lo fa spostare sulla locazione dell'executor
	 */
	public void run() {
		// Home is recorded before the first move.
		home = super.agentSystem.getPlaceID();
		this.goToPlace();
	}

	/**
	 * Callback from the resource: stores the event and releases checkPlace.
	 */
	public void updateResult(QueryResultEvent result) {
		System.out.println("Arrivato risultato");
		this.result = result;
		this.source = result.getSource();
		waitResult.set();

	}
}
