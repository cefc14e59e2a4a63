/*
 * Runs the activity manager end to end over real places. Each test starts P1 with a repository and
 * P2 with the film2 resource, builds a manager as a Resource and sends it LanguageCommand queries.
 * ask and the subscriber queues turn the manager's callbacks into QueryResultEvents, taken from
 * blocking queues with a timeout. titles and rows reduce a result to sorted strings for
 * comparison, and failure messages carry the places' output.
 */
import static org.junit.jupiter.api.Assertions.*;

import MDR.client.WhereParser;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.ModelComponentInstance;
import MDR.language.LanguageCommand;
import MDR.language.Variable;
import MDR.resource.DataModelMapping;
import MDR.resource.QueryResultEvent;
import MDR.resource.jdbcresource.JDBCResourceAgentConfiguration;
import MDR.resource.jdbcresource.RDBMSMapping;
import MDR.resource.Resource;
import MDR.utils.ObjectID;

import SOMA.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ActivityManager at P1 plans each query over the resources registered in the
 * repository and runs it with its query and union agents at the resources' places.
 */
public class ActivityJobTest {

    /**
     * Built once for the class and given to places.resource for film2, like the config files made
     * by write.
     */
    static File film2;

    final MDRPlaces places = new MDRPlaces();
    Environment p1, p2;
    File cfgDir;
    /**
     * Kept so a test can stop film2 through its manager's own button action.
     */
    ResourceManager film2Manager;

    @BeforeAll
    static void setupResource3() throws Exception {
        film2 = MDRPlaces.setupResource3();
    }

