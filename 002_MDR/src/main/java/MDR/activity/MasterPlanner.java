package MDR.activity;

import MDR.datamodel.DataModel;
import MDR.language.LanguageCommand;
import MDR.repository.DataModelDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.repository.ResourceDescriptor;
import MDR.repository.ResourceResult;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.MailController;
import MDR.utils.ResponseReceiver;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.agent.mobility.AgentManager;
import SOMA.naming.AgentID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/******
 * MasterPlanner
 *
 * Pianificatore principale del Mobile DataBase Resource
 *
 *****/

public class MasterPlanner extends Thread implements Planner, ResponseReceiver
{
	/// Modalita' impostata
	int mode;
	
	/// Variabile di controllo per il thread di aggiornamento dei place
	volatile boolean exit = false;
	
	/// Class name dello slave planner agent
	String slavePlanner;
	
	/// Class name del domain planner agent
	String domainPlanner;
	
	/// Class name del repository finder
	String repositoryFinder;
	
	/// Class name del repositories finder
	String repositoriesFinder;
	
	/// Gestisce il collegamento fra gli altri threads divorsi dell'agente
	MailController controller;
	
	/// Nome dell'utente che ha eseguito il login sul server
	String userName;
	
	/// Password dell'utente che ha eseguito il login sul server
	String userPassword;
	
	/// Segnala l'arrivo della lista dei repositories
	semaforo repositoriesFound;
	
	/// Segnala l'arrivo del modello dei dati
	semaforo modelFound;
	
	/// Tabella degli slave planner in elaborazione
	Map underConstructionPlans;
	
	/// Tabella dei gruppi di place gestiti da un solo slave planner
	List placeGroups = null;
	
	/// Tabella dei repositories
	HashMap repositories;
	
	/// Ticket per rapportare lo stato della richiesta inviata all'agente che cerca i repositories
	Ticket repTicket = null;
	
	/// Ticket per rapportare lo stato della richiesta inviata all'agente che carica il modello
	Ticket modelTicket = null;
	
	/// Modello dei dati del repository
	DataModel model = null;
	
	/// Indica il massimo numero di place gestiti da un solo agente se in modo cooperativo
	int placesPerAgent;
	
	/// Manager degli agenti
	AgentManager amanager;
	
	/// Indica in millisecondi ogni quanto tempo effettuare l'aggiornamento dei place
	static long updateInterval = 1000*60*1;
	
	/// Istante di tempo in cui l'aggiornamento dei place effettuati;
	static long lastCheck;
	
	/// Modalita' maestro che gestisce gli agenti slave
	public final static int MASTER_MODE = 1;
	
	/// Modalita' slave che agisce indipendentemente
	public final static int SLAVE_MODE = 2;
	
