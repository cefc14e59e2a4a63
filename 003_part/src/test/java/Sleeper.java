import SOMA.agent.Agent;

/** Test agent: goes idle at once and, woken by a message, prints it. */
public class Sleeper extends Agent {

    public void run() {
        agentSystem.getOut().println("RUN " + getID());
        idle("wake");
    }

    public void wake() {
        agentSystem.getOut().println("WOKE " + mailbox.getMessage().message);
    }
}
