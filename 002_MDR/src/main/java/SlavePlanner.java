/*
 * Agent that answers planner queries by visiting each repository place in turn and collecting
 * matching resource descriptions. checkMail receives commands: a PlannerCommand starts a round, a
 * ControlCommand can quit or replace the set of places, and any other command gets an error reply.
 * A round moves through placesToGo via lookNextPlace, goToPlace and executeCommand, migrating with
 * go when a place is remote. When no places remain, it sends the gathered ResourceResults, or an
 * error, to the sender under the request's ticket. The request, receiver and both lists are
 * fields, so they travel with the agent between places.
 */
import MDR.activity.PlannerCommand;
import MDR.activity.PlannerConfiguration;
import MDR.activity.PlannerException;
import MDR.repository.Repository;
import MDR.repository.RepositoryException;
import MDR.repository.ResourceDescriptor;
import MDR.repository.ResourceResult;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;

import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
* SlavePlanner.java execute the planning command.
*/

public class SlavePlanner extends Agent {
    /**
     * Keys are place names; values are ObjectIDs from putArgument, or the name itself after a
     * "transfer." command. Places that fail are removed for good.
     */
    HashMap repositoryPlaces;
    PlaceID currentHome;
    ResourceDescriptor description=null;
    GenericCommand request;
    ArrayList placesToGo=null;
    ArrayList resourceDescriptors;
    String place;
    AgentID receiver;
    boolean exit=false;
    /**
     * Records whether a checkMail loop is already running, so lookNextPlace restarts the loop only
     * when the agent resumed elsewhere through executeCommand.
     */
    boolean inMailLoop=false;

    public void checkMail(){
        inMailLoop=true;
        while (!exit){
             Message msg=super.mailbox.getMessage();
             Object obj=msg.message;
             request=null;
         
         // Non-command messages leave request null, match no branch below and are ignored.
         if (obj instanceof GenericCommand)
             request=(GenericCommand)obj;
              
            
             if (request instanceof PlannerCommand){
                 System.out.println("SlavePlanner: ricevuto comando");
                 description=((PlannerCommand)request).getQuery();
                 receiver=msg.from; //get master (sender)
                 placesToGo=new ArrayList(5);
                 // A copy of the keys, consumed from the front, so one round's visits don't shrink
                 // repositoryPlaces.
                 placesToGo.addAll(repositoryPlaces.keySet());
                 resourceDescriptors=new ArrayList(5);
                 
                 currentHome = agentSystem.getPlaceID();
                 // The current place is served first without moving; lookNextPlace later skips it
                 // when it comes up in the list.
                 if (placesToGo.contains(currentHome.place)){
                     place=currentHome.place;
                     this.executeCommand();
                 }
                 else{
                     this.lookNextPlace();
                 }                               
             }else if (request instanceof ControlCommand){
                 ControlCommand cmd=(ControlCommand)msg.message;
                 if (cmd.getAction().equals("quit")){
                     System.out.println("SlavePlanner: Quitting...");
                     exit=true;
                 }
                 if (cmd.getAction().startsWith("transfer.")){
                    String transf=cmd.getAction(); 
                    // substring(9) drops the 9-character "transfer." prefix; "transfer.p1, p2"
                    // gives the trimmed tokens p1 and p2, each mapped to itself.
                    StringTokenizer st=new StringTokenizer(transf.substring(9,transf.length()),",");
                    repositoryPlaces=new HashMap();
                    
                    String host_delimiter=null;
                    while (st.hasMoreTokens()){
                        String token=st.nextToken().trim();
                        repositoryPlaces.put(token,token);
                    }
                }else if (cmd.getAction().equals("transfer")){
                    // With an empty map the next request visits nothing and replies with the "Non
                    // trovo le risorse" error.
                    repositoryPlaces=new HashMap();
                }                 
             }else if (request!=null)
                 agentSystem.sendMessage(new Message(new GenericResult(request.getTicket(),new PlannerException("Commando errato")),this.getID(),msg.from));
        }
    }
         
    /**
     * Also the method go resumes at after migration.
     */
    public void executeCommand(){     
        System.out.println("SlavePlanner: Eseguo il comando di pianificazione");
        Object[] rds=null;
        Repository repository=null;
        try{
            // after a "transfer." only the place name is known: the repository is the one this place shares
            Object entry=repositoryPlaces.get(place);
            // Without an ObjectID value, the place's shared "repository.interface" entry is used;
            // if neither exists, the place is dropped and the round continues.
            ObjectID obId=(entry instanceof ObjectID)?(ObjectID)entry:(ObjectID)((java.util.Hashtable)agentSystem.sharedObjects).get("repository.interface");
            if (obId==null){
                repositoryPlaces.remove(place);
                this.lookNextPlace();
                return;
            }
            repository=(Repository)agentSystem.sharedObjects.get(obId.getNum());
            if (repository!=null)
                rds=repository.lookup(description);                            
            else{
                repositoryPlaces.remove(place);
                this.lookNextPlace();
                return;
            }         
            System.out.println("Trovate "+rds.length+" descrizioni che fanno match");            
            for (int i=0;i<rds.length;i++){ 
                ResourceResult rds_result=(ResourceResult)rds[i];
                resourceDescriptors.add(rds_result);
            }            
        }catch (RepositoryException e){
            // Only a "Repository estinto" error removes the place permanently; other repository
            // errors skip it for this round only.
            if (e.getMessage().equals("Repository estinto"))
                repositoryPlaces.remove(place);
            this.lookNextPlace();
            return;
        }      
        this.lookNextPlace();        
    }
    public void goToPlace(String place){
        this.place=place;
        PlaceID home=agentSystem.getPlaceID();
        if (place.equals(home.place)){
            this.executeCommand();
        }    
        else{
            boolean wasInMailLoop=inMailLoop;
            try{
                inMailLoop=false;
                // inMailLoop is cleared before go so that at the destination the loop is restarted
                // after the reply; if go fails, the flag is restored and the place dropped.
                this.go(new PlaceID(home.domain,this.place),"executeCommand");
                exit=true;
            }catch (CantGoException e){
                inMailLoop=wasInMailLoop;
                repositoryPlaces.remove(this.place);
                this.lookNextPlace();
            }    
        }    
    }
    
    /**
     * Recursive: for places {A,B} with home A, A is popped and skipped, then B is popped and
     * goToPlace(B) runs.
     */
    void lookNextPlace(){
        if (!placesToGo.isEmpty()){
             place=(String)placesToGo.get(0);                
             placesToGo.remove(0);          
             if (place.equals(currentHome.place)){
                 this.lookNextPlace();
             }    
             else{
                 this.goToPlace(place);                
             }    
         }
         else{
             if (resourceDescriptors.isEmpty()){
                 agentSystem.sendMessage(new Message(new GenericResult(request.getTicket(),new PlannerException("Non trovo le risorse per eseguire la query")),this.getID(),receiver));
             }
             else{
                 System.out.println("SlavePlanner: Invio risposta con Ticket: "+request.getTicket());                 
                 agentSystem.sendMessage(new Message(new GenericResult(request.getTicket(),resourceDescriptors),this.getID(),receiver));      
             }
             if (!inMailLoop)
                 this.checkMail();
         }
    }
    
    /**
     * Argument types other than PlannerConfiguration are ignored.
     */
    public void putArgument(Object arg){
        if (arg instanceof PlannerConfiguration){
            repositoryPlaces=((PlannerConfiguration)arg).getPlaces();
        }    
    }
    
    public void run(){
        checkMail();
    }
}
