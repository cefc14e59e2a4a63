/*
 * Stand-in for com.adventnet.snmp.snmp2.USMUserTable of the AdventNet SNMP API (commercial, not
 * served by any registry): the SNMPv3 users by name and engine ID.
 */
package com.adventnet.snmp.snmp2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public class USMUserTable {
    Vector entries = new Vector();
    SnmpEngineTable engines;

    synchronized USMUserEntry getEntry(byte[] name, byte[] engineID) {
        for (Object o : entries) {
            USMUserEntry u = (USMUserEntry) o;
            if (Arrays.equals(u.userName, name) && Arrays.equals(u.engineID, engineID)) return u;
        }
        return null;
    }

    /** Adds the user, replacing one with the same name and engine. */
    public synchronized boolean addEntry(USMUserEntry entry) {
        if (entry == null || entry.userName == null) return false;
        removeEntry(entry.userName, entry.engineID);
        entries.addElement(entry);
        return true;
    }

    public synchronized void removeEntry(byte[] name, byte[] engineID) {
        USMUserEntry u = getEntry(name, engineID);
        if (u != null) entries.removeElement(u);
    }

    public synchronized Enumeration getEnumeration() {
        for (Object o : entries) {
            USMUserEntry u = (USMUserEntry) o;
            if (engines != null && u.engineID != null) {
                SnmpEngineEntry e = engines.getEntry(u.engineID);
                if (e != null && u.engineEntry == null) u.engineEntry = e;
            }
        }
        return new Vector(entries).elements();
    }
}
