/*
 * Each test starts SOMA places in this JVM through a Places helper, whose places all print to one
 * shared buffer, and records them so that quit() ends them after the test. The tests then launch
 * or create agents and wait for lines those agents print, checking hops to another domain, message
 * delivery to an agent that has moved, failed moves, waking an idle agent, and handing the console
 * to an agent and back. Because the output is shared, a test checks for text and occurrence counts
 * in the whole buffer rather than in a single place's output.
 */
import static org.junit.jupiter.api.Assertions.*;

import SOMA.Environment;
import SOMA.agent.AgentWorker;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class PlaceTest {

    /**
     * JUnit creates a new instance for each test by default, so each test starts with an empty
     * output buffer.
     */
    final Places places = new Places();
    final List<Environment> started = new ArrayList<>();

    /**
     * When def or join is not null, it is passed on as the loopback address and port of an
     * existing place; the tests pass the home place as def for a place in the same domain and as
     * join for a place in another domain.
     */
    Environment place(String domain, String place, Environment def, Environment join) throws Exception {
        Environment e = places.place(domain, place, def, join);
        started.add(e);
        return e;
    }

    @AfterEach
    void quit() {
        // Runs after each test, even a failed one, so no place outlives its test.
        for (Environment e : started)
            e.quit();
    }

    @Test
    void helloWorldGreetsAtItsPlace() throws Exception {
        Environment a = place("d1", "p1", null, null);
        a.command("launch HelloWorld");
        assertTrue(places.waitFor("Hello World!!!"), places.output());
    }

    @Test
    void hopperMakesItsRoundTripsToAnotherDomain() throws Exception {
        Environment a = place("d1", "p1", null, null);
        Environment b = place("d2", "p2", null, a);
        // Waits up to 5 s for the second place to know both domains before the hop starts.
        for (int i = 0; i < 50 && b.domainNameService.getDomainsArray().length < 2; i++)
            Thread.sleep(100);
        a.command("launch Hopper d2 3 10 5");
        assertTrue(places.waitForMatch(".*\\[Tempo totale : \\d+ ms\\].*"), places.output());
        String out = places.output();
        // Splitting counts the occurrences as parts minus one, since split drops trailing empty
        // strings; an occurrence at the very end of the output would not be counted.
        assertEquals(3, out.split(" ARRIVO ").length - 1, out);
        assertTrue(out.contains("[Salto 2: ") && out.contains("CARICO: 35 e 40"), out);
        // Hopper ran at d2 p2 with classes fetched from its home
        assertEquals(3, out.split("Hopper.Ritorno").length - 1, out);
    }

    @Test
    void aMessageReachesAnAgentAtAnotherPlace() throws Exception {
        Environment home = place("d1", "p1", null, null);
        Environment there = place("d1", "p2", home, null);
        Environment third = place("d1", "p3", home, null);
        // Waits up to 5 s for the third place to know all three places, so the message can be
        // routed.
        for (int i = 0; i < 50 && third.placeNameService.getPlacesArray().length < 3; i++)
            Thread.sleep(100);
        AgentWorker w = home.agentManager.createAgent("Traveller", new String[] {"d1 p2"}, true, false);
        assertTrue(places.waitFor("ARRIVED d1 p2"), places.output());
        AgentID id = w.agent.getID();
        // sent from a third place: it goes through the agent's home to where the agent is
        third.agentManager.sendMessage(new Message("hello", null, id));
        assertTrue(places.waitFor("GOT hello at d1 p2"), places.output());
    }

    @Test
    void aMessageReachesAnAgentThatWentToItsOwnPlace() throws Exception {
        Environment home = place("d1", "p1", null, null);
        AgentWorker w = home.agentManager.createAgent("Traveller", new String[] {"d1"}, true, false);
        assertTrue(places.waitFor("ARRIVED d1 p1"), places.output());
        // the copy that left has ended
        Thread.sleep(500);
        home.agentManager.sendMessage(new Message("hello", null, w.agent.getID()));
        assertTrue(places.waitFor("GOT hello at d1 p1"), places.output());
    }

    @Test
    void goingToAnUnknownPlaceThrowsCantGo() throws Exception {
        Environment home = place("d1", "p1", null, null);
        home.agentManager.createAgent("Traveller", new String[] {"d1 nowhere"}, true, false);
        assertTrue(places.waitFor("CANT GO d1 nowhere still at d1 p1"), places.output());
    }

    @Test
    void anIdleAgentWakesOnAMessage() throws Exception {
        Environment home = place("d1", "p1", null, null);
        AgentWorker w = home.agentManager.createAgent("Sleeper", null, true, false);
        // The worker's toString reports its status; waits up to 5 s for it to show the agent as
        // idle.
        for (int i = 0; i < 50 && !w.toString().contains("Status: OFF IDLE"); i++)
            Thread.sleep(100);
        assertTrue(w.toString().contains("Status: OFF IDLE"), w.toString());
        home.agentManager.sendMessage(new Message("hi", null, w.agent.getID()));
        assertTrue(places.waitFor("WOKE hi"), places.output());
        // Exactly one "RUN " may appear across all the output.
        assertEquals(1, places.output().split("RUN ").length - 1, places.output());
    }

    @Test
    void aMessageThatCameBeforeIdleWakesTheAgent() throws Exception {
        Environment home = place("d1", "p1", null, null);
        home.agentManager.createAgent("Sleeper", new String[0], true, false);
        assertTrue(places.waitFor("WOKE early"), places.output());
    }

    @Test
    void theConsoleGoesToTheAgentThatReadsIt() throws Exception {
        Environment home = place("d1", "p1", null, null);
        java.io.PipedOutputStream keys = new java.io.PipedOutputStream();
        java.io.PipedInputStream console = new java.io.PipedInputStream(keys);
        // The console loop blocks while reading, so it runs on its own thread.
        Thread t = new Thread(() -> {
            try {
                home.console(console);
            } catch (Exception e) {
            }
        });
        t.start();
        home.agentManager.createAgent("Reader", null, true, false);
        assertTrue(places.waitFor("READY"), places.output());
        // The first line goes to the agent waiting for input, and the second is expected to be
        // echoed as "READ places".
        keys.write("agents\nplaces\n".getBytes());
        keys.flush();
        assertTrue(places.waitFor("READ places"), places.output());
        // the agent has ended: the console is the place's again
        keys.write("domains\nquit\n".getBytes());
        keys.flush();
        // "quit" ends the console loop; the join waits up to 5 s for it.
        t.join(5000);
        assertTrue(places.output().contains("READ agents") && places.output().contains("Domains:"), places.output());
        // "Agents at" must not appear, showing the "agents" line was read by the agent and not run
        // as a place command.
        assertFalse(places.output().contains("Agents at"), places.output());
    }
}
