import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.agent.Message;
import SOMA.naming.PlaceID;

/** Test agent: goes to the place given as argument and prints the first message it gets there. */
public class Traveller extends Agent {

    String to;

    public void putArgument(Object o) {
        to = ((String[]) o)[0];
    }

    public void run() {
        try {
            go(new PlaceID(to), "waitMessage");
        } catch (CantGoException e) {
            agentSystem.getOut().println("CANT GO " + to + " still at " + agentSystem.getPlaceID());
        } catch (Exception e) {
            e.printStackTrace(agentSystem.getOut());
        }
    }

    public void waitMessage() {
        agentSystem.getOut().println("ARRIVED " + agentSystem.getPlaceID());
        Message m = mailbox.getMessage();
        agentSystem.getOut().println("GOT " + m.message + " at " + agentSystem.getPlaceID());
    }
}