	/** Costruttore, cerca il modello (in modo maestro) e i repositories e crea i pianificatori.
	*
	*	@param placesPerAgent E' la massima dimensione del gruppo di place che ogni agente pianificatore puo' gestire
	*	@param controller Permette la gestione della comunicazione con l'agente in esecuzione
	*	@param modelName Nome del modello
	*	@param userName Nome dell'utente che ha eseguito il login
	*	@param userPassword Password dell'utente che ha eseguito il login
	*	@param domainNamesUrl Stringa con l'elenco dei Domini (URL) dello scope, null per il modo slave
	* @param mode Modalita'
	* @param slavePlanner Nome della classe rappresentante l'agente slave planner
	* @param domainPlanner Nome della classe rappresentante l'agente di pianificazione dei domini
	* @param repositoryFinder Nome della classe rappresentante l'agente che carica il modello dal repository
	* @param repositoriesFinder Nome della classe rappresentante l'agente che ricerca i repositories
	* @param amanager Manager degli agenti
	 */
	public MasterPlanner(int placesPerAgent, MailController controller, String modelName, String userName, String userPassword, String[] domainNamesUrl, int mode, String slavePlanner, String domainPlanner, String repositoryFinder, String repositoriesFinder, AgentManager amanager) throws PlannerException
	{
		this.amanager = amanager;
		this.controller = controller;
		this.userName = userName;
		this.userPassword = userPassword;
		this.mode = mode;
		this.slavePlanner = slavePlanner;
		this.domainPlanner = domainPlanner;
		this.repositoryFinder = repositoryFinder;
		this.repositoriesFinder = repositoriesFinder;
		this.placesPerAgent = placesPerAgent;
		
		underConstructionPlans = Collections.synchronizedMap(new HashMap(50));
		
		// Master mode loads the data model before the repositories; slave mode skips the model and
		// only finds repositories. Either failure aborts construction with a PlannerException.
		if(mode == MASTER_MODE)
		{
			if(!findModel(modelName))
				throw new PlannerException("Non trovo il modello dei dati");
				
			if(!findRepositories())
				throw new PlannerException("Non trovo nessun repository");
				
			createSlavePlanners(placesPerAgent, domainNamesUrl);
		}
		else
		{
			if(!findRepositories())
				throw new PlannerException("Non trovo nessun repository");
				
			createSlavePlanners(placesPerAgent, domainNamesUrl);
		}
		
		// The first periodic refresh in run comes one full updateInterval after construction.
		// lastCheck is static, so every MasterPlanner instance shares this timestamp.
		lastCheck = System.currentTimeMillis();
		// The thread starts last, so run never sees an uninitialised placeGroups or repositories.
		start();
	}
	
	/** Costruisce il piano di accesso
	*
	* @param parts lista dei descrittori di parti trovati
	* @param query query da pianificare
	* @return Plan 
	* 
	* @see ResourceDescriptor
	 */
	Plan buildPlan(ArrayList parts, LanguageCommand query) throws PlannerException
	{
		ArrayList subPlans = new ArrayList(5);
		ArrayList usedPlans = new ArrayList(5);
		Plan mainPlan = null;
		HashMap hm = new HashMap(10);
		
		System.out.println("MasterPlanner: chiamo createInitialPlans "+subPlans+"  "+parts+"  "+query+"   "+hm);
		// hm maps each join class to the plans whose to-joins name it. buildPlan uses it to find
		// the partners of a head plan.
		createInitialPlans(subPlans, parts, query, hm);
		if(subPlans.isEmpty())
			throw new PlannerException("MasterPlanner: Impossibile pianificare la query");
			
		boolean finished = false;
		while(!finished)
		{
			// Plans left with no from-joins rotate to the tail and are recorded in usedPlans.
			// Meeting a used plan at the head means every remaining plan has gone round once, so
			// the loop can stop.
			if(usedPlans.contains(subPlans.get(0)))
			{
				if(subPlans.size() != 1)
				{	
					UnionPlan unionPlan = new UnionPlan();
					for(int i=0; i < subPlans.size(); i++)
						unionPlan.addSubPlan((Plan)subPlans.get(i));
					
					mainPlan = unionPlan;
				} else
					mainPlan = (Plan)subPlans.get(0);
				
				finished = true;
			}
			else
			{
				Plan headPlan = (Plan)subPlans.get(0);
				
				// Se non ci sono relazioni con il piano successivo
				// la sostituiamo con il piano in coda che verrà analizzato
				Iterator relations = headPlan.getFromJoins();
				if(relations.hasNext())
				{
					String jClass = (String)relations.next();
					// Each relation is consumed once. Without the remove, the same join would be
					// rebuilt on every pass and the loop would never end.
					relations.remove();
				
					ArrayList jPlans = (ArrayList)hm.get(jClass);
					if(jPlans != null && jPlans.size() != 0)
					{
						AbstractPlan newPlan = null;
						UnionPlan unionTmp = null;
						// With several partners for one join class, each partner gets its own
						// JoinPlan with the head, and a UnionPlan combines them. With one partner,
						// the JoinPlan itself replaces the head.
						if(jPlans.size() > 1)
						{
							// Se ci sono più interfacce bisogna fare l'unione dei risultati
							unionTmp = new UnionPlan();
							newPlan = unionTmp;
						}
				
						for(int j=0; j<jPlans.size(); j++)
						{
							Plan jPlan = (Plan)jPlans.get(j);
							// Partners are taken out of the list so they are not planned again on
							// their own.
							subPlans.remove(jPlan);
							JoinPlan joinPlan = new JoinPlan(headPlan, jPlan, jClass);
							if(unionTmp != null) // Si sono più interfacce
								unionTmp.addSubPlan(joinPlan);
							else
								newPlan = joinPlan;
						}
						subPlans.set(0, newPlan);
					}
                } else
                {
                    // The head has no joins left, so it moves to the tail and counts as used.
                    subPlans.remove(0);
                    subPlans.add(headPlan);
                    usedPlans.add(headPlan);
                }
			}
		}
		return mainPlan;
	}
	
