/*
 * Stand-in for com.adventnet.snmp.mibs.MibNode of the AdventNet SNMP API (commercial, not served
 * by any registry): a node of the loaded MIB modules' OID tree (jsmiparser's SmiOidNode), with its
 * label, numeric OID and table columns.
 */
package com.adventnet.snmp.mibs;

import java.util.Vector;

import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiTable;
import org.jsmiparser.smi.SmiVariable;

public class MibNode {
    /** The top nodes, which no module names (jsmiparser defines iso without putting it in the tree). */
    static final String[] ROOTS = {"ccitt", "iso", "joint-iso-ccitt"};

    final SmiOidNode node;

    MibNode(SmiOidNode node) {
        this.node = node;
    }

    /** The name a module gives the node, or its number. */
    static String label(SmiOidNode n) {
        if (!n.getValues().isEmpty()) return n.getValues().get(0).getId();
        boolean top = n.getParent().getParent() == null && n.getValue() < ROOTS.length;
        return top ? ROOTS[n.getValue()] : String.valueOf(n.getValue());
    }

    public String getLabel() {
        return label(node);
    }

    /** ".1.3.6.1.2.1.1.1" */
    public String getNumberedOIDString() {
        return "." + node.getOidStr();
    }

    /** The label path from the root, e.g. ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr". */
    public String getOIDString() {
        String s = "";
        for (SmiOidNode n = node; n.getParent() != null; n = n.getParent()) s = "." + label(n) + s;
        return s;
    }

    /** True for a table (SEQUENCE OF entries). */
    public boolean isTable() {
        return table() != null;
    }

    /** The labels of a table's columns, in column order. */
    public Vector getTableItems() {
        Vector items = new Vector();
        if (isTable())
            for (SmiVariable c : table().getRow().getColumns()) items.addElement(c.getId());
        return items;
    }

    SmiTable table() {
        for (SmiOidValue v : node.getValues()) if (v instanceof SmiTable) return (SmiTable) v;
        return null;
    }

    boolean hasAncestor(String label) {
        for (SmiOidNode p = node.getParent(); p.getParent() != null; p = p.getParent())
            if (label(p).equals(label)) return true;
        return false;
    }

    public String toString() {
        return getLabel();
    }
}
