/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpAPI of the AdventNet SNMP API (commercial, not served
 * by any registry). One SNMP4J engine (a UDP transport with v1, v2c and v3/USM message processing)
 * shared by the sessions made on it, the USM user table and the engine table. serialize() and
 * deSerialize() keep both tables in the file named by setSerializeFileName (e.g. USMser.ser).
 *
 * Setting: -Dsnmp.port161=<port> sends requests addressed to the standard agent port 161 to
 * <port> instead (snmpd runs on a non-privileged port; the code names 161 for its agents).
 */
package com.adventnet.snmp.snmp2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpAPI extends Thread {
    public static final int SNMP_VERSION_1 = 0;
    public static final int SNMP_VERSION_3 = 3;
    public static final byte GET_REQ_MSG = (byte) 0xA0;
    public static final byte GETNEXT_REQ_MSG = (byte) 0xA1;
    public static final byte GETBULK_REQ_MSG = (byte) 0xA5;

    static {
        SecurityProtocols sp = SecurityProtocols.getInstance();
        sp.addDefaultProtocols();
        // 3.x leaves the MD5 and SHA-1 authentication out of the defaults.
        sp.addAuthenticationProtocol(new AuthMD5());
        sp.addAuthenticationProtocol(new AuthSHA());
        sp.addPrivacyProtocol(new PrivDES());
    }

    Snmp snmp;
    USM usm;
    USMUserTable usmTable = new USMUserTable();
    SnmpEngineTable engineTable = new SnmpEngineTable();
    String serializeFileName;
    private boolean closed;

    public SnmpAPI() {
        setDaemon(true);
        usmTable.engines = engineTable;
        try {
            usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
            MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
            dispatcher.addMessageProcessingModel(new MPv1());
            dispatcher.addMessageProcessingModel(new MPv2c());
            dispatcher.addMessageProcessingModel(new MPv3(usm));
            snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            throw new IllegalStateException("SNMP transport: " + e.getMessage(), e);
        }
    }

    /** The receiving side runs in SNMP4J's own thread; this one lives until close(). */
    public void run() {
        synchronized (this) {
            while (!closed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void close() {
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        try {
            snmp.close();
        } catch (IOException e) {
        }
    }

    synchronized boolean isClosed() {
        return closed;
    }

    /** The stand-in has no debug output. */
    public void setDebug(boolean debug) {
    }

    public void setSerializeFileName(String name) {
        serializeFileName = name;
    }

    public String getSerializeFileName() {
        return serializeFileName;
    }

    public USMUserTable getUSMTable() {
        return usmTable;
    }

    public SnmpEngineTable getSnmpEngine() {
        return engineTable;
    }

    /** Writes the USM users and the engines to the serialize file. */
    public boolean serialize() throws SnmpException {
        if (serializeFileName == null) return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serializeFileName))) {
            out.writeObject(usmTable.entries);
            out.writeObject(engineTable.entries);
            return true;
        } catch (IOException e) {
            throw new SnmpException("serialize " + serializeFileName + ": " + e.getMessage());
        }
    }

    /** Reads back what serialize() wrote; false when there is no such file. */
    public boolean deSerialize() throws SnmpException {
        if (serializeFileName == null || !new File(serializeFileName).isFile()) return false;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(serializeFileName))) {
            Vector users = (Vector) in.readObject();
            Vector engines = (Vector) in.readObject();
            usmTable.entries = users;
            engineTable.entries = engines;
            return true;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new SnmpException("deSerialize " + serializeFileName + ": " + e.getMessage());
        }
    }

    /** The port a request for remotePort really goes to (see snmp.port161 above). */
    static int mappedPort(int remotePort) {
        if (remotePort == 161) {
            String p = System.getProperty("snmp.port161");
            if (p != null && !p.isEmpty()) return Integer.parseInt(p.trim());
        }
        return remotePort;
    }
}