	/** Crea una lista iniziale di piani in elaborazione
	*
	 */
	void createInitialPlans(ArrayList subPlans, ArrayList parts, LanguageCommand query, HashMap hm)
	{
		System.out.println("MasterPlanner:  Createinizialplan "+parts.size());
		for(int i=0; i<parts.size(); i++)
		{
			System.out.println("MasterPlanner:  "+i);
			ResourceResult e = (ResourceResult)parts.get(i);
			
			System.out.println("MasterPlanner:  Result = "+e);
			QuerySpecializer qs = new QuerySpecializer(model, e.getDescriptor());
			LanguageCommand newQuery = qs.specialize(query);
			
			// A part whose specialised query is null takes no part in the plan. If every part is
			// dropped, buildPlan throws.
			if(newQuery != null)
			{
				System.out.println("MasterPlanner:  newQuery");
				QueryPlan plan = new QueryPlan(newQuery, e.getResourceLocation(), e.getResourceName(), qs.getFromJoins(), qs.getToJoins());
				subPlans.add(plan);
				// Per ogni relazione controllo se c'è un'altra parte
				// della tupla da recuperare
				Iterator joins = qs.getToJoins();
				while(joins.hasNext())
				{
					String joinClass = (String)joins.next();
					ArrayList l = (ArrayList)hm.get(joinClass);
					if(l == null)
						l = new ArrayList(5);
					
					l.add(plan);
					hm.put(joinClass, l);
				}
			}
		}
	}
	
	public Plan createPlan(LanguageCommand query) throws PlannerException
	{
		ResourceDescriptor query_desc = new QueryDescriber(model).describe(query);
		System.out.println("MasterPlanner: createPlan descrittore risorsa: "+query_desc);
		// An unknown class or path gives no descriptor: no resource can answer the query.
		if(query_desc == null)
			throw new PlannerException("MasterPlanner: Impossibile pianificare la query");
			
		return (Plan)createResult(query_desc, query);
	}
	
