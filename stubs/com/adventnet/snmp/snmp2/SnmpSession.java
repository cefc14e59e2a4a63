/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpSession of the AdventNet SNMP API (commercial, not
 * served by any registry): the requests to one agent (peer name and port) with one version
 * (0 v1, 1 v2c, 3 v3), community or USM user, timeout (ms) and retries. syncSend waits for the
 * answer (null on timeout); send returns at once with the request id, the answer goes to the
 * SnmpClients' callback and checkTimeout(reqid) tells whether the request timed out. A REPORT (the
 * agent's refusal of a v3 request, e.g. an unknown user) is no answer: syncSend throws an
 * SnmpException, and send's request counts as failed like one that timed out.
 * SNMP4J does the protocol work.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

public class SnmpSession {
    static final AtomicInteger nextReqid = new AtomicInteger(1000);
    static final int PENDING = 0, ANSWERED = 1, TIMEDOUT = 2;

    SnmpAPI api;
    String peername;
    int remotePort = 161;
    int retries = 0;
    int timeout = 5000;
    int version = 0;
    String community = "public";
    byte[] userName;
    byte[] contextName;
    final Vector clients = new Vector();
    final Map<Integer, Integer> requests = new HashMap<>();
    ExecutorService callbackThread;

    public SnmpSession(SnmpAPI api) {
        this.api = api;
    }

    public void open() throws SnmpException {
        if (api.isClosed()) throw new SnmpException("SnmpAPI closed");
    }

    public void close() {
        synchronized (this) {
            if (callbackThread != null) callbackThread.shutdown();
            callbackThread = null;
        }
    }

    public void setPeername(String peername) { this.peername = peername; }
    public String getPeername() { return peername; }
    public void setRemotePort(int port) { remotePort = port; }
    public int getRemotePort() { return remotePort; }
    public void setRetries(int retries) { this.retries = retries; }
    public void setTimeout(int ms) { timeout = ms; }
    int getTimeout() { return timeout; }
    public void setVersion(int version) { this.version = version; }
    public int getVersion() { return version; }
    public void setCommunity(String community) { this.community = community; }
    public void setUserName(byte[] name) { userName = name; }
    public void setContextName(byte[] name) { contextName = name; }

    public void addSnmpClient(SnmpClient client) { clients.addElement(client); }
    public void removeSnmpClient(SnmpClient client) { clients.removeElement(client); }