    @BeforeEach
    void start() throws Exception {
        p1 = places.place("D", "P1", null);
        p2 = places.place("D", "P2", p1);
        places.settle();
        cfgDir = Files.createTempDirectory("mdrcfg").toFile();
        places.repository(p1, cfgDir);
        assertNotNull(places.registerModel(p2).regTicket, places.output());
        film2Manager = places.resource(p2, cfgDir, "film2", film2);
        // The resource publishes itself in P2's shared objects under resource.film2.interface, the
        // key QueryAgent looks resources up by; if the entry is absent, the resource did not
        // start.
        assertNotNull(MDRPlaces.shared(p2, "resource.film2.interface"), places.output());
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    Resource activityManager(Environment at) throws Exception {
        // An empty domain list names no other domain, so planning uses only this domain's
        // repository.
        return places.activityManager(at, cfgDir, new ArrayList());
    }

    Resource activityManager(Environment at, ArrayList domains) throws Exception {
        return places.activityManager(at, cfgDir, domains);
    }

    /**
     * Builds a query over class Film asking for title, length and genre. A null condition leaves
     * out the where and returns every film; otherwise the text is parsed, for example FILM.DURATA
     * < 130.
     */
    static LanguageCommand films(String where) throws Exception {
        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Film", "Film", true);
        q.addToTarget(new Variable("FILM", "TITOLO"));
        q.addToTarget(new Variable("FILM", "DURATA"));
        q.addToTarget(new Variable("FILM", "GENERE"));
        if (where != null)
            q.setWhere(new WhereParser(where).parse());
        return q;
    }

    QueryResultEvent ask(Resource am, LanguageCommand q) throws Exception {
        LinkedBlockingQueue<QueryResultEvent> events = new LinkedBlockingQueue<>();
        // The callback only queues each event, and the ticket is null; only the first event is
        // taken, waiting at most 60 s before failing with the places' output.
        am.doQuery(q, events::add, null);
        QueryResultEvent e = events.poll(60, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        return e;
    }

    static TreeSet titles(DataModelInstance result) {
        // A TreeSet sorts and drops duplicates, so results compare regardless of order or of a
        // title coming back twice.
        TreeSet films = new TreeSet();
        for (Iterator it = result.getAllComponentInstances("Film"); it.hasNext();)
            films.add(((ModelComponentInstance) it.next()).getIdentifierValue());
        return films;
    }

    /** The films of a result as "title|duration|genre". */
    static TreeSet rows(DataModelInstance result) {
        TreeSet films = new TreeSet();
        for (Iterator it = result.getAllComponentInstances("Film"); it.hasNext();) {
            ModelComponentInstance film = (ModelComponentInstance) it.next();
            // Attributes are read by lower-case name, and only their first value is kept.
            films.add(film.getIdentifierValue() + "|" + film.getAttribute("durata").getValue(0)
                      + "|" + film.getAttribute("genere").getValue(0));
        }
        return films;
    }

    @Test
    void queryOverOneResourceReturnsItsRows() throws Exception {
        Resource am = activityManager(p1);
        QueryResultEvent e = ask(am, films(null));
        assertTrue(e.isData(), e.getDescription() + places.output());
        assertEquals(new TreeSet(List.of("Amarcord", "Il buono, il brutto, il cattivo", "La dolce vita",
                                         "Nuovo Cinema Paradiso")), titles(e.getResult()));
    }

    @Test
    void queryOverTwoResourcesIsTheUnionOfTheirRows() throws Exception {
        // A second resource, prova, at a new place P3; the result adds Ladri di biciclette to
        // film2's four titles.
        Environment p3 = places.place("D", "P3", p1);
        places.settle();
        places.resource(p3, cfgDir, "prova", MDRPlaces.setup("SetupResource", "resource.cfg"));
        assertNotNull(MDRPlaces.shared(p3, "resource.prova.interface"), places.output());
        Resource am = activityManager(p1);
        QueryResultEvent e = ask(am, films(null));
        assertTrue(e.isData(), e.getDescription() + places.output());
        assertEquals(new TreeSet(List.of("Amarcord", "Il buono, il brutto, il cattivo", "La dolce vita",
                                         "Ladri di biciclette", "Nuovo Cinema Paradiso")), titles(e.getResult()));
    }

    @Test
    void domainPlannerAddsTheResourcesOfAnotherDomain() throws Exception {
        // Q1 starts domain E with its own repository and model; the manager at P1 reaches its
        // resource only because E is in its domain list.
        Environment q1 = places.place("E", "Q1", null, p1);
        places.settle();
        places.repository(q1, cfgDir);
        assertNotNull(places.registerModel(q1).regTicket, places.output());
        places.resource(q1, cfgDir, "prova", MDRPlaces.setup("SetupResource", "resource.cfg"));
        assertNotNull(MDRPlaces.shared(q1, "resource.prova.interface"), places.output());
        ArrayList domains = new ArrayList();
        domains.add("E");
        Resource am = activityManager(p1, domains);
        QueryResultEvent e = ask(am, films(null));
        assertTrue(e.isData(), e.getDescription() + places.output());
        assertEquals(new TreeSet(List.of("Amarcord", "Il buono, il brutto, il cattivo", "La dolce vita",
                                         "Ladri di biciclette", "Nuovo Cinema Paradiso")), titles(e.getResult()));
    }

    /**
     * Two resources on the database "prova": one serves the actors with the titles of their films
     * (actorsinmovies), the other the films; a query from the actors to their films' lengths is
     * a join of the two.
     */
    @Test
    void queryAcrossALinkJoinsTwoResources() throws Exception {
        File provaCfg = MDRPlaces.setup("SetupResource", "resource.cfg");
        JDBCResourceAgentConfiguration prova;
        // The prova configuration is read back only to reuse its database schema for the two new
        // resources.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(provaCfg))) {
            prova = (JDBCResourceAgentConfiguration) in.readObject();
        }
        DataModelMapping actors = new DataModelMapping();
        RDBMSMapping attore = new RDBMSMapping("Attore");
        // Attore comes from table actorsinmovies, with Films holding a movie title; Film comes
        // from table movies with title and length.
        attore.addAttributeAssociation("Nome", "actorsinmovies", "actorname");
        attore.addAttributeAssociation("Cognome", "actorsinmovies", "actorsurname");
        attore.addAttributeAssociation("Films", "actorsinmovies", "movietitle");
        actors.addMapping(attore);
        DataModelMapping movies = new DataModelMapping();
        RDBMSMapping film = new RDBMSMapping("Film");
        film.addAttributeAssociation("Titolo", "movies", "title");
        film.addAttributeAssociation("Durata", "movies", "length");
        movies.addMapping(film);
        Environment p3 = places.place("D", "P3", p1);
        places.settle();
        places.resource(p3, cfgDir, "attori", write(new JDBCResourceAgentConfiguration("Filmografia", null, actors,
            prova.getDatabaseSchema(), "org.postgresql.Driver", "jdbc:postgresql:prova", "dbuser", "", "attori")));
        assertNotNull(MDRPlaces.shared(p3, "resource.attori.interface"), places.output());
        // the films at P3 too, so that the plan has no other way
        ResourceManager second = places.resource(places.place("D", "P4", p1), cfgDir, "pellicole", write(
            new JDBCResourceAgentConfiguration("Filmografia", null, movies, prova.getDatabaseSchema(),
                "org.postgresql.Driver", "jdbc:postgresql:prova", "dbuser", "", "pellicole")));
        // The pellicole resource's first config line must be on before the test goes on.
        assertEquals("on", ((MDR.resource.ConfigLine) second.resources.get(0)).getStateValue(), places.output());
        // film2 at P2 would answer the whole query alone: its manager stops it
        film2Manager.posSelected = 0;
        film2Manager.actionPerformed(new java.awt.event.ActionEvent(film2Manager, 0, "Ferma"));
        Resource am = activityManager(p1);

        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Attore", "Attore", true);
        q.addToTarget(new Variable("ATTORE", "NOME"));
        q.addToTarget(new Variable("ATTORE", "COGNOME"));
        // FILMS.TITOLO and FILMS.DURATA follow the link from an actor to his films, which only a
        // join of attori and pellicole can answer.
        q.addToTarget(new Variable("ATTORE", "FILMS.TITOLO"));
        q.addToTarget(new Variable("ATTORE", "FILMS.DURATA"));
        QueryResultEvent e = ask(am, q);
        assertTrue(e.isData(), e.getDescription() + places.output());
        // Actors are indexed by name and surname joined with a comma; Clint Eastwood's first film
        // must carry the length 161 from the movies table.
        ModelComponentInstance clint = e.getResult().getFromIndex("Attore", "Clint,Eastwood");
        assertNotNull(clint, e.getResult().toString());
        ModelComponentInstance movie = (ModelComponentInstance) clint.getAttribute("FILMS").getValue(0);
        assertEquals("Il buono, il brutto, il cattivo", movie.getIdentifierValue());
        assertEquals(161, movie.getAttribute("DURATA").getValue(0));
    }

    static File write(JDBCResourceAgentConfiguration c) throws Exception {
        // The configuration is serialized into a new temporary file, which places.resource is
        // given like any other config file.
        File f = File.createTempFile("resource", ".cfg");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(c);
        }
        return f;
    }

