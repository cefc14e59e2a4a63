package MeltaRex;

import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.AgentWorker;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.Vector;

/**
 * A sub manager agent: it moves to a target place, where it creates the agents
 * requested by its supervisor and forwards their answers back to the supervisor.
 */
public class subManager extends Agent
{
  PlaceID home;
  AgentID supervisor;//the agent that sent this subManager
  PlaceID domain; //the target place
  PlaceID[] places;
  
  /**
   * Transient fields are not carried when the agent migrates, so they are assigned on the place
   * where they are used.
   */
  transient Environment env;
  transient Vector queue;
  
  /**
   * Passes the arguments to the constructor
   * @see SOMA.agent.Agent#putArgument
   */
  public void putArgument(Object o)
    {
      subInfo tmp = (subInfo)o;
      supervisor = tmp.master;
      domain = tmp.target;
    }
  
  public void run()
    {
      home = agentSystem.getPlaceID();
      
      //it goes to the target place, where will do local job
      try{
	this.go(domain,"doLocalJob");
	return; //here the subManager is already on the target place
      }catch(Exception e){e.printStackTrace();}
      
      doLocalJob();
    }
  
  /**
   * On the target place, creates the agents requested by the supervisor
   */
  public void doLocalJob()
    {
      queue = new Vector();

      env = agentSystem.getEnvironment();
      // This place list becomes the itinerary of every agent the subManager creates.
      places = env.placeNameService.getPlacesArray();

      agentSystem.getOut();
      
      while(true){
	Message msg;
	//checks if the mailbox is empty or not
	if (queue.size() != 0) msg = (Message)queue.remove(0);
	else msg = mailbox.getMessage();
	
	//retrieves job info (i.e. what kind of job the supervisor wants to perform)
	Request req = (Request)msg.message;
	// A request whose agentName is "STOP" ends the loop.
	if (req.agentName.equals("STOP")) break;
	
	req.agentInfo.delegator = getID();
	req.agentInfo.steps = places;//sets the agent's itinerary
	
	AgentWorker aw = env.agentManager.createAgent(req.agentName,req.agentInfo,false,true);
	// If the agent can't be created, the supervisor gets "ERROR" and the next request is taken.
	if (aw == null){
	  msg = new Message(new String("ERROR"),getID(),supervisor);
	  agentSystem.sendMessage(msg);
	  continue;
	}
	else try{aw.start();}
	catch(Exception ex){
	  ex.printStackTrace();
	  msg = new Message(new String("ERROR"),getID(),(AgentID)supervisor);
	  agentSystem.sendMessage(msg);
	  continue;
	}
	
	//now it waits the answer from the specific agent that was created
	msg = mailbox.getMessage();
	// Messages from other senders are kept in queue rather than dropped.
	while(!aw.agent.getID().equals(msg.from))
	  {  
	    queue.addElement(msg);
	    msg = mailbox.getMessage();
	  }
	//forwards answer to the master
	Message reply = new Message(msg.message,getID(),supervisor);
	agentSystem.sendMessage(reply);
      }
    }
}
