/*
 * Publishes a query service. run builds a CORBAQueryExecutor from the configuration stored by
 * putArgument, wraps it in a ResourceAgentPool and ResourceAgentInterface, and registers the
 * interface in sharedObjects under "resource.<name>.interface". It then waits on exit until quit
 * sets it, withdraws the interface and closes the GUI. monitor shows the GUI and refreshes the
 * subscription list, and selecting a row copies that subscription's query text into the GUI.
 */
import MDR.gui.resourcegui.ResourceAgentGUI;
import MDR.resource.ResourceAgentInterface;
import MDR.resource.ResourceAgentPool;
import MDR.resource.Subscription;
import MDR.resource.corbaresource.CORBAQueryExecutor;
import MDR.resource.corbaresource.CORBAResourceAgentConfiguration;
import MDR.utils.AgentControl;
import MDR.utils.ObjectID;
import MDR.utils.semaforo;

import SOMA.agent.Agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;

public class CORBAResourceAgent extends Agent implements AgentControl,ActionListener,ItemListener
{
	CORBAResourceAgentConfiguration configuration;
	semaforo exit;
	ResourceAgentGUI gui;
	ResourceAgentInterface resInterface;
	ArrayList queries;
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
			// Row positions match queries because updateList fills the GUI list and queries in the
			// same loop.
			int pos=gui.getSelected();
			String q=(String)queries.get(pos);

			gui.addToQuery(q);
		}
	}

	/**
	 * The first call uses show(); later calls only make the hidden window visible again, and both
	 * paths refresh the list.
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
	
	/**
	 * Any argument that is not a CORBAResourceAgentConfiguration is ignored.
	 */
	public void putArgument(Object _arg)
	{
		if(_arg instanceof CORBAResourceAgentConfiguration)
			configuration=(CORBAResourceAgentConfiguration)_arg;
	}

	public synchronized void quit()
	{
		exit.set();
	}

	public void run()
	{
System.out.println("CORBAResourceAgent avviato...");

		gui=new ResourceAgentGUI(this);

		CORBAQueryExecutor executor=new CORBAQueryExecutor(configuration.getDataModel(),
				configuration.getMapping(),configuration.getDatabaseSchema(),
				configuration.getDBObject(),configuration.getDBMethod(),
				configuration.getResultParser());

		ResourceAgentPool pool=new ResourceAgentPool(executor);

		resInterface=new ResourceAgentInterface(configuration.getName(),pool,this);

		ObjectID dataID=new ObjectID(super.agentSystem.sharedObjects.put(resInterface));
		((Hashtable) super.agentSystem.sharedObjects).put("resource."+configuration.getName()+".interface",dataID);

		System.out.println("CORBAResource: Interfaccia depositata");

		exit=new semaforo();
		exit.unset();

		super.agentSystem.sharedObjects.remove(dataID.getNum());
		((Hashtable) super.agentSystem.sharedObjects).remove("resource."+configuration.getName()+".interface");

		gui.quit();
	}

	public void updateList()
	{
		ArrayList result=resInterface.getSubscriptions();
		gui.resetList();
		queries=new ArrayList(10);

		for(int i=0;i<result.size();i++)
		{
			Subscription sub=(Subscription)(result.get(i));
			// Example: a second subscription with 4 subscribers appears as "Query n° 2 : 4
			// abbonati".
			gui.addToList("Query n\u00b0 "+(i+1)+" : "+sub.getSubscribersCount()+" abbonati");
			queries.add(sub.getQuery());
		}
	}
}
