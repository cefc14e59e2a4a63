/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpVarBind of the AdventNet SNMP API (commercial, not
 * served by any registry): an OID with its value.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

public class SnmpVarBind implements Serializable {
    private static final long serialVersionUID = 1L;

    SnmpOID oid;
    SnmpVar variable;

    SnmpVarBind(SnmpOID oid, SnmpVar variable) {
        this.oid = oid;
        this.variable = variable;
    }

    public SnmpOID getObjectID() {
        return oid;
    }

    public SnmpVar getVariable() {
        return variable;
    }

    /** ".1.3.6.1.2.1.1.5.0 = STRING: name", as snmpget -On prints it. */
    public String toTagString() {
        return oid + " = " + (variable == null ? "NULL" : variable.toTagString());
    }
}
