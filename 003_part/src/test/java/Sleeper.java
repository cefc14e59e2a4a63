import SOMA.agent.Agent;
import SOMA.agent.Message;

/** Test agent: goes idle at once and, woken by a message, prints it; with an argument it first sends itself one. */
public class Sleeper extends Agent {

    boolean early;

    public void putArgument(Object argument) {
        early = argument != null;
    }

    public void run() {
        agentSystem.getOut().println("RUN " + getID());
        if (early)
            agentSystem.sendMessage(new Message("early", null, getID()));
        idle("wake");
    }

    public void wake() {
        agentSystem.getOut().println("WOKE " + mailbox.getMessage().message);
    }
}
