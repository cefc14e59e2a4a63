/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpEngineTable of the AdventNet SNMP API (commercial,
 * not served by any registry): the known engines by host and port. serialize()/deSerialize()
 * use the file EngineEntry.ser.
 */
package com.adventnet.snmp.snmp2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class SnmpEngineTable {
    static final String FILE = "EngineEntry.ser";

    Vector entries = new Vector();

    public synchronized SnmpEngineEntry getEntry(String host, int port) {
        for (Object o : entries) {
            SnmpEngineEntry e = (SnmpEngineEntry) o;
            if (e.remotePort == port && e.remoteHost.equalsIgnoreCase(host)) return e;
        }
        return null;
    }

    synchronized SnmpEngineEntry getEntry(byte[] engineID) {
        for (Object o : entries) {
            SnmpEngineEntry e = (SnmpEngineEntry) o;
            if (Arrays.equals(e.engineID, engineID)) return e;
        }
        return null;
    }

    /** Adds the entry, replacing one for the same host and port; false without an engine ID. */
    public synchronized boolean addEntry(SnmpEngineEntry entry) {
        if (entry == null || entry.engineID == null) return false;
        removeEntry(entry.remoteHost, entry.remotePort);
        entries.addElement(entry);
        return true;
    }

    public synchronized void removeEntry(String host, int port) {
        SnmpEngineEntry e = getEntry(host, port);
        if (e != null) entries.removeElement(e);
    }

    public synchronized Enumeration getEnumeration() {
        return new Vector(entries).elements();
    }

    public synchronized boolean serialize() throws SnmpException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FILE))) {
            out.writeObject(entries);
            return true;
        } catch (IOException e) {
            throw new SnmpException("serialize " + FILE + ": " + e.getMessage());
        }
    }

    public synchronized boolean deSerialize() throws SnmpException {
        if (!new File(FILE).isFile()) return false;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(FILE))) {
            entries = (Vector) in.readObject();
            return true;
        } catch (IOException | ClassNotFoundException e) {
            throw new SnmpException("deSerialize " + FILE + ": " + e.getMessage());
        }
    }
}