	/** Crea i comandi per ogni planner relativi alle corrispondenti sottoquery,
	*		invia i comandi per la creazione dei subplans
	*
	* @param query_desc descrittore della risorsa richiesta dalla query
	* @param query oggetto che rappresenta la query
	* @return Object il risultato
	 */
	public Object createResult(ResourceDescriptor query_desc, LanguageCommand query) throws PlannerException
	{
		System.out.println("MasterPlanner: createResult ResourceDescriptor: "+query_desc+"  LanguageCommand: "+query);
		semaforo mutex = new semaforo();
		UnderConstructionPlan sPlan = new UnderConstructionPlan(mutex);
		
		PlannerCommand command;
		AgentID algent;
		
		// Holding the placeGroups lock keeps updateSlavePlanners from changing the group list
		// while tickets are issued and commands sent. placeGroups is set by createSlavePlanners,
		// which the constructor always runs first.
		synchronized(placeGroups)
		{
			Iterator iter = placeGroups.iterator();
			// For each group of places creates a planner command
			ArrayList arrayCommand = new ArrayList(), arrayAgentId = new ArrayList();
			while(iter.hasNext())
			{
				System.out.println("MasterPlanner:  invio il comando ad un agente pianificatore "+query_desc);
				command = new PlannerCommand(query_desc);
				PlaceGroup placeGroup = (PlaceGroup)iter.next();
				Ticket t = controller.getNewTicket();
				sPlan.addTicket(t);
				command.setTicket(t);
				// Every ticket is registered before any command is sent, so an early reply always
				// finds its UnderConstructionPlan in getResponse.
				underConstructionPlans.put(t, sPlan);
				arrayCommand.add(command); arrayAgentId.add(placeGroup.getAgent());
			}
			
			// For each command is created the associated query per each
			// place group and the planning execution is started now
			for(int i=0; i<arrayCommand.size(); i++)
			{
				command =(PlannerCommand)arrayCommand.get(i);
				algent = (AgentID)arrayAgentId.get(i);
				System.out.println("MasterPlanner: createResult() "+i+" Invio comando a "+algent+" con ticket "+command.getTicket());
				controller.sendMessage(command, algent, this);
			}
		}
		
		// Wait the complete creation of the plan query
		mutex.unset();
		
		System.out.println("MasterPlanner: Piano finito");
		// Only master mode merges the collected descriptors into a Plan. Slave mode returns the
		// raw descriptor list.
		if(mode == MASTER_MODE)
			return buildPlan(sPlan.getDescriptors(), query);
		else
			return sPlan.getDescriptors();
	}
	
	/** Crea il gruppo di slave planner agent
	*
	 */
	void createSlavePlanners(int placesPerAgent, String[] domainNamesUrl)
	{
		// If there are fewer repositories than placesPerAgent, the group size shrinks to the
		// repository count, giving one group. This relies on the constructor having rejected an
		// empty repository table.
		if(repositories.size() < placesPerAgent)
			placesPerAgent = repositories.size();
		// Ceiling division. With 7 repositories and 3 places per agent, 7/3 = 2 and 2*3 != 7, so
		// there are 3 groups of 3, 3 and 1 places.
		int gsize = repositories.size() / placesPerAgent;
		if((gsize * placesPerAgent) != repositories.size())
			gsize++;
			
		placeGroups = Collections.synchronizedList(new ArrayList(gsize));
		
		Iterator iter = repositories.keySet().iterator();
		for(int i=0; i<gsize; i++)
		{
			String place;
			HashMap places = new HashMap(placesPerAgent);
			for(int j=0; j<placesPerAgent && iter.hasNext(); j++)
			{
				place = (String)iter.next();
				places.put(place, repositories.get(place));
			}
			AgentID algent = amanager.createAgent(slavePlanner, new PlannerConfiguration(places), false, true).agent.getID();
			placeGroups.add(new PlaceGroup(algent, places));
		}
		
		// Se e' indicato di effettuare pianificazioni globali
		// bisogna creare i domain planners
		if(domainNamesUrl != null)
		{
			// Domain planner groups come after the slave groups and have a null place table.
			for(int i=0; i<domainNamesUrl.length; i++)
			{
				AgentID algent = amanager.createAgent(domainPlanner, new DomainPlannerConfiguration(domainNamesUrl[i], userName, userPassword, placesPerAgent), false, true).agent.getID();
				placeGroups.add(new PlaceGroup(algent, null));
			}
		}
	}
	
	/** Ritorna true se le due tabelle hash hanno le stesse chiavi
	*
	* @param hm1 HashMap
	* @param hm2 HashMap
	* @return boolean
	 */
	boolean equals(HashMap hm1, HashMap hm2)
	{
		// Only the keys are compared. A repository table whose values change but whose keys stay
		// the same counts as equal and causes no update.
		if(hm1.size() != hm2.size())
			return false;
			
		Iterator keySet = hm1.keySet().iterator();
		while(keySet.hasNext())
		{
			String element = (String)keySet.next();
			if(!(hm2.containsKey(element)))
				return false;
		}
			
		return true;
	}
	
