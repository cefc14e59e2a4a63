/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpString of the AdventNet SNMP API (commercial, not
 * served by any registry): an OCTET STRING value.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

public class SnmpString extends SnmpVar {
    private static final long serialVersionUID = 1L;

    SnmpString(OctetString s) {
        super(s);
    }

    /** The bytes in hex, e.g. "00:16:3e:01:02:03" (for a PhysAddress). */
    public String toByteString() {
        return ((OctetString) var).toHexString();
    }

    public String toString() {
        OctetString s = (OctetString) var;
        return s.isPrintable() ? new String(s.getValue()) : s.toHexString();
    }
}
