/*
 * Drives the manager's mobile-agent menu options at one place, with agents that visit two other
 * places in the same JVM and query snmpd there, and compares what they print with net-snmp output
 * read from the same agent. PER_CLASS keeps one SnmpPlaces instance and allows the non-static
 * setup, which starts the places once and prepares configuration and MIBs before any test. The
 * order annotations fix the sequence because tests share that running state. Each run call sends a
 * menu line, and its returned text is searched.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.USMUserEntry;

import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * MonitorSNMP at d d18 delegates to the MeltaRex agents, which visit d d13 and d d12 (places in
 * this JVM) and query snmpd there. One test per agent family.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SnmpAgentsTest {
    final SnmpPlaces p = new SnmpPlaces();

    @BeforeAll
    void start() throws Exception {
        p.start();
        // Option 4 prepares the configuration and option 3 loads the MIB modules that the agents
        // later use for name conversion.
        p.run("4");
        p.run("3 RFC1213-MIB HOST-RESOURCES-MIB UCD-SNMP-MIB.txt");
    }

    @AfterAll
    void stop() {
        p.stop();
    }

    @Test
    @Order(1)
    void atomicOperationsVisitEachPlace() throws Exception {
        // The count 2 is followed by the two place identifiers, each written as domain and name,
        // so one answer line is expected per place.
        String out = p.run("6 -MA GET 2 d d13 d d12 sysName.0");
        assertTrue(out.contains("Answer from Snmp Agent on: (127.0.0.13:161)")
                   && out.contains("Answer from Snmp Agent on: (127.0.0.12:161)"), out);
        String name = SnmpPlaces.snmpget(".1.3.6.1.2.1.1.5.0");
        // Both places query the same snmpd, so the same value must arrive twice.
        assertEquals(List.of(name, name), SnmpPlaces.values(out, "sysName"));
        // GETBULK 0 3 asks for three repetitions, so each place returns the first three walk rows,
        // and six values are expected, first place first.
        out = p.run("6 -MA GETBULK 0 3 2 d d13 d d12 ifDescr");
        List<String> walk = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.2.1.2.2.1.2").subList(0, 3);
        List<String> both = new java.util.ArrayList<>(walk);
        both.addAll(walk);
        assertEquals(both, SnmpPlaces.values(out, "ifDescr"));
    }

    @Test
    @Order(2)
    void tableAndFilteredTableAgents() throws Exception {
        String out = p.run("6 -MA GETABLE 2 d d13 d d12 .1.3.6.1.4.1.2021.10");
        List<String> names = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.4.1.2021.10.1.2");
        List<String> both = new java.util.ArrayList<>(names);
        both.addAll(names);
        assertEquals(both, SnmpPlaces.values(out, "laNames"));
        // The filter keeps rows whose index column lies between 2 and 3, so each place gives
        // Load-5 and Load-15, four names in all.
        out = p.run("6 -MA FILTERT 2 <= .1.3.6.1.4.1.2021.10.1.1 <= 3 2 d d13 d d12 .1.3.6.1.4.1.2021.10");
        assertEquals(List.of("Load-5", "Load-15", "Load-5", "Load-15"), SnmpPlaces.values(out, "laNames"));
    }

    @Test
    @Order(3)
    void domainInfoAgentGivesMinMaxAverage() throws Exception {
        String out = p.run("6 -MA MINMAXAVE 2 d d13 d d12 ifNumber.0");
        String n = SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0");
        // Both places read one value n, so minimum, maximum and average over two all equal n.
        assertTrue(out.contains("MIN: " + n + " at:") && out.contains("MAX: " + n + " at:")
                   && out.contains("AVERAGE calculated on  2 :" + n), out);
    }

    @Test
    @Order(4)
    void healthAgentComputesTheFunctionThere() throws Exception {
        int ttl = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.4.2.0")), n = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0"));
        // With, for example, ttl 64 and n 2, the expected line is (64 + 2) * 2 = 132.
        String out = p.run("5 -cf -MA HF d d13 ( ipDefaultTTL.0 + ifNumber.0 ) * ifNumber.0");
        assertTrue(out.contains("Health Function Value: " + (ttl + n) * n + "\n"), out);
        out = p.run("6 -MA HF 2 d d13 d d12 ipDefaultTTL.0 - ifNumber.0");
        // Splitting on the value line yields one piece more than its occurrences, so 2 means one
        // result per place.
        assertEquals(2, out.split("\n" + (ttl - n) + "\n").length - 1, out);
    }

    @Test
    @Order(5)
    void pollerAgentsBringEveryPollHome() throws Exception {
        // Polling every 300 ms for 900 ms gives three polls per place, six values over the two
        // places.
        String out = p.run("6 -MA POLLER 1 300 900 2 d d13 d d12 ifNumber.0");
        // three polls at each of the two places
        assertEquals(6, SnmpPlaces.values(out, "ifNumber").size(), out);
        assertTrue(out.contains("Polling #5"), out);
        int expected = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.4.2.0")) + Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0"));
        out = p.run("5 -cf -MA POLLER 9 300 900 d d13 ( ipDefaultTTL.0 + ifNumber.0 )");
        // The health function is evaluated at each of the three polls, so the expected value
        // occurs three times.
        assertEquals(3, out.split("HF value: " + expected + "\n").length - 1, out);
    }

    @Test
    @Order(6)
    void configurationAgentStoresTheUsersAtTheirPlaces() throws Exception {
        // v3 users of host13.example and host12.example come into the USM table as they are used
        p.run("2 GET host13.example -cu authuser -v v3 -a SHA -aw authpass123 sysName.0");
        // These v3 users enter the USM table as the requests use them; option 1 then has the
        // configuration agent store it at each place.
        p.run("2 GET host12.example -cu privuser -v v3 -a MD5 -aw privpass123 -pw privkey123 sysName.0");
        String out = p.run("1");
        assertTrue(out.contains("Configuration stored on: (127.0.0.13:161) successfully")
                   && out.contains("Configuration stored on: (127.0.0.12:161) successfully"), out);
        // the places share this JVM's working directory: USMser.ser is the one written at d d12,
        // the last place visited
        SnmpAPI api = new SnmpAPI();
        api.setSerializeFileName("USMser.ser");
        // deSerialize returns true only when the stored table could be read back from the file.
        assertTrue(api.deSerialize());
        Enumeration e = api.getUSMTable().getEnumeration();
        USMUserEntry u = (USMUserEntry) e.nextElement();
        assertEquals("privuser", new String(u.getUserName()));
        assertEquals(3, u.getSecurityLevel());
        // A single user must remain, the one from the last place visited.
        assertFalse(e.hasMoreElements());
        api.close();
    }

    @Test
    @Order(7)
    void subManagersAnswerForTheirDomain() throws Exception {
        String out = p.run("8 -MA GET 1 d sysName.0");
        String name = SnmpPlaces.snmpget(".1.3.6.1.2.1.1.5.0");
        assertTrue(out.contains("Results from domain d :"), out);
        // Option 8 collects the domain's results through its sub-manager, and three values are
        // expected for domain d.
        assertEquals(List.of(name, name, name), SnmpPlaces.values(out, "sysName"));
    }
}