	/** Cerca e carica il modello con il nome indicato
	*
	* @param modelName Stringa
	* @return boolean
	 */
	boolean findModel(String modelName)
	{
		AgentID algent = amanager.createAgent(repositoryFinder, null, false, true).agent.getID();
		
		GenericCommand command = new RepositoryCommand("lookup", new DataModelDescriptor(modelName), null);
		
		// Registro il ticket per aspettare la risposta
		modelTicket = controller.getNewTicket();
		command.setTicket(modelTicket);
		
		// The semaphore is created before the request is sent, so setModel always has one to
		// signal. The wait below ends when setModel sets it.
		modelFound = new semaforo();
		controller.sendMessage(command, algent, new RepositoriesWaiter(this));

		// Aspetto il modello
		modelFound.unset();
		
		// A model that is still null after the signal means the lookup found nothing.
		if(model == null)
			return false;
		
		return true;
	}
	
	/** Cerca tutti i repository nel server al quale e' connesso
	*
	* @return boolean
	 */
	boolean findRepositories()
	{
		AgentID algent = amanager.createAgent(repositoriesFinder, null, false, true).agent.getID();
		
		GenericCommand command = new GenericCommand();
		
		// Registro il ticket per aspettare la risposta
		repTicket = controller.getNewTicket();
		command.setTicket(repTicket);
		
		// Each search replaces the semaphore, so the setRepositories call for this ticket signals
		// this wait.
		repositoriesFound = new semaforo();
		controller.sendMessage(command, algent, new RepositoriesWaiter(this));

		// Aspetto la lista dei repositories
		repositoriesFound.unset();
		
		if(repositories == null || repositories.size() == 0)
			return false;
		
		return true;
	}
	
	/** Ritorna il ticket di controllo della richiesta modello
	*
	 */
	Ticket getModelTicket()
	{ return modelTicket; }
	
	/** Ritorna il ticket di controllo della ricerca dei repositories
	*
	 */
	Ticket getRepTicket()
	{ return repTicket; }
	
	public void getResponse(Message im)
	{
		if(im.message instanceof GenericResult)
		{
			GenericResult gr = (GenericResult)im.message;
			// Replies are matched by ticket. Tickets already removed, or never issued by
			// createResult, are ignored.
			UnderConstructionPlan sPlan = (UnderConstructionPlan)underConstructionPlans.get(((GenericCommand)gr).getTicket());
			if(sPlan != null)
			{
				// Verifichiamo se il risultato contiene dati
				if(gr.getObject() instanceof ArrayList)
					sPlan.updatePlan(((GenericCommand)gr).getTicket(), (ArrayList)gr.getObject());
				else
					sPlan.updatePlan(((GenericCommand)gr).getTicket(), new ArrayList());
					
				// Removing the ticket makes sure each reply updates the plan only once.
				underConstructionPlans.remove(((GenericCommand)gr).getTicket());
			}
		}
	}

	/** Operazioni di chiusura dell'agente
	*
	*/
	public void quit()
	{
		synchronized(placeGroups)
		{
			Iterator iter = placeGroups.iterator();
			while(iter.hasNext())
			{
				PlaceGroup pg = (PlaceGroup)iter.next();
				AgentID algent = pg.getAgent();
				// The quit command goes to every group, domain planners included. After exit is set,
				// run stops within about one sleep period.
				GenericCommand command = new ControlCommand("quit");
				command.setTicket(controller.getNewTicket());
				controller.sendMessage(command, algent, null);
			}
		}
		exit = true;
	}

	/** Ciclo di controllo, se e' il caso aggiorna i repositories e gli slave planners agents 
	*
	*/
	public void run()
	{		
		while(!exit)
		{
			// This checks once a second and searches for repositories again once per
			// updateInterval, which is 60000 ms.
			if((System.currentTimeMillis()-lastCheck) >= updateInterval)
			{
				lastCheck = System.currentTimeMillis();
				findRepositories();
			}
			try { sleep(1000); }
			catch(InterruptedException e) {}
		}
	}
	
