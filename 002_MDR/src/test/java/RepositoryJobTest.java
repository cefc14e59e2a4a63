/*
 * Starts two places of domain D in this JVM through MDRPlaces, set up afresh for each test, and
 * puts a repository at P1. It then drives agents at P2 against that repository. The model is
 * registered, read back and removed through TryClient6's buttons. A Probe agent sends commands to
 * RepositoryFinder or RepositoriesFinder and hands back their GenericResult. The last test reads a
 * Java policy file directly. Results are checked in the repository's own lookup, the client's
 * window text and the tickets the answers carry.
 */
import static org.junit.jupiter.api.Assertions.*;

import MDR.datamodel.DataModel;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponent;
import MDR.repository.DataModelDescriptor;
import MDR.repository.Repository;
import MDR.repository.RepositoryCommand;
import MDR.repository.RepositoryException;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.Ticket;

import SOMA.Environment;
import SOMA.naming.AgentID;

import java.awt.Component;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The repository at one place, its clients at another (places in this JVM). */
public class RepositoryJobTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own places, and
     * AfterEach quits them.
     */
    final MDRPlaces places = new MDRPlaces();
    Environment p1, p2;

    @BeforeEach
    void start() throws Exception {
        p1 = places.place("D", "P1", null);
        // P2 is given P1 to join; settle runs only after both places are up and before anything is
        // started on them.
        p2 = places.place("D", "P2", p1);
        places.settle();
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    Repository repositoryAt(Environment e) throws Exception {
        // Each repository gets a new empty temporary configuration directory.
        return places.repository(e, Files.createTempDirectory("mdrcfg").toFile());
    }

    /**
     * Looks only at the frame's direct children and returns the first TextArea's text, or null
     * when there is none.
     */
    static String text(Frame f) {
        for (Component c : f.getComponents())
            if (c instanceof TextArea)
                return ((TextArea) c).getText();
        return null;
    }

    /**
     * Presses a button by calling the client's handler directly, on the calling thread, with the
     * button label as the action command.
     */
    static void press(TryClient6 client, String button) {
        client.actionPerformed(new ActionEvent(client, ActionEvent.ACTION_PERFORMED, button));
    }

    @Test
    void tryClientRegistersReadsBackAndRemovesTheModelThroughTheFinder() throws Exception {
        Repository repository = repositoryAt(p1);
        TryClient6 client = places.registerModel(p2);
        // Failure messages include what the places printed, since the registration runs in agents.
        assertNotNull(client.regTicket, places.output());
        assertEquals("Risorsa registrata", text(client.gui));

        // the model travelled to the other place with the finder and is kept there whole
        Object[] found = repository.lookup(new DataModelDescriptor("Filmografia"));
        assertEquals(1, found.length);
        DataModel model = (DataModel) found[0];
        ModelComponent film = model.getComponent("FILM");
        assertTrue(film.isIdentifier("titolo"));
        // assertSame proves the link points to the same component object of the model, not to an
        // equal copy.
        assertSame(model.getComponent("Attore"), ((LinkAttribute) film.getAttribute("ATTORI")).getLink());
        ModelComponent comparsa = model.getComponent("Comparsa");
        ArrayList ids = new ArrayList();
        // The list is compared in order, so the identifiers must come back as Nome and then
        // Cognome.
        for (Iterator it = comparsa.getAllIdentifiers(); it.hasNext();)
            ids.add(it.next());
        assertEquals(java.util.List.of("Nome", "Cognome"), ids);
        assertNotNull(comparsa.getAttribute("Tariffa"));
        assertEquals(2, comparsa.newInstance().getIdentifierSize());

        press(client, "Interroga");
        assertTrue(text(client.gui).contains("Titolo (1..1) String [id]"), text(client.gui));

        press(client, "Cancella");
        assertEquals("Modello deregistrato\n", text(client.gui));
        // Once deregistered, the model makes lookup throw instead of returning an empty array.
        assertThrows(RepositoryException.class, () -> repository.lookup(new DataModelDescriptor("Filmografia")));

        press(client, "Esci");
    }

    @Test
    void finderAnswersEveryRequestWithItsTicketAndKeepsServing() throws Exception {
        // MDRPlaces$Probe is the binary name of the nested class, as the place loads it by name.
        MDRPlaces.Probe probe = (MDRPlaces.Probe) places.agent(p2, "MDRPlaces$Probe", null);
        AgentID finder = places.agent(p2, "RepositoryFinder", null).getID();

        // no repository in the domain yet
        RepositoryCommand lookup = new RepositoryCommand("lookup", new DataModelDescriptor("*"), null);
        Ticket t = new MDR.utils.TicketGenerator().next();
        lookup.setTicket(t);
        GenericResult r = (GenericResult) probe.ask(lookup, finder);
        assertNotNull(r, places.output());
        // The answer must carry a ticket equal to the one the request carried.
        assertEquals(t, r.getTicket());
        // A failure comes back as the result object, not as a thrown exception.
        assertEquals("Repository non trovato", ((RepositoryException) r.getObject()).getMessage());

        repositoryAt(p1);
        r = (GenericResult) probe.ask(new RepositoryCommand("register", new DataModelDescriptor("M"), new DataModel("M")), finder);
        // Registering answers with the ticket that names the registration, and the later
        // unregister uses that ticket.
        Ticket registered = (Ticket) r.getObject();
        // A ticket from a new generator names nothing the repository holds, so unregister reports
        // the object as missing.
        r = (GenericResult) probe.ask(new RepositoryCommand("unregister", null, new MDR.utils.TicketGenerator().next()), finder);
        assertEquals("Oggetto non presente", ((RepositoryException) r.getObject()).getMessage());
        r = (GenericResult) probe.ask(new RepositoryCommand("unregister", null, registered), finder);
        assertEquals("Ok", r.getObject());
        r = (GenericResult) probe.ask(lookup, finder);
        // With its only model removed, the wildcard lookup fails again.
        assertTrue(r.getObject() instanceof RepositoryException, places.output());
    }

    @Test
    void repositoriesFinderListsTheRepositoriesOfTheDomain() throws Exception {
        repositoryAt(p1);
        MDRPlaces.Probe probe = (MDRPlaces.Probe) places.agent(p2, "MDRPlaces$Probe", null);
        AgentID finder = places.agent(p2, "RepositoriesFinder", null).getID();
        GenericCommand request = new GenericCommand();
        Ticket t = new MDR.utils.TicketGenerator().next();
        request.setTicket(t);
        GenericResult r = (GenericResult) probe.ask(request, finder);
        assertNotNull(r, places.output());
        assertEquals(t, r.getTicket());
        HashMap found = (HashMap) r.getObject();
        // The map's keys are place names, and only P1 runs a repository.
        assertEquals(java.util.Set.of("P1"), found.keySet(), found.toString());
    }

    @Test
    void aPolicyThatGrantsANameTwiceGivesTheActionsOfBoth() throws Exception {
        java.io.File f = Files.createTempFile("mdr", ".policy").toFile();
        // The same name is granted twice with different actions, in separate permission entries.
        Files.writeString(f.toPath(), "grant {\n"
            + " permission MDR.repository.RepositoryPermission \"Filmografia\", \"lookup\";\n"
            + " permission MDR.repository.RepositoryPermission \"Filmografia\", \"register\";\n"
            + " permission MDR.resource.ResourceAccessPermission \"film2\", \"read\";\n"
            + " permission MDR.resource.ResourceAccessPermission \"film2\", \"subscribe\";\n};\n");
        // Reads the file with the standard JavaPolicy parser rather than installing it as the
        // JVM's policy.
        java.security.Policy policy = java.security.Policy.getInstance("JavaPolicy", new java.security.URIParameter(f.toURI()));
        // A code source with no location and no certificates stands for any code, which a grant
        // with no codeBase or signedBy covers.
        java.security.ProtectionDomain code = new java.security.ProtectionDomain(
            new java.security.CodeSource(null, (java.security.cert.Certificate[]) null), null, null, null);
        // Each action is checked alone, and both must be implied, so the two entries for one name
        // must add up.
        for (String a : new String[] {"lookup", "register"})
            assertTrue(policy.implies(code, new MDR.repository.RepositoryPermission("Filmografia", a)), a);
        for (String a : new String[] {"read", "subscribe"})
            assertTrue(policy.implies(code, new MDR.resource.ResourceAccessPermission("film2", a)), a);
    }
}
