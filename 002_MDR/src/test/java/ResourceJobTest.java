/*
 * Tests the JDBC resource in two stages. First it reads back the configuration SetupResource3
 * writes and inspects the mapped tables and the database schema. Then it starts two places with a
 * repository and registers the data model through TryClient6. ResourceManager starts the resource
 * from that same file, and the test queries it through the shared object its place keeps. Answers
 * arrive as QueryResultEvents pushed onto a queue, so each query is checked after a bounded wait.
 */
import static org.junit.jupiter.api.Assertions.*;

import MDR.client.WhereParser;
import MDR.datamodel.DataModelInstance;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JDBC resource against the sample database "filmografia" (PostgreSQL, set up by
 * 002_MDR/sql/setup-db.sh): SetupResource3 writes film2.cfg, ResourceManager starts the JDBC
 * resource agent on it.
 */
public class ResourceJobTest {

    /**
     * Written once for the whole class, before any test runs.
     */
    static File cfg;

    final MDRPlaces places = new MDRPlaces();

    @BeforeAll
    static void setupResource3() throws Exception {
        cfg = MDRPlaces.setupResource3();
        assertTrue(cfg.exists());
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    @Test
    void setupResource3MapsEveryTableAndReadsTheForeignKey() throws Exception {
        JDBCResourceAgentConfiguration c;
        // The file holds one serialized configuration object, and try-with-resources closes the
        // stream after it is read.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cfg))) {
            c = (JDBCResourceAgentConfiguration) in.readObject();
        }
        assertEquals("Filmografia", c.getDataModelName());
        assertEquals("film2", c.getName());
        // The tables of all mappings go into a TreeSet, so order is ignored and a table used by
        // several mappings counts once.
        TreeSet tables = new TreeSet();
        for (Iterator m = c.getMapping().getAllMappings(); m.hasNext();)
            for (Iterator t = ((MDR.resource.jdbcresource.RDBMSMapping) m.next()).getAllTables(); t.hasNext();)
                tables.add(t.next());
        assertEquals(new TreeSet(java.util.List.of("attore", "film", "regista")), tables);
        Database db = c.getDatabaseSchema();
        // The film table's regista reference must point to the id field of the regista table.
        assertEquals("regista", db.getTable("film").getReference("regista").getTable().getName());
        assertEquals("id", db.getTable("film").getReference("regista").getField().getName());
    }

    @Test
    void resourceStartedByTheResourceManagerAnswersAQueryWithTheDatabaseRows() throws Exception {
        Environment p1 = places.place("D", "P1", null);
        Environment p2 = places.place("D", "P2", p1);
        places.settle();
        File cfgDir = Files.createTempDirectory("mdrcfg").toFile();
        // The repository and the resource manager share the same configuration directory.
        Repository repository = places.repository(p1, cfgDir);
        // the data model comes from TryClient6, as the operator registers it
        assertNotNull(places.registerModel(p2).regTicket, places.output());
        ResourceManager manager = places.resource(p2, cfgDir, "film2", cfg);
        // The first configuration line of the manager must be in state on once the resource has
        // started.
        assertEquals("on", ((ConfigLine) manager.resources.get(0)).getStateValue(), places.output());

        // registered in the repository with the mapped attributes
        ResourceDescriptor query = new ResourceDescriptor("*", "Filmografia");
        query.addAttribute("Film", "TITOLO");
        query.addAttribute("Attore", "ETA");
        assertEquals(1, repository.lookup(query).length);

        // The place publishes the resource under this key as an ObjectID, whose number indexes the
        // place's sharedObjects.
        ObjectID oid = (ObjectID) MDRPlaces.shared(p2, "resource.film2.interface");
        Resource resource = (Resource) p2.agentManager.sharedObjects.get(oid.getNum());
        // The callback adds each event to the queue from whatever thread answers, and poll waits
        // up to 30 seconds, giving null on timeout.
        LinkedBlockingQueue<QueryResultEvent> events = new LinkedBlockingQueue<>();
        resource.doQuery(ActivityJobTest.films(null), events::add, null);
        QueryResultEvent e = events.poll(30, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        assertTrue(e.isData(), e.getDescription());
        DataModelInstance result = e.getResult();
        assertNotNull(result, places.output());
        // Rows are compared as a set of the strings ActivityJobTest.rows builds, so their order
        // does not matter.
        assertEquals(new TreeSet(java.util.List.of("Amarcord|123|Commedia", "Il buono, il brutto, il cattivo|161|Western",
            "La dolce vita|174|Drammatico", "Nuovo Cinema Paradiso|155|Drammatico")), ActivityJobTest.rows(result));

        // a WHERE over a class of one table (no joins) is answered; an attribute the resource
        // doesn't map gets a NAK
        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Regista", "Regista", true);
        q.addToTarget(new Variable("REGISTA", "COGNOME"));
        q.addToTarget(new Variable("REGISTA", "NOME"));
        q.setWhere(new WhereParser("REGISTA.NOME = 'Sergio'").parse());
        resource.doQuery(q, events::add, null);
        e = events.poll(30, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        assertTrue(e.isData(), e.getDescription());
        TreeSet registi = new TreeSet();
        // The identifier value of a Regista instance reads surname, comma, name.
        for (Iterator it = e.getResult().getAllComponentInstances("Regista"); it.hasNext();)
            registi.add(((MDR.datamodel.ModelComponentInstance) it.next()).getIdentifierValue());
        assertEquals(new TreeSet(java.util.List.of("Leone,Sergio")), registi);

        q = ActivityJobTest.films(null);
        // Adding FILM.ANNO, which this resource does not map, makes the answer a non-data event.
        q.addToTarget(new Variable("FILM", "ANNO"));
        resource.doQuery(q, events::add, null);
        e = events.poll(30, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        assertFalse(e.isData());
    }
}
