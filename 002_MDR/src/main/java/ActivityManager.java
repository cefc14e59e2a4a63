/*
 * Runs an agent that loads its per-place configuration, collects a login, creates a repository
 * finder agent, registers with it, builds a MasterPlanner and ActivityExecutor, and publishes a
 * ResourceAgentInterface in sharedObjects until the user exits. As ActivityController it is called
 * through doQuery, doUnion and doJoin. Each of these obtains an agent, stamps the plan node with a
 * fresh ticket and that agent's ID, and sends a command through the BasicMailController with the
 * node as response receiver. GUI events arrive through actionPerformed and itemStateChanged, which
 * share queries and posSelected with updateList.
 */
import MDR.activity.AbstractPlan;
import MDR.activity.ActivityController;
import MDR.activity.ActivityExecutor;
import MDR.activity.ActivityManagerPool;
import MDR.activity.JoinConfiguration;
import MDR.activity.JoinPlan;
import MDR.activity.MasterPlanner;
import MDR.activity.Plan;
import MDR.activity.PlannerException;
import MDR.activity.QueryPlan;
import MDR.activity.QueryState;
import MDR.activity.RemoveCommand;
import MDR.activity.UnionPlan;
import MDR.datamodel.DataModelInstance;
import MDR.gui.LoginDialog;
import MDR.gui.activitygui.ActivityManagerGUI;
import MDR.gui.activitygui.CfgDialog;
import MDR.language.LanguageCommand;
import MDR.repository.ActivityDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.resource.ExtendedResourceCommand;
import MDR.resource.ResourceAgentInterface;
import MDR.utils.AgentControl;
import MDR.utils.BasicMailController;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.ResponseReceiver;
import MDR.utils.ResponseReceiverThread;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ActivityManager extends Agent implements ActivityController,AgentControl,ActionListener,ItemListener
{
	ActivityManagerGUI gui;
	LoginDialog login;
	String userName;
	String userPassword;

	MasterPlanner planner;
	semaforo exit;
	/**
	 * Query agent IDs keyed by "place.domain", one per place. doQuery reuses them, and quit sends
	 * each of them "quit".
	 */
	Map queryAgents;
	DataModelInstance result;
	ActivityExecutor executor;
	ResourceAgentInterface actInterface;
	BasicMailController controller;
	/**
	 * QueryState objects last fetched from actInterface by the "Aggiorna" button; their positions
	 * match the GUI list rows built by updateList.
	 */
	ArrayList queries;

	/**
	 * Ticket returned by the repository on registration; unregisterFromRepository sends it back.
	 */
	Ticket regTicket=null;
	 
	ArrayList domains;

	/**
	 * Base directory for the configuration file, set by putArgument; the file sits at
	 * cfgDir/domain/place/cfgFile.
	 */
	String cfgDir=null;
	String cfgFile="activitymanager.cfg";
	String repositoryFinder="";
	String repositoriesFinder="";
	String slavePlanner="";
	String domainPlanner="";
	String queryAgent="";
	String unionAgent="";
	String joinAgent="";
	String modelName="";
	int placesPerAgent=1;

	AgentID repositoryID=null;

	/**
	 * Index of the selected list row, or -1 when nothing is selected; itemStateChanged sets it and
	 * "Visualizza" reads it.
	 */
	int posSelected=-1;
	
	public ActivityManager() 
	{
		domains=new ArrayList();
		queryAgents=Collections.synchronizedMap(new HashMap(10));
		queries=new ArrayList();		
	}
	
	/**
	 * Dispatches on the button label. The labels are distinct, so at most one branch runs per
	 * event; "Esci" and "Avanti>>" both set exit, matching the two exit.unset() calls in run.
	 */
	public synchronized void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("Aggiorna") && actInterface!=null)
		{
			System.out.println("Aggiorna: "+actInterface);
			queries=actInterface.getSubscriptions();
			updateList();
		}
		if(e.getActionCommand().equals("Visualizza"))
			{
				// Without a selection the button does nothing; the index is applied to queries as
				// last refreshed.
				if(posSelected!=-1)
				{
					QueryState qs=(QueryState)queries.get(posSelected);
					gui.view("Query:\n"+qs.getQuery()+"\nPiano:\n"+qs.getPlan()+
						"\nRisultato:\n"+qs.getResult());
				}
			}
		
		if(e.getActionCommand().equals("Configura"))
		{
			this.configure();
		}
		if(e.getActionCommand().equals("Esci"))
		{
			exit.set();
		}

		// Copies the credentials before the dialog is closed, then sets exit, which pairs with the
		// first exit.unset() in run.
		if(e.getActionCommand().equals("Avanti>>"))
		{
			userName=login.getName();
			userPassword=login.getPassword();
			login.quit();
			exit.set();
		}
	}

	/**
	 * Shows the configuration dialog prefilled with the current values. On OK it copies all ten
	 * values back, saves them with saveCfg and returns true; otherwise it leaves the fields
	 * untouched and returns false.
	 */
	boolean configure()
	{
		CfgDialog dialog=new CfgDialog(gui,true);
		dialog.setFields(repositoryFinder,repositoriesFinder,slavePlanner,domainPlanner,queryAgent,
			unionAgent,joinAgent,modelName,placesPerAgent,domains);
		dialog.show();

		if(dialog.isOk())
		{
			repositoryFinder=dialog.getRepFinder();
			repositoriesFinder=dialog.getRepsFinder();
			slavePlanner=dialog.getSlavePlanner();
			domainPlanner=dialog.getDomPlanner();
			queryAgent=dialog.getQueryAg();
			unionAgent=dialog.getUnionAg();
			joinAgent=dialog.getJoinAg();
			modelName=dialog.getModelName();
			placesPerAgent=dialog.getPlacesPerAgent();
			domains=dialog.getDomains();
			saveCfg();
			return true;
		}
		return false;
	}

	/**
	 * Creates a new join agent on every call, configured with both child plans and the join
	 * expression, then sends it a "do" command. The command and the JoinPlan carry the same
	 * ticket, and the JoinPlan is passed as the receiver of the answer.
	 */
	public void doJoin(Plan left, Plan right, String join, JoinPlan contain)
	{
	//prima crea l'agente di join !!!
		AgentID joinID=super.agentSystem.getEnvironment().agentManager.createAgent(
joinAgent,new JoinConfiguration(left,right,join), false, true).agent.getID(); 
		GenericCommand command=new ControlCommand("do");
		Ticket ticket=this.getNewTicket();
		contain.setTicket(ticket);
		command.setTicket(ticket);

		contain.setAgent(joinID);

		this.sendMessage(command,joinID,contain);		
	}

	public void doQuery(LanguageCommand command,PlaceID place,String resource,QueryPlan contain)
	{
		System.out.println("ActivityManager: eseguo la query "+command+" sulla risorsa "+resource);
		
		// one query agent per place, reused across queries
		String key= place.place+"."+place.domain;
		AgentID queryID=null;
		// Lookup and creation happen under the map's lock, so two concurrent queries on the same
		// place cannot create two agents.
		synchronized(queryAgents)
		{
			queryID=(AgentID)queryAgents.get(key);
			if(queryID==null)
			{
				queryID=super.agentSystem.getEnvironment().agentManager.createAgent(
queryAgent,place,false,true).agent.getID(); 
				queryAgents.put(key,queryID);
			}
		}
		Ticket newT=this.getNewTicket();
		contain.setTicket(newT);
		contain.setAgent(queryID);
		// The query travels inside an ExtendedResourceCommand "doquery" that names the target
		// resource; the QueryPlan receives its answer.
		GenericCommand cmd=new ExtendedResourceCommand("doquery",command,null,newT,resource,null);

		this.sendMessage(cmd,queryID,contain);		
	}

	/**
	 * Unlike doQuery, this creates a new union agent on every call, configured with the child
	 * list. It starts the agent with a "do" command that carries the same ticket as the UnionPlan.
	 */
	public void doUnion(ArrayList children, UnionPlan contain)
	{
	//prima crea l'agente di union !!!
		AgentID unionID=super.agentSystem.getEnvironment().agentManager.createAgent(
unionAgent,children,false,true).agent.getID(); 
		GenericCommand command=new ControlCommand("do");
		Ticket newT=this.getNewTicket();
		command.setTicket(newT);
		contain.setTicket(newT);

		contain.setAgent(unionID);			

		this.sendMessage(command,unionID,contain);
	}

	/**
	 * Tickets come from the controller, which is assigned only in run after repository
	 * registration succeeds.
	 */
	public Ticket getNewTicket()
	{
		return controller.getNewTicket();
	}
	
	/**
	 * Keeps posSelected in step with the list; a deselection resets it to -1, so "Visualizza"
	 * ignores the old row.
	 */
	public synchronized void itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange()==ItemEvent.DESELECTED)
		{
			posSelected=-1;
		}
		else if(e.getStateChange()==ItemEvent.SELECTED)
		{
			posSelected=gui.getSelected();
		}
	}
	
	/**
	 * Reads the ten values in exactly the order saveCfg writes them, so reordering either method
	 * breaks the other. A missing file is silently ignored and the defaults stay, so
	 * repositoryFinder remains empty and run opens the configuration dialog.
	 */
	void loadCfg()
	{
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;
		FileInputStream fis=null;
		try
		{
			// Example: cfgDir "MDR/config", domain "d1" and place "p1" give
			// MDR/config/d1/p1/activitymanager.cfg where the separator is "/".
			String sep=File.separator;
			fis = new FileInputStream(cfgDir+sep+super.agentSystem.getPlaceID().domain+
				sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
			bis = new BufferedInputStream(fis);
			ois = new ObjectInputStream(bis);
			repositoryFinder=(String) ois.readObject();
			repositoriesFinder=(String) ois.readObject();
			slavePlanner=(String) ois.readObject();
			domainPlanner=(String) ois.readObject();
			queryAgent=(String) ois.readObject();
			unionAgent= (String) ois.readObject();
			joinAgent=(String) ois.readObject();
			modelName=(String) ois.readObject();
			placesPerAgent=((Integer)(ois.readObject())).intValue();
			domains=(ArrayList)(ois.readObject());
		 }
		catch (FileNotFoundException fnfe)
		{
		}
		catch (IOException ioe)
		{
			System.out.println("Errore di lettura del file di configurazione (IOException)");
		}
		catch (ClassNotFoundException cnf)
		{
			System.out.println("Errore di lettura del file di configurazione (ClassNotFoundException)");
		}
		finally
		{
		 try
		 {
			if (ois != null) 
				ois.close();
			if (bis != null) 
				bis.close();
			if (fis != null) 
				fis.close();
		 }
		 catch (IOException ioe)
		 {
		 }
		}
	}

	public void monitor()
	{
	}
	
	/**
	 * A non-empty String becomes cfgDir; an empty string or any other argument falls back to
	 * MDR/config.
	 */
	public void putArgument(Object _arg)
	{
		if(_arg instanceof String)
		{
			String temp=(String)_arg;
			if(!temp.equals(""))
				cfgDir=temp;
			else
				cfgDir="MDR"+File.separator+"config";
		}
		else
			cfgDir="MDR"+File.separator+"config";
	}
	
	/**
	 * Stops the planner and sends "quit" with a fresh ticket to every cached query agent. The
	 * controller is closed last because those messages go out through it.
	 */
	public void quit() 
	{
		planner.quit();

		Iterator it=queryAgents.values().iterator();
		AgentID id;
		while(it.hasNext())
		{
			id=(AgentID)it.next();
			GenericCommand command=new ControlCommand("quit");
			command.setTicket(this.getNewTicket());
			this.sendMessage(command,id,null);		
		}
		gui.quit();
		controller.quit();			
	}

	/**
	 * Runs before the BasicMailController exists, so it sends directly through agentSystem and
	 * takes the next mailbox message as the reply. It returns the Ticket carried in a
	 * GenericResult and null for any other reply; when the result holds an Exception, it prints
	 * the stack trace first.
	 */
	public Ticket registerToRepository()
	{
		super.agentSystem.sendMessage(new Message(new RepositoryCommand("register",
			new ActivityDescriptor(modelName),super.agentSystem.getPlaceID()),this.getID(),repositoryID));
		Message rec=super.mailbox.getMessage();
		if(rec.message instanceof GenericResult)
		{
			GenericResult result=(GenericResult)(rec.message);
			if(result.getObject() instanceof Ticket)
				return (Ticket)(result.getObject());
			else if(result.getObject() instanceof Exception)
			{
				((Exception)(result.getObject())).printStackTrace();
				return null;
			}
			else
				return null;
		}
		return null;
	}

	/**
	 * Asks agent id to drop the result tied to ticket; the remove command itself gets a new
	 * ticket.
	 */
	public void removeResult(AgentID id,Ticket ticket)
	{
		GenericCommand command=new RemoveCommand(ticket);
		command.setTicket(this.getNewTicket());
		this.sendMessage(command,id,null);
	}

	public void run()
	{
//carica configurazione 
		loadCfg();

		exit=new semaforo();
		login=new LoginDialog(this);
		login.show();
		// Pairs with the exit.set() on "Avanti>>"; the credentials read there are passed to the
		// MasterPlanner below.
		exit.unset();

		gui=new ActivityManagerGUI(this);
		gui.show();
		
		// An empty repositoryFinder is the default when no configuration file was read. If the
		// user cancels the dialog, run ends before creating any agent.
		if(repositoryFinder.equals(""))
			if(!configure())
				return;
		
		repositoryID=super.agentSystem.getEnvironment().agentManager.createAgent(
	repositoryFinder,null,false,true).agent.getID();
		if(repositoryID==null)
		{
			System.out.println("ActivityManager: Non riesco a creare l'agente per la ricerca sul repository");
			return;
		}

		// On failure the repository agent just created is told to quit, because this path returns
		// before the teardown at the end of run.
		regTicket=registerToRepository();
		if(regTicket==null)
		{
			System.out.println("ActivityManager: Non riesco a registrarmi sul repository");
			super.agentSystem.sendMessage(new Message(
				new ControlCommand("quit"),this.getID(),repositoryID));
			gui.quit();
			return;
		}
		System.out.println("ActivityManager registrato sul repository");

		controller=new BasicMailController(agentSystem,super.mailbox,this.getID(),new ResponseReceiverThread(super.mailbox));

		try
		{
			// MasterPlanner takes the domains as a String array, so every list element must be a
			// String.
			String[] temp=new String[domains.size()];
			for(int i=0;i<domains.size();i++)
				temp[i]=(String)domains.get(i);

			planner=new MasterPlanner(placesPerAgent, 
			this,
			modelName,userName,userPassword,temp,1,slavePlanner,domainPlanner,
			repositoryFinder,repositoriesFinder,super.agentSystem.getEnvironment().agentManager);
			System.out.println("ActivityManager: MasterPlanner creato.");
		}
		catch(PlannerException e)
		{
			this.unregisterFromRepository();
			super.agentSystem.sendMessage(new Message(
				new ControlCommand("quit"),this.getID(),repositoryID));
			controller.quit();
			gui.quit();
			return;
		}
		
		executor=new ActivityExecutor(planner,this);


		AbstractPlan.setController(this);
AbstractPlan.setController(this);
AbstractPlan.setController(this);

		ActivityManagerPool pool=new ActivityManagerPool(executor);

		actInterface=new ResourceAgentInterface("activitymanager."+modelName,pool,this);

		// sharedObjects.put returns a number, which is wrapped as an ObjectID and also stored in
		// the same table under "activitymanager.<modelName>.interface".
		ObjectID dataID=new ObjectID(super.agentSystem.sharedObjects.put(actInterface));
		((Hashtable) super.agentSystem.sharedObjects).put("activitymanager."+modelName+".interface",dataID);

		System.out.println("ActivityManager: Interfaccia depositata");

		// Pairs with the exit.set() on "Esci"; the interface stays published until then.
		exit.unset();

		// Withdraws both the numbered entry and the named key before unregistering and shutting
		// down.
		super.agentSystem.sharedObjects.remove(dataID.getNum());
		((Hashtable) super.agentSystem.sharedObjects).remove("activitymanager."+modelName+".interface");

		if(repositoryID!=null)
		{
			this.unregisterFromRepository();

			super.agentSystem.sendMessage(new Message(
				new ControlCommand("quit"),this.getID(),repositoryID));
		}

		this.quit();
	}

	/**
	 * Writes the ten values in the order loadCfg reads them, boxing placesPerAgent as an Integer
	 * to match the cast there. Write errors are only printed, so the new settings still apply for
	 * this run.
	 */
	void saveCfg()
	{
		FileOutputStream fos=null;
		FilterOutputStream bos=null;
		ObjectOutputStream oos=null;
		String sep=File.separator;
		try
		{
			fos = new FileOutputStream(cfgDir+sep+
				super.agentSystem.getPlaceID().domain+
				sep+super.agentSystem.getPlaceID().place+sep+this.cfgFile);
			bos = new BufferedOutputStream(fos);
			oos = new ObjectOutputStream(bos);
			oos.writeObject(repositoryFinder);
			oos.writeObject(repositoriesFinder);
			oos.writeObject(slavePlanner);
			oos.writeObject(domainPlanner);
			oos.writeObject(queryAgent);
			oos.writeObject(unionAgent);
			oos.writeObject(joinAgent);
			oos.writeObject(modelName);
			oos.writeObject(new Integer(placesPerAgent));
			oos.writeObject(domains);
		 }
		 catch (FileNotFoundException fnfe)
		 {
			System.out.println("ActivityManager: Errore di scrittura del file di configurazione (FileNotFoundException) "
+cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+
sep+this.cfgFile);
		 }
		 catch (IOException ioe)
		 {
			System.out.println("ActivityManager: Errore di scrittura del file di configurazione (IOException)");
		 }
		 finally
		 {
		 try
		 {
			if (oos != null) 
				oos.close();
			if (bos != null) 
				bos.close();
			if (fos != null) 
				fos.close();
		 }
		 catch (IOException ioe)
		 {
		 }
		 }
	}

	public void sendMessage(GenericCommand cmd,AgentID id, ResponseReceiver receiver)
	{
		controller.sendMessage(cmd,id,receiver);
	}

	public void unregisterFromRepository()
	{
		super.agentSystem.sendMessage(new Message(
			new RepositoryCommand("unregister",null,regTicket),this.getID(),repositoryID));		
	}
	
	/**
	 * Rebuilds the GUI list from queries with one-based numbering. For example, a first QueryState
	 * with 3 subscribers and interval 30 shows as "Query n.1 -> Abbonati: 3 , Aggiornamento ogni:
	 * 30"; the (int) cast drops any fraction of the interval.
	 */
	public synchronized void updateList()
	{
		gui.resetList();
		for(int i=0;i<queries.size();i++)
		{
			QueryState qs=(QueryState)(queries.get(i));
			gui.addToList("Query n."+(i+1)+" -> Abbonati: "+qs.getSubscribersCount()+" , Aggiornamento ogni: "
+(int)qs.getUpdateInterval());
		}
	}
}