    /** The master planner looks for repositories again (every minute; here every second). */
    @Test
    void plansStillRunAfterARepositoryIsAddedToTheDomain() throws Exception {
        // updateInterval is a private static long set through reflection to 1000 ms; the finally
        // block restores it so later tests run with the usual value.
        java.lang.reflect.Field interval = MDR.activity.MasterPlanner.class.getDeclaredField("updateInterval");
        interval.setAccessible(true);
        long old = interval.getLong(null);
        interval.setLong(null, 1000L);
        try {
            Resource am = activityManager(p1);
            places.repository(p2, cfgDir);
            // Four seconds leave room for several one-second rescans after the repository is added
            // at P2.
            Thread.sleep(4000);
            QueryResultEvent e = ask(am, films("FILM.DURATA < 130"));
            assertTrue(e.isData(), e.getDescription() + places.output());
            // Only Amarcord passes DURATA < 130, so the plan still reaches film2 after the rescan.
            assertEquals(new TreeSet(List.of("Amarcord")), titles(e.getResult()));
        } finally {
            interval.setLong(null, old);
        }
    }

    @Test
    void whereKeepsOnlyTheMatchingObjects() throws Exception {
        Resource am = activityManager(p1);
        // Both conditions must hold: of the four films, only La dolce vita is both over 160 and
        // Drammatico.
        QueryResultEvent e = ask(am, films("FILM.DURATA > 160 AND FILM.GENERE = 'Drammatico'"));
        assertTrue(e.isData(), e.getDescription() + places.output());
        assertEquals(new TreeSet(List.of("La dolce vita")), titles(e.getResult()));
    }

    @Test
    void aConditionInParenthesesIsParsedAsWithoutThem() throws Exception {
        // The two parses are compared by their string forms; String.valueOf also copes with a null
        // parse.
        assertEquals(String.valueOf(new WhereParser("FILM.DURATA > 160 AND FILM.GENERE = 'Drammatico'").parse()),
                     String.valueOf(new WhereParser("(FILM.DURATA > 160) AND FILM.GENERE = 'Drammatico'").parse()));
    }

    @Test
    void twoSubscribersOfOneQueryGetItsResultsAndTheManagerGoesOnAnswering() throws Exception {
        Resource am = activityManager(p1);
        List<LinkedBlockingQueue<QueryResultEvent>> subscribers = List.of(new LinkedBlockingQueue<>(), new LinkedBlockingQueue<>());
        // both before the query's first refresh (2 s)
        for (LinkedBlockingQueue<QueryResultEvent> events : subscribers)
            am.subscribe(films(null), events::add, 2, null);
        for (LinkedBlockingQueue<QueryResultEvent> events : subscribers) {
            QueryResultEvent e;
            // Non-data events are skipped until a data event arrives, or a 30 s poll times out and
            // leaves e null, which fails the test.
            do e = events.poll(30, TimeUnit.SECONDS); while (e != null && !e.isData());
            assertNotNull(e, places.output());
            assertEquals(4, titles(e.getResult()).size());
        }
        // A one-shot query afterwards shows that the subscriptions did not stop the manager
        // answering.
        QueryResultEvent e = ask(am, films("FILM.DURATA > 160 AND FILM.GENERE = 'Drammatico'"));
        assertEquals(new TreeSet(List.of("La dolce vita")), titles(e.getResult()));
    }

    @Test
    void queryOnAnUnknownClassFailsWithThePlannersError() throws Exception {
        Resource am = activityManager(p1);
        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Teatro", "Teatro", true);
        q.addToTarget(new Variable("TEATRO", "NOME"));
        // Teatro is not a class of the model, so the single event is not data, and its description
        // is the planner's error.
        QueryResultEvent e = ask(am, q);
        assertFalse(e.isData());
        assertEquals("MasterPlanner: Impossibile pianificare la query", e.getDescription());
    }
}