    /** With true, callbacks run on a thread of this session instead of the receiving thread. */
    public synchronized void setCallbackthread(boolean on) {
        if (on && callbackThread == null) callbackThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "SnmpSession callback " + peername);
            t.setDaemon(true);
            return t;
        });
        if (!on && callbackThread != null) {
            callbackThread.shutdown();
            callbackThread = null;
        }
    }

    /** GET of one variable; null on timeout or when the agent reports an error. */
    public SnmpVar get(String oid) throws SnmpException {
        return get(new SnmpOID(oid));
    }

    public SnmpVar get(SnmpOID oid) throws SnmpException {
        SnmpPDU pdu = new SnmpPDU();
        pdu.setCommand(SnmpAPI.GET_REQ_MSG);
        pdu.addNull(oid);
        SnmpPDU answer = syncSend(pdu);
        if (answer == null || answer.getErrstat() != 0 || answer.varbinds.isEmpty()) return null;
        SnmpVar v = answer.getVariable(0);
        return v.var.isException() ? null : v;
    }

    /** Sends the request and waits for the answer: null on timeout. */
    public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
        Target<UdpAddress> target = target(pdu);
        if (pdu.reqid == 0) pdu.reqid = nextReqid.getAndIncrement();
        try {
            ResponseEvent<UdpAddress> ev = api.snmp.send(pdu.toSnmp4j(version, contextName), target);
            if (ev == null || ev.getResponse() == null) return null;
            if (ev.getResponse().getType() == PDU.REPORT)
                throw new SnmpException("report from " + peername + ": " + ev.getResponse().getVariableBindings());
            return SnmpPDU.fromSnmp4j(ev.getResponse(), pdu);
        } catch (IOException e) {
            throw new SnmpException("send to " + peername + ": " + e.getMessage());
        }
    }

    /** Sends the request without waiting; the answer goes to the SnmpClients. */
    public int send(SnmpPDU pdu) throws SnmpException {
        Target<UdpAddress> target = target(pdu);
        if (pdu.reqid == 0) pdu.reqid = nextReqid.getAndIncrement();
        final SnmpPDU request = pdu;
        final int reqid = pdu.reqid;
        synchronized (requests) {
            requests.put(reqid, PENDING);
        }
        ResponseListener listener = new ResponseListener() {
            public <A extends org.snmp4j.smi.Address> void onResponse(ResponseEvent<A> ev) {
                ((org.snmp4j.Snmp) ev.getSource()).cancel(ev.getRequest(), this);
                if (ev.getResponse() == null || ev.getResponse().getType() == PDU.REPORT) {
                    synchronized (requests) {
                        requests.put(reqid, TIMEDOUT);
                    }
                    return;
                }
                SnmpPDU answer = SnmpPDU.fromSnmp4j(ev.getResponse(), request);
                synchronized (requests) {
                    requests.put(reqid, ANSWERED);
                }
                Runnable deliver = () -> {
                    for (Object c : new Vector(clients))
                        ((SnmpClient) c).callback(SnmpSession.this, answer, reqid);
                };
                ExecutorService cb;
                synchronized (SnmpSession.this) {
                    cb = callbackThread;
                }
                if (cb != null) cb.execute(deliver);
                else deliver.run();
            }
        };
        try {
            api.snmp.send(pdu.toSnmp4j(version, contextName), target, null, listener);
        } catch (IOException e) {
            synchronized (requests) {
                requests.put(reqid, TIMEDOUT);
            }
            throw new SnmpException("send to " + peername + ": " + e.getMessage());
        }
        return reqid;
    }

    /** True when request reqid got no answer within timeout and retries (or was never sent). */
    public boolean checkTimeout(int reqid) {
        synchronized (requests) {
            Integer state = requests.get(reqid);
            return state == null || state == TIMEDOUT;
        }
    }

    /** The SNMP4J target for this session; for v3 the user comes from the PDU or the session. */
    Target<UdpAddress> target(SnmpPDU pdu) throws SnmpException {
        if (peername == null) throw new SnmpException("no peer name");
        if (api.isClosed()) throw new SnmpException("SnmpAPI closed");
        UdpAddress address;
        try {
            address = new UdpAddress(InetAddress.getByName(peername), SnmpAPI.mappedPort(remotePort));
        } catch (UnknownHostException e) {
            throw new SnmpException("unknown host " + peername);
        }
        Target<UdpAddress> target;
        if (version == 3) {
            byte[] name = pdu.userName != null && pdu.userName.length > 0 ? pdu.userName : userName;
            if (name == null || name.length == 0) throw new SnmpException("SNMPv3 needs a user name");
            SnmpEngineEntry engine = api.engineTable.getEntry(peername, remotePort);
            byte[] engineID = engine != null ? engine.engineID : null;
            if (engineID == null) engineID = new SnmpEngineEntry(peername, remotePort).discoverEngineID(this);
            if (engineID == null) throw new SnmpException("no SNMPv3 engine answers at " + peername + ":" + remotePort);
            USMUserEntry u = api.usmTable.getEntry(name, engineID);
            int level = SecurityLevel.NOAUTH_NOPRIV;
            OctetString user = new OctetString(name);
            if (u != null && u.securityLevel != 0 && USMUtils.authOID(u.authProtocol) != null) {
                boolean priv = u.securityLevel == 3 && u.privPassword != null;
                level = priv ? SecurityLevel.AUTH_PRIV : SecurityLevel.AUTH_NOPRIV;
                if (u.authPassword != null)
                    api.usm.addUser(user, new OctetString(engineID), new UsmUser(user, USMUtils.authOID(u.authProtocol),
                            new OctetString(u.authPassword), priv ? PrivDES.ID : null,
                            priv ? new OctetString(u.privPassword) : null));
                else
                    api.usm.addLocalizedUser(engineID, user, USMUtils.authOID(u.authProtocol), u.authKey, null, null);
            } else {
                api.usm.addUser(user, new OctetString(engineID), new UsmUser(user, null, null, null, null));
            }
            UserTarget<UdpAddress> t = new UserTarget<>(address, user, engineID, level);
            t.setVersion(SnmpConstants.version3);
            target = t;
        } else {
            CommunityTarget<UdpAddress> t = new CommunityTarget<>(address, new OctetString(community));
            t.setVersion(version == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
            target = t;
        }
        target.setRetries(retries);
        target.setTimeout(timeout);
        return target;
    }
}
