/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpOID of the AdventNet SNMP API (commercial, not served
 * by any registry). "1.1.0" (no leading dot) is relative to mib-2 (.1.3.6.1.2.1); ".1.3.6..." is
 * absolute. toString() keeps the leading dot. An unparsable OID gives toValue() == null.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID extends SnmpVar {
    private static final long serialVersionUID = 1L;

    static final String MIB2 = "1.3.6.1.2.1";

    SnmpOID(OID oid) {
        super(oid);
    }

    public SnmpOID(String oid) {
        super(parse(oid));
    }

    static OID parse(String s) {
        if (s == null) return null;
        s = s.trim();
        String abs = s.startsWith(".") ? s.substring(1) : MIB2 + "." + s;
        if (abs.isEmpty()) return null;
        for (String part : abs.split("\\.", -1)) {
            if (part.isEmpty()) return null;
            for (int i = 0; i < part.length(); i++)
                if (!Character.isDigit(part.charAt(i))) return null;
            if (Long.parseLong(part) > 0xFFFFFFFFL) return null;
        }
        return new OID(abs);
    }

    OID oid() {
        return (OID) var;
    }

    public byte getType() {
        return 6;
    }

    public Object toValue() {
        return var == null ? null : toString();
    }

    public String toString() {
        return var == null ? "" : "." + ((OID) var).toDottedString();
    }
}
