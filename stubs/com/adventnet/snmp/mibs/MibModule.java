/*
 * Stand-in for com.adventnet.snmp.mibs.MibModule of the AdventNet SNMP API (commercial, not served
 * by any registry): one loaded MIB module, as jsmiparser read it (see MibOperations).
 */
package com.adventnet.snmp.mibs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiOidValue;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibModule {
    final String name;
    final MibOperations ops;

    MibModule(String name, MibOperations ops) {
        this.name = name;
        this.ops = ops;
    }

    /**
     * The node this module names, by label path from the root (".iso.org...mib-2.sysDescr.0"), label
     * or OID.
     */
    public MibNode getMibNode(String s) {
        if (s == null) return null;
        SmiModule m = ops.mib.findModule(name);
        String t = s.startsWith(".") ? s.substring(1) : s;
        if (!t.isEmpty() && Character.isDigit(t.charAt(0))) {
            SnmpOID oid = new SnmpOID(s);
            MibNode n = ops.getMibNode(oid);
            if (n == null || !n.getNumberedOIDString().equals(oid.toString())) return null;
            for (SmiOidValue v : n.node.getValues()) if (v.getModule() == m) return n;
            return null;
        }
        List<String> labels = new ArrayList<>(Arrays.asList(t.split("\\.")));
        while (!labels.isEmpty() && isNumber(labels.get(labels.size() - 1))) labels.remove(labels.size() - 1);
        if (labels.isEmpty()) return null;
        SmiOidValue v = m.findOidValue(labels.get(labels.size() - 1));
        if (v == null) return null;
        MibNode n = new MibNode(v.getNode());
        for (int i = 0; i < labels.size() - 1; i++)
            if (!n.hasAncestor(labels.get(i))) return null;
        return n;
    }

    public String toString() {
        return name;
    }

    static boolean isNumber(String s) {
        if (s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }
}