	/** Imposta il modello caricato
	*
	* @param model Modello
	*/
	void setModel(DataModel model)
	{ this.model = model; modelFound.set(); }
	
	/** Imposta la lista dei repositories trovati
	*
	* @param reps Lista dei repositories
	*/
	void setRepositories(HashMap reps)
	{ 
		// On the first call repositories is null, so the table is always stored. Later calls act
		// only when the set of keys has changed.
		if(repositories == null || !equals(repositories, reps))
			updateRepositories(reps);
		
		// The waiter is released only after the table has been stored.
		repositoriesFound.set(); repTicket = null;
	}
	
	/** Aggiorna la lista degli Repositories
	*
	* @param reps Lista dei repositories
	*/
	void updateRepositories(HashMap reps)
	{
		// Before the planners exist, the table is only stored. Afterwards, places are
		// redistributed among the existing agents.
		if(placeGroups == null)
			repositories = reps;
		else
		{
			// Update all slave planners the places assigned
			updateSlavePlanners(reps, placesPerAgent);
		}
	}
	
	void updateSlavePlanners(HashMap reps, int placesPerAgent)
	{
		synchronized(placeGroups)
		{
			this.repositories = reps;
			
			// The size > 0 guard keeps placesPerAgent from becoming 0 and dividing by zero. With
			// no repositories, gsize is 0 and every group is emptied below.
			if(repositories.size() < placesPerAgent && repositories.size() > 0)
				placesPerAgent = repositories.size();
			int gsize = repositories.size() / placesPerAgent;
			if((gsize * placesPerAgent) != repositories.size())
				gsize++;
			
			Iterator iter = repositories.keySet().iterator();
			// over a copy of the slave groups (a domain planner's group has no place table): new
			// groups are added to placeGroups in the loop below
			List slaveGroups = new ArrayList();
			for(Iterator g = placeGroups.iterator(); g.hasNext();)
			{
				PlaceGroup pg = (PlaceGroup)g.next();
				if(pg.getPlaces() != null)
					slaveGroups.add(pg);
			}
			Iterator gIter = slaveGroups.iterator();
			ControlCommand rcomm;
			String place;
			AgentID algent;
			for(int i=0; i<gsize; i++)
			{
				// The command sent is "transfer." followed by the places separated by commas, with
				// the last comma cut off. An example is "transfer.a,b,c".
				StringBuffer places = new StringBuffer("transfer.");
				HashMap hm = new HashMap(placesPerAgent);
				
				for(int j=0; j<placesPerAgent && iter.hasNext(); j++)
				{
					place = (String)iter.next();
					hm.put(place, repositories.get(place));
					places.append(place+",");
				}
				
				if(gIter.hasNext())
				{
					PlaceGroup pg = (PlaceGroup)gIter.next();
					pg.setPlaces(hm);
					algent = pg.getAgent();
					controller.getNewTicket();
					rcomm = new ControlCommand(places.toString().substring(0, places.toString().length()-1));
					controller.sendMessage(rcomm, algent, null);
				} else
				{
					// If there are more groups than agents, a new slave planner is created for
					// each extra group.
					AgentID a = amanager.createAgent(slavePlanner, new PlannerConfiguration(hm), false, true).agent.getID();
					placeGroups.add(new PlaceGroup(a, hm));
				}
			}
			
			// In case the number of available places is less than the
			// slave planner agents number
			while(gIter.hasNext())
			{
				// Agents left without places get a bare "transfer" and an empty place table. For
				// example, with 3 groups, 4 repositories and 3 places per agent, the groups
				// receive "transfer.a,b,c", "transfer.d" and "transfer".
				PlaceGroup pg = (PlaceGroup)gIter.next();
				pg.setPlaces(new HashMap());
				algent = pg.getAgent();
				controller.getNewTicket();
				rcomm = new ControlCommand("transfer");
				controller.sendMessage(rcomm, algent, null);
			}
		}
	}
}
