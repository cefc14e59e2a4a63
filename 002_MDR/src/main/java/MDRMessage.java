/*
 * Wraps a GenericCommand in a SOMA Message built with the label "MDR" and agent IDs f and t, which
 * toString shows as from and to.
 */
import MDR.utils.GenericCommand;

import SOMA.agent.Message;
import SOMA.naming.AgentID;

public class MDRMessage extends Message {
   public final GenericCommand com;
   public MDRMessage(GenericCommand com, AgentID f, AgentID t) {
    super("MDR",f,t); this.com = com;
   }
   public String toString() {
    return("[ from: "+super.from+", to: "+super.to+"  command: "+com+" ]");
   }
}
