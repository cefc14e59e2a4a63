/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpVar of the AdventNet SNMP API (commercial, not served
 * by any registry): an SNMP value. It wraps an SNMP4J Variable; getType() is the BER tag
 * (2 INTEGER, 4 OCTET STRING, 6 OID, 64 IpAddress, 65 Counter32, 66 Gauge32, 67 TimeTicks,
 * 68 Opaque, 70 Counter64; 128-130 the v2 exceptions).
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

public class SnmpVar implements Serializable {
    private static final long serialVersionUID = 1L;

    Variable var;

    SnmpVar(Variable var) {
        this.var = var;
    }

    /** The wrapper that fits the value: SnmpOID for OIDs, SnmpString for octet strings. */
    static SnmpVar of(Variable v) {
        if (v instanceof OID) return new SnmpOID((OID) v);
        if (v instanceof OctetString) return new SnmpString((OctetString) v);
        return new SnmpVar(v);
    }

    public byte getType() {
        return (byte) var.getSyntax();
    }

    /** Integer for INTEGER, Long for the counters, gauges and time ticks, String for strings. */
    public Object toValue() {
        if (var instanceof Counter64) return ((Counter64) var).getValue();
        if (var instanceof UnsignedInteger32) return ((UnsignedInteger32) var).getValue();
        if (var instanceof Integer32) return ((Integer32) var).getValue();
        if (var.isException() || var.getSyntax() == 5) return null;
        return toString();
    }

    public String getTypeString() {
        switch (var.getSyntax()) {
            case 2: return "INTEGER";
            case 3: return "BITS";
            case 4: return "STRING";
            case 5: return "NULL";
            case 6: return "OID";
            case 64: return "IpAddress";
            case 65: return "Counter32";
            case 66: return "Gauge32";
            case 67: return "Timeticks";
            case 68: return "Opaque";
            case 69: return "NsapAddress";
            case 70: return "Counter64";
            default: return var.getSyntaxString();
        }
    }

    /** "TYPE: value", as snmpget prints a value. */
    public String toTagString() {
        if (var.isException()) return var.toString();
        if (var instanceof TimeTicks)
            return getTypeString() + ": (" + ((TimeTicks) var).getValue() + ") " + var;
        return getTypeString() + ": " + this;
    }

    public String toString() {
        return var.toString();
    }
}
