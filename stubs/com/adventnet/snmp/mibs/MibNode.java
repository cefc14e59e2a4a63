/*
 * Stand-in for com.adventnet.snmp.mibs.MibNode of the AdventNet SNMP API (commercial, not served
 * by any registry): a node of a loaded MIB module, with its label, numeric OID, syntax and
 * children.
 */
package com.adventnet.snmp.mibs;

import java.util.Vector;

public class MibNode {
    String label;
    MibNode parent;
    int[] oid;
    LeafSyntax syntax;
    boolean table;
    final Vector<MibNode> children = new Vector<>();

    MibNode(String label, MibNode parent, int[] oid) {
        this.label = label;
        this.parent = parent;
        this.oid = oid;
    }

    public String getLabel() {
        return label;
    }

    /** ".1.3.6.1.2.1.1.1" */
    public String getNumberedOIDString() {
        StringBuilder b = new StringBuilder();
        for (int n : oid) b.append('.').append(n);
        return b.toString();
    }

    /** The label path from the root, e.g. ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr". */
    public String getOIDString() {
        return (parent == null ? "" : parent.getOIDString()) + "." + label;
    }

    /** True for a table (SEQUENCE OF entries). */
    public boolean isTable() {
        return table;
    }

    /** The labels of a table's columns, in column order. */
    public Vector getTableItems() {
        Vector items = new Vector();
        if (!table || children.isEmpty()) return items;
        MibNode entry = children.firstElement();
        Vector<MibNode> cols = new Vector<>(entry.children);
        cols.sort((a, b) -> Integer.compare(a.oid[a.oid.length - 1], b.oid[b.oid.length - 1]));
        for (MibNode c : cols) items.addElement(c.label);
        return items;
    }

    boolean hasAncestor(String label) {
        for (MibNode p = parent; p != null; p = p.parent)
            if (p.label.equals(label)) return true;
        return false;
    }

    public String toString() {
        return label;
    }
}
