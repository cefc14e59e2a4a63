/*
 * All setup happens in run, which then blocks on the exit semaphore until quit releases it, and
 * only then tears down. The GUI listeners, monitor and updateList share the queries list under the
 * agent's lock. updateList fills the GUI list and queries in the same order, so a selected
 * position indexes both.
 */
import MDR.gui.resourcegui.ResourceAgentGUI;
import MDR.resource.ResourceAgentInterface;
import MDR.resource.ResourceAgentPool;
import MDR.resource.Subscription;
import MDR.resource.jdbcresource.JDBCQueryExecutor;
import MDR.resource.jdbcresource.JDBCResourceAgentConfiguration;
import MDR.utils.AgentControl;
import MDR.utils.ObjectID;
import MDR.utils.semaforo;

import SOMA.agent.Agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Serves queries on a relational database through a JDBCQueryExecutor. It connects with the
 * driver, URL, user and password of its configuration, publishes its interface as
 * "resource.<name>.interface", waits on exit, then withdraws the interface, closes the connection
 * and the GUI.
 */
public class JDBCResourceAgent extends Agent implements AgentControl,ActionListener,ItemListener
{
	JDBCResourceAgentConfiguration configuration;
	/**
	 * run calls unset on it after publishing, and quit calls set; withdrawing the interface,
	 * closing the connection and closing the GUI all follow that wait.
	 */
	semaforo exit=new semaforo();
	ResourceAgentGUI gui;
	ResourceAgentInterface resInterface;
	/**
	 * Holds the query of each subscription in the order shown in the GUI list; updateList replaces
	 * it with a new list each time.
	 */
	ArrayList queries=new ArrayList(10);
	boolean guiShowed=false;

	public synchronized void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("Aggiorna"))
		{
			this.updateList();
		}
		if(e.getActionCommand().equals("Esci"))
		{
			gui.setVisible(false);
		}
	}

	public synchronized void itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange()==ItemEvent.SELECTED)
		{
			int pos=gui.getSelected();
			// Ignores a selection that no longer fits the list, for example position 3 when
			// updateList left three queries at 0 to 2.
			if(pos>=0 && pos<queries.size())
				gui.addToQuery(queries.get(pos).toString());
		}
	}

	/**
	 * The first call uses show and later calls use setVisible(true); either way the list is then
	 * refreshed from the current subscriptions.
	 */
	public synchronized void monitor(){
		if(!guiShowed)
		{
			gui.show();
			guiShowed=true;
		}
		else
			gui.setVisible(true);
		updateList();
	}

	public void putArgument(Object _arg)
	{
		if(_arg instanceof JDBCResourceAgentConfiguration)
			configuration=(JDBCResourceAgentConfiguration)_arg;
	}

	public void quit()
	{
		exit.set();
	}

	public void run()
	{
		System.out.println("JDBCResourceAgent avviato...");

		Connection con;
		try
		{
			// The driver class is loaded by name before DriverManager is asked for a connection;
			// any failure ends run before the GUI or the interface exist, so there is nothing to
			// undo.
			Class.forName(configuration.getDriver());
			con=DriverManager.getConnection(configuration.getURL(),configuration.getUser(),configuration.getPassword());
		}
		catch(Exception e)
		{
			System.out.println("JDBCResourceAgent: connessione fallita ( "+e+" )");
			return;
		}

		// gui and resInterface are set only from here on, and the GUI callbacks and updateList
		// read both.
		gui=new ResourceAgentGUI(this);

		JDBCQueryExecutor executor=new JDBCQueryExecutor(configuration.getDataModel(),
				configuration.getMapping(),configuration.getDatabaseSchema(),con);

		ResourceAgentPool pool=new ResourceAgentPool(executor);

		resInterface=new ResourceAgentInterface(configuration.getName(),pool,this);

		// Publication takes two steps: the shared-object store assigns a number to the interface,
		// and the hashtable view maps the name key to that number wrapped in an ObjectID.
		ObjectID dataID=new ObjectID(super.agentSystem.sharedObjects.put(resInterface));
		((Hashtable) super.agentSystem.sharedObjects).put("resource."+configuration.getName()+".interface",dataID);

		System.out.println("JDBCResource: Interfaccia depositata");

		exit.unset();

		((Hashtable) super.agentSystem.sharedObjects).remove("resource."+configuration.getName()+".interface");
		// Both publication steps are undone: the name key first, then the object by its number.
		super.agentSystem.sharedObjects.remove(dataID.getNum());

		try
		{
			// A failure while closing is ignored, so the GUI is still shut.
			con.close();
		}
		catch(Exception e)
		{
		}
		gui.quit();
	}

	public synchronized void updateList()
	{
		// For two subscriptions with 3 and 1 subscribers, the list shows "Query n° 1 : 3 abbonati"
		// and "Query n° 2 : 1 abbonati", and queries holds their two queries at positions 0 and 1.
		ArrayList result=resInterface.getSubscriptions();
		gui.resetList();
		queries=new ArrayList(10);

		for(int i=0;i<result.size();i++)
		{
			Subscription sub=(Subscription)(result.get(i));
			gui.addToList("Query n\u00b0 "+(i+1)+" : "+sub.getSubscribersCount()+" abbonati");
			queries.add(sub.getQuery());
		}
	}
}
