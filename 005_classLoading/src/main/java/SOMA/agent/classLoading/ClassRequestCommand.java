/*
 * Runs at the agent's home place and answers a class request by sending the class bytes back to
 * the requester in a SendClassCommand, with both slot numbers passed through unchanged.
 */
package SOMA.agent.classLoading;

import SOMA.naming.PlaceID;
import SOMA.network.connection.Command;

/** Comando che richiede i dati di una classe e li fa rispedire al richiedente
*/

public class ClassRequestCommand extends Command {
    
    private String className;
    
    private PlaceID sender;
    
    /**
     * Slot numbers refer to the requester's indexStore and are only used when passed back.
     */
    private int waitAndTimeoutIndex;
    
    private int classDataIndex;
    
    public ClassRequestCommand(String className, PlaceID sender, int classDataIndex, int waitAndTimeoutIndex){
        this.className = className;
        this.sender = sender;
        this.classDataIndex = classDataIndex;
        this.waitAndTimeoutIndex = waitAndTimeoutIndex;
    }
    
    public void run() {
        try{
            if(!super.env.networkManager.sendCommand(sender, new SendClassCommand(super.env.agentManager.agentClassManager.loadClassFile(className), classDataIndex, waitAndTimeoutIndex)))
                super.env.err.println("ERROR: couldnt SEND Class: " +className);
        }
        catch(Exception e){
            // On a read or send exception no reply is sent, so the requester waits until its
            // timeout.
            e.printStackTrace(super.env.err);
        }
    }
    
    public String toString(){
        return "[ClassRequestCommand " + className + " from " + sender + " classDataIndex: " + classDataIndex + "    waitAndTimeoutIndex: " + waitAndTimeoutIndex + "]";
    }
}
