/*
 * Stand-in for com.adventnet.snmp.mibs.LeafSyntax of the AdventNet SNMP API (commercial, not
 * served by any registry): the syntax of a MIB object, by name (e.g. "PhysAddress", "INTEGER"),
 * with the labels of its enumerated values.
 */
package com.adventnet.snmp.mibs;

import java.util.HashMap;
import java.util.Map;

public class LeafSyntax {
    String name;
    Map<Integer, String> labels = new HashMap<>();

    LeafSyntax(String name) {
        this.name = name;
    }

    /** The label of an enumerated value, or null. */
    public String getLabel(Integer value) {
        return value == null ? null : labels.get(value);
    }

    public String toString() {
        return name;
    }
}
