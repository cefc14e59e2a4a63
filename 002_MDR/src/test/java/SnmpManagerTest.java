import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * MonitorSNMP's menu at place d d18, typed at the console, against snmpd.
 * Printed values are compared with net-snmp's snmpget/snmpwalk on the same agent.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class SnmpManagerTest {
    final SnmpPlaces p = new SnmpPlaces();
    static final String HOST = "127.0.0.1 -p " + SnmpPlaces.SNMPD_PORT + " -cu public -v v2 ";

    @BeforeAll
    void start() throws Exception {
        p.start();
    }

    @AfterAll
    void stop() {
        p.stop();
    }

    @Test
    @Order(1)
    void loadMibs() throws Exception {
        String out = p.run("3 RFC1213-MIB HOST-RESOURCES-MIB UCD-SNMP-MIB.txt");
        for (String m : new String[] {"RFC1213-MIB", "HOST-RESOURCES-MIB", "UCD-SNMP-MIB.txt"})
            assertTrue(out.contains(m + " loaded.."), out);
        assertTrue(out.contains("Loaded: 3 MIB files"), out);
    }

    @Test
    @Order(2)
    void createSaveAndRestoreTheConfiguration() throws Exception {
        String out = p.run("4");
        for (String f : new String[] {"USMser.ser", "EngineEntry.ser", "SuppMIBs.ser", "AgentSnmp.ser"})
            assertTrue(new File(f).isFile(), f);
        // restored from the files: host18/13/12.example as 127.0.0.18/13/12
        for (String h : new String[] {"127.0.0.18:161 public\t v2C   (d d18)", "127.0.0.13:161 public\t v2C   (d d13)"})
            assertTrue(out.contains(h), out);
        assertTrue(out.contains("127.0.0.12:161  RFC1213-MIB  HOST-RESOURCES-MIB  UCD-SNMP-MIB.txt"), out);
    }

    @Test
    @Order(3)
    void versionDiscovery() throws Exception {
        String out = p.run("0 127.0.0.1 -p " + SnmpPlaces.SNMPD_PORT);
        assertTrue(out.contains("(127.0.0.1:16161) supports Snmpv3"), out);
    }

    @Test
    @Order(4)
    void getOnAHost() throws Exception {
        String out = p.run("2 GET " + HOST + "sysDescr.0 sysObjectID.0");
        assertEquals(SnmpPlaces.netSnmp("snmpget", ".1.3.6.1.2.1.1.1.0"), SnmpPlaces.values(out, "sysDescr"));
        assertEquals(List.of(".1.3.6.1.4.1.8072.3.2.10"), SnmpPlaces.values(out, "sysObjectID"));
    }

    @Test
    @Order(5)
    void getNextAndGetBulkOnAHost() throws Exception {
        // "1.1.0" is relative to mib-2: the object after sysDescr.0
        String out = p.run("2 GETNEXT " + HOST + "1.1.0");
        assertEquals(SnmpPlaces.netSnmp("snmpget", ".1.3.6.1.2.1.1.2.0"), SnmpPlaces.values(out, "sysObjectID"));
        out = p.run("2 GETBULK 0 3 " + HOST + "ifDescr");
        p.waitFor("\n\n");
        List<String> walk = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.2.1.2.2.1.2");
        assertEquals(walk.subList(0, 3), SnmpPlaces.values(p.since(), "ifDescr"));
    }

    @Test
    @Order(5)
    void getAsSnmpV3Users() throws Exception {
        String v3 = "2 GET 127.0.0.1 -p " + SnmpPlaces.SNMPD_PORT + " -cu ";
        String name = SnmpPlaces.snmpget(".1.3.6.1.2.1.1.5.0");
        // engine discovery, then authentication and privacy (MD5, DES)
        String out = p.run(v3 + "privuser -v v3 -a MD5 -aw privpass123 -pw privkey123 sysName.0");
        assertEquals(List.of(name), SnmpPlaces.values(out, "sysName"));
        out = p.run(v3 + "initial -v v3 sysName.0");
        assertEquals(List.of(name), SnmpPlaces.values(out, "sysName"));
        // a wrong password: snmpd doesn't answer the request (it reports it), no value
        out = p.run(v3 + "authuser -v v3 -a SHA -aw wrongpass99 -t 500 sysName.0");
        assertTrue(SnmpPlaces.values(out, "sysName").isEmpty(), out);
        // a user snmpd doesn't know: its REPORT (usmStatsUnknownUserNames) is no answer either
        out = p.run(v3 + "nosuchuser -v v3 -t 500 sysName.0");
        assertTrue(SnmpPlaces.values(out, "sysName").isEmpty() && !out.contains("Counter32"), out);
    }

    @Test
    @Order(6)
    void walkEndsAtTheEndOfTheView() throws Exception {
        // the walk goes on past the load table to the end of snmpd's view, then the menu answers again
        String out = p.run("2 WALK " + HOST + ".1.3.6.1.4.1.2021.10");
        assertTrue(out.contains(".1.3.6.1.4.1.2021.101.101.0 = "), out);
        for (String l : SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.4.1.2021.10.1.2"))
            assertTrue(out.contains(" = STRING: " + l + "\n"), out);
    }

    @Test
    @Order(7)
    void getTableAndFilteredTable() throws Exception {
        String out = p.run("2 GETABLE " + HOST + ".1.3.6.1.4.1.2021.10");
        assertEquals(SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.4.1.2021.10.1.2"), SnmpPlaces.values(out, "laNames"));
        out = p.run("2 FILTERT 2 <= .1.3.6.1.4.1.2021.10.1.1 <= 3 " + HOST + ".1.3.6.1.4.1.2021.10");
        assertEquals(List.of("Load-5", "Load-15"), SnmpPlaces.values(out, "laNames"));
    }

    @Test
    @Order(8)
    void healthFunctionOnAHost() throws Exception {
        int ttl = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.4.2.0"));
        int n = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0"));
        // left to right within each pair of parentheses
        String[][] hf = {{"( ip.ipDefaultTTL.0 + ifNumber.0 ) * ifNumber.0", "" + (ttl + n) * n},
                         {"( ( ip.ipDefaultTTL.0 - ifNumber.0 ) / ifNumber.0 )", "" + (ttl - n) / n},
                         {"ip.ipDefaultTTL.0 - ifNumber.0", "" + (ttl - n)}};
        for (String[] f : hf) {
            String out = p.run("2 HF " + HOST + f[0]);
            assertTrue(out.contains("Health Function Value: " + f[1] + "\n"), f[0] + "\n" + out);
        }
        // -t: on each row of ipAddrTable, ipAdEntIfIndex + ipAdEntBcastAddr, by the row's ipAdEntAddr
        String out = p.run("2 HF -t " + HOST + "( .1.3.6.1.2.1.4.20.1.2 + .1.3.6.1.2.1.4.20.1.4 )");
        List<String> addr = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.2.1.4.20.1.1");
        List<String> ifIndex = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.2.1.4.20.1.2");
        List<String> bcast = SnmpPlaces.netSnmp("snmpwalk", ".1.3.6.1.2.1.4.20.1.4");
        for (int i = 0; i < addr.size(); i++)
            assertTrue(out.contains("\n" + addr.get(i) + ": " + (Integer.parseInt(ifIndex.get(i)) + Integer.parseInt(bcast.get(i))) + "\n"), out);
    }

    @Test
    @Order(9)
    void pollerOnAHost() throws Exception {
        String out = p.run("2 POLLER 1 300 900 " + HOST + "ifNumber.0");
        List<String> polls = SnmpPlaces.values(out, "ifNumber");
        assertEquals(3, polls.size(), out);
        assertEquals(SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0"), polls.get(2));
    }

    @Test
    @Order(10)
    void getOnAPlaceWithTheConfiguration() throws Exception {
        // d d13's host is host13.example: v2c "public" at port 161 (snmpd's port), from AgentSnmp.ser
        String out = p.run("5 -cf GET d d13 sysName.0");
        assertEquals(SnmpPlaces.netSnmp("snmpget", ".1.3.6.1.2.1.1.5.0"), SnmpPlaces.values(out, "sysName"));
    }

    @Test
    @Order(10)
    void getAnInstanceOtherThanZero() throws Exception {
        // ifDescr.2 keeps its index, with d d13's MIB modules and with every module (127.0.0.1 has none)
        List<String> ifDescr = SnmpPlaces.netSnmp("snmpget", ".1.3.6.1.2.1.2.2.1.2.2");
        assertEquals(ifDescr, SnmpPlaces.values(p.run("5 -cf GET d d13 ifDescr.2"), "ifDescr"));
        assertEquals(ifDescr, SnmpPlaces.values(p.run("2 GET " + HOST + "ifDescr.2"), "ifDescr"));
    }

    @Test
    @Order(11)
    void getOnSeveralPlacesAndSeveralHosts() throws Exception {
        String sysName = SnmpPlaces.snmpget(".1.3.6.1.2.1.1.5.0");
        String out = p.run("6 GET 3 d d18 d d13 d d12 sysName.0");
        assertEquals(List.of(sysName, sysName, sysName), SnmpPlaces.values(out, "sysName"));
        // 127.0.0.1 isn't in the configuration: no answer from it, the other host's value
        out = p.run("7 GET 2 host18.example 127.0.0.1 sysName.0");
        assertTrue(out.contains("Result from: (127.0.0.1:161)"), out);
        assertEquals(List.of(sysName), SnmpPlaces.values(out, "sysName"));
        // a host's own port: host13.example is configured at port 161, not at 16999
        out = p.run("7 GET 2 host18.example host13.example -p 16999 sysName.0");
        assertTrue(out.contains("Result from: (host13.example:16999)"), out);
        assertEquals(List.of(sysName), SnmpPlaces.values(out, "sysName"));
        out = p.run("7 GETABLE 2 host18.example host12.example .1.3.6.1.4.1.2021.10");
        assertTrue(out.contains("Table from: (host18.example:161)") && out.contains("Table from: (host12.example:161)"), out);
        assertEquals(6, SnmpPlaces.values(out, "laNames").size(), out);
        out = p.run("7 GETABLE 2 host18.example 127.0.0.1 .1.3.6.1.4.1.2021.10");
        assertTrue(out.contains("Table from: (127.0.0.1:161)"), out);
        assertEquals(3, SnmpPlaces.values(out, "laNames").size(), out);
        int ttl = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.4.2.0"));
        int n = Integer.parseInt(SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0"));
        out = p.run("7 HF 2 host18.example 127.0.0.1 ip.ipDefaultTTL.0 - ifNumber.0");
        assertTrue(out.contains("Result from: (host18.example:161)\n" + (ttl - n) + "\n")
                   && out.contains("Result from: (127.0.0.1:161)\nHF value not retrieved"), out);
    }

    @Test
    @Order(12)
    void minMaxAverageOverPlaces() throws Exception {
        String out = p.run("6 MINMAXAVE 3 d d18 d d13 d d12 ifNumber.0");
        String n = SnmpPlaces.snmpget(".1.3.6.1.2.1.2.1.0");
        assertTrue(out.contains("MIN: " + n + " at:") && out.contains("MAX: " + n + " at:")
                   && out.contains("AVERAGE calculated on  3 :" + n), out);
        // no agent is configured at d d13's port 16999: its value is missing, the other place's counts
        out = p.run("6 MINMAXAVE 2 d d18 d d13 -p 16999 ifNumber.0");
        assertTrue(out.contains("AVERAGE calculated on  1 :" + n), out);
    }

    @Test
    @Order(13)
    void noAnswerGivesNoValue() throws Exception {
        // nothing listens at port 16999: the request times out (null), the menu goes on
        String out = p.run("2 GET 127.0.0.1 -p 16999 -cu public -v v2 -t 300 sysName.0");
        assertTrue(SnmpPlaces.values(out, "sysName").isEmpty(), out);
        out = p.run("2 HF 127.0.0.1 -p 16999 -cu public -v v2 -t 300 ip.ipDefaultTTL.0 - ifNumber.0");
        assertTrue(out.contains("Health Function Value: null\n"), out);
        // a name that doesn't resolve: no answer either (numeric OID: names are converted with the
        // MIBs configured for the host, which needs its address)
        out = p.run("2 GET nohost.invalid -cu public -v v2 .1.3.6.1.2.1.1.5.0");
        assertTrue(out.contains("Host: nohost.invalid") && SnmpPlaces.values(out, "sysName").isEmpty(), out);
        // settings the session can't take (v3 without a user, a timeout that isn't a number): no
        // request, no value
        out = p.run("2 GET 127.0.0.1 -p " + SnmpPlaces.SNMPD_PORT + " -v v3 sysName.0");
        assertTrue(out.contains("Host: 127.0.0.1") && SnmpPlaces.values(out, "sysName").isEmpty(), out);
        out = p.run("7 GET 1 host18.example -t 1s sysName.0");
        assertTrue(out.contains("Result from: (host18.example:161)") && SnmpPlaces.values(out, "sysName").isEmpty(), out);
    }

    @Test
    @Order(13)
    void aNameOnAHostThatDoesNotResolve() throws Exception {
        // its MIB modules are looked up by address: none, so every module converts the name
        String out = p.run("2 GET nohost.invalid -cu public -v v2 sysName.0");
        assertTrue(out.contains("Host: nohost.invalid") && SnmpPlaces.values(out, "sysName").isEmpty(), out);
    }

    @Test
    @Order(13)
    void anOptionWithoutValueGivesTheUsage() throws Exception {
        // the last option has no value: the usage, and the menu goes on
        String out = p.run("2 GET " + HOST + "-t");
        assertTrue(out.contains("GET/GETNEXT/GETABLE"), out);
    }

    @Test
    @Order(14)
    void exitEndsTheManager() throws Exception {
        p.type("X");
        for (int i = 0; i < 50 && p.home.agentManager.getAgents().length > 0; i++)
            Thread.sleep(100);
        assertEquals(0, p.home.agentManager.getAgents().length);
    }
}
