import static org.junit.jupiter.api.Assertions.*;

import MDR.datamodel.DataModelInstance;
import MDR.datamodel.ModelComponentInstance;
import MDR.language.LanguageCommand;
import MDR.language.Variable;
import MDR.repository.Repository;
import MDR.repository.ResourceDescriptor;
import MDR.resource.ConfigLine;
import MDR.resource.QueryResultEvent;
import MDR.resource.Resource;
import MDR.resource.jdbcresource.Database;
import MDR.resource.jdbcresource.JDBCResourceAgentConfiguration;
import MDR.utils.ObjectID;

import SOMA.Environment;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs M3 and M4 against the sample database "filmografia" (PostgreSQL, set up by
 * 002_MDR/sql/setup-db.sh): SetupResource3 writes film2.cfg, ResourceManager starts the JDBC
 * resource agent on it.
 */
public class ResourceJobTest {

    static File cfg;

    final MDRPlaces places = new MDRPlaces();

    /** Runs SetupResource3's main as a user does, in a folder of its own. */
    @BeforeAll
    static void setupResource3() throws Exception {
        File dir = Files.createTempDirectory("setup3").toFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "SetupResource3")
            .directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        cfg = new File(dir, "film2.cfg");
        assertTrue(cfg.exists(), out);
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    @Test
    void setupResource3MapsEveryTableAndReadsTheForeignKey() throws Exception {
        JDBCResourceAgentConfiguration c;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cfg))) {
            c = (JDBCResourceAgentConfiguration) in.readObject();
        }
        assertEquals("Filmografia", c.getDataModelName());
        assertEquals("film2", c.getName());
        TreeSet tables = new TreeSet();
        for (Iterator m = c.getMapping().getAllMappings(); m.hasNext();)
            for (Iterator t = ((MDR.resource.jdbcresource.RDBMSMapping) m.next()).getAllTables(); t.hasNext();)
                tables.add(t.next());
        assertEquals(new TreeSet(java.util.List.of("attore", "film", "regista")), tables);
        Database db = c.getDatabaseSchema();
        assertEquals("regista", db.getTable("film").getReference("regista").getTable().getName());
        assertEquals("id", db.getTable("film").getReference("regista").getField().getName());
    }

    /** Closes the message windows ResourceManager opens ("Lanciato l'agente"). */
    static void closeDialogs() {
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isVisible())
                w.dispose();
    }

    @Test
    void resourceStartedByTheResourceManagerAnswersAQueryWithTheDatabaseRows() throws Exception {
        Environment p1 = places.place("D", "P1", null);
        Environment p2 = places.place("D", "P2", p1);
        places.settle();
        File cfgDir = Files.createTempDirectory("mdrcfg").toFile();
        places.agent(p1, "RepositoryAgent", cfgDir.getPath());
        ObjectID rid = (ObjectID) MDRPlaces.shared(p1, "repository.interface");
        Repository repository = (Repository) p1.agentManager.sharedObjects.get(rid.getNum());

        // the data model comes from TryClient6, as the operator registers it
        TryClient6 client = (TryClient6) places.agent(p2, "TryClient6", null);
        for (int i = 0; i < 100 && client.model == null; i++)
            Thread.sleep(100);
        Thread.sleep(500);
        client.actionPerformed(new ActionEvent(client, ActionEvent.ACTION_PERFORMED, "Registra"));
        assertNotNull(client.regTicket, places.output());

        // the resource line an operator adds with Nuova
        File dir = new File(cfgDir, "D/P2");
        dir.mkdirs();
        ArrayList lines = new ArrayList();
        lines.add(new ConfigLine("film2", "JDBCResourceAgent", cfg.getPath()));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "resourcemanager.cfg")))) {
            out.writeObject(lines);
            out.writeObject("RepositoryFinder");
        }
        ResourceManager manager = (ResourceManager) places.agent(p2, "ResourceManager", cfgDir.getPath());
        for (int i = 0; i < 100 && manager.repositoryID == null; i++)
            Thread.sleep(100);
        Thread.sleep(500);
        manager.posSelected = 0;
        Thread avvia = new Thread(() -> manager.actionPerformed(new ActionEvent(manager, ActionEvent.ACTION_PERFORMED, "Avvia")));
        avvia.start();
        for (int i = 0; i < 300 && avvia.isAlive(); i++) {
            closeDialogs();
            Thread.sleep(100);
        }
        assertFalse(avvia.isAlive(), places.output());
        assertEquals("on", ((ConfigLine) manager.resources.get(0)).getStateValue(), places.output());

        // registered in the repository with the mapped attributes
        ResourceDescriptor query = new ResourceDescriptor("*", "Filmografia");
        query.addAttribute("Film", "TITOLO");
        query.addAttribute("Attore", "ETA");
        assertEquals(1, repository.lookup(query).length);

        ObjectID oid = (ObjectID) MDRPlaces.shared(p2, "resource.film2.interface");
        Resource resource = (Resource) p2.agentManager.sharedObjects.get(oid.getNum());
        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Film", "Film", true);
        q.addToTarget(new Variable("FILM", "TITOLO"));
        q.addToTarget(new Variable("FILM", "DURATA"));
        q.addToTarget(new Variable("FILM", "GENERE"));
        LinkedBlockingQueue<QueryResultEvent> events = new LinkedBlockingQueue<>();
        resource.doQuery(q, events::add, null);
        QueryResultEvent e = events.poll(30, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        assertTrue(e.isData(), e.getDescription());
        DataModelInstance result = e.getResult();
        assertNotNull(result, places.output());
        TreeSet films = new TreeSet();
        for (Iterator it = result.getAllComponentInstances("Film"); it.hasNext();) {
            ModelComponentInstance film = (ModelComponentInstance) it.next();
            films.add(film.getIdentifierValue() + "|" + film.getAttribute("durata").getValue(0)
                      + "|" + film.getAttribute("genere").getValue(0));
        }
        assertEquals(new TreeSet(java.util.List.of("Amarcord|123|Commedia", "Il buono, il brutto, il cattivo|161|Western",
            "La dolce vita|174|Drammatico", "Nuovo Cinema Paradiso|155|Drammatico")), films);
    }
}
