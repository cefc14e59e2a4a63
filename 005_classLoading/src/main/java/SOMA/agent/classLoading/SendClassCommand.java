/*
 * Runs at the requesting place: it stores the received bytes in the reserved slot and then
 * releases the thread blocked in findFromRemote.
 */
package SOMA.agent.classLoading;

import SOMA.network.connection.Command;
import SOMA.utility.WaitAndTimeout;

/**
Questo comando consegna i dati della classe richiesta e sblocca chi li attende
*/

public class SendClassCommand extends Command { 
    
    private byte[] classData;
    
    private int classDataIndex;
    
    private int waitAndTimeoutIndex;
    
    public SendClassCommand(byte[] classData, int classDataIndex, int waitAndTimeoutIndex){
        this.classData = classData;
        this.classDataIndex = classDataIndex;
        this.waitAndTimeoutIndex = waitAndTimeoutIndex;
    } 
    
    public void run() {
        // The bytes are stored before Done is called, so the woken loader reads the data and not
        // the placeholder.
        super.env.agentManager.indexStore.put(classDataIndex,classData);
        ((WaitAndTimeout) super.env.agentManager.indexStore.get(waitAndTimeoutIndex)).Done();
    }
    public String toString(){
        return "[SendClassCommand classDataIndex: " + classDataIndex + "    waitAndTimeoutIndex: " + waitAndTimeoutIndex + "]";
    }
}
