import SOMA.agent.Agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Test agent: reads two lines from the place's console and prints them. */
public class Reader extends Agent {

    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(agentSystem.getIn()));
            agentSystem.getOut().println("READY");
            agentSystem.getOut().println("READ " + in.readLine());
            agentSystem.getOut().println("READ " + in.readLine());
        } catch (Exception e) {
            e.printStackTrace(agentSystem.getOut());
        }
    }
}
