import static org.junit.jupiter.api.Assertions.*;

import MDR.client.WhereParser;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.ModelComponentInstance;
import MDR.language.LanguageCommand;
import MDR.language.Variable;
import MDR.resource.QueryResultEvent;
import MDR.resource.Resource;
import MDR.utils.ObjectID;

import SOMA.Environment;

import java.io.File;
import java.io.FileOutputStream;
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
 * Job M5: the ActivityManager at P1 plans each query over the resources registered in the
 * repository and runs it with its query and union agents at the resources' places.
 */
public class ActivityJobTest {

    static File film2;

    final MDRPlaces places = new MDRPlaces();
    Environment p1, p2;
    File cfgDir;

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
        places.resource(p2, cfgDir, "film2", film2);
        assertNotNull(MDRPlaces.shared(p2, "resource.film2.interface"), places.output());
    }

    @AfterEach
    void quit() {
        places.quit();
    }

    /** ActivityManager at a place, configured as its Configura dialog saves it. */
    Resource activityManager(Environment at) throws Exception {
        File dir = new File(cfgDir, at.placeID.domain + "/" + at.placeID.place);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "activitymanager.cfg")))) {
            for (String s : new String[] {"RepositoryFinder", "RepositoriesFinder", "SlavePlanner", "DomainPlanner",
                                          "QueryAgent", "UnionAgent", "JoinAgent", "Filmografia"})
                out.writeObject(s);
            out.writeObject(Integer.valueOf(1));
            out.writeObject(new ArrayList());
        }
        places.agent(at, "ActivityManager", cfgDir.getPath());
        ObjectID oid = (ObjectID) MDRPlaces.shared(at, "activitymanager.Filmografia.interface");
        assertNotNull(oid, places.output());
        return (Resource) at.agentManager.sharedObjects.get(oid.getNum());
    }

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
        am.doQuery(q, events::add, null);
        QueryResultEvent e = events.poll(60, TimeUnit.SECONDS);
        assertNotNull(e, places.output());
        return e;
    }

    static TreeSet titles(DataModelInstance result) {
        TreeSet films = new TreeSet();
        for (Iterator it = result.getAllComponentInstances("Film"); it.hasNext();)
            films.add(((ModelComponentInstance) it.next()).getIdentifierValue());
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
    void whereKeepsOnlyTheMatchingObjects() throws Exception {
        Resource am = activityManager(p1);
        QueryResultEvent e = ask(am, films("FILM.DURATA > 160 AND FILM.GENERE = 'Drammatico'"));
        assertTrue(e.isData(), e.getDescription() + places.output());
        assertEquals(new TreeSet(List.of("La dolce vita")), titles(e.getResult()));
    }

    @Test
    void queryOnAnUnknownClassFailsWithThePlannersError() throws Exception {
        Resource am = activityManager(p1);
        LanguageCommand q = new LanguageCommand();
        q.addToFrom("Teatro", "Teatro", true);
        q.addToTarget(new Variable("TEATRO", "NOME"));
        QueryResultEvent e = ask(am, q);
        assertFalse(e.isData());
        assertEquals("MasterPlanner: Impossibile pianificare la query", e.getDescription());
    }
}
