/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpException of the AdventNet SNMP API (commercial, not
 * served by any registry): the checked exception of the SNMP calls.
 */
package com.adventnet.snmp.snmp2;

public class SnmpException extends Exception {
    public SnmpException(String message) {
        super(message);
    }
}
