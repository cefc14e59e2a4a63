/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpClient of the AdventNet SNMP API (commercial, not
 * served by any registry): receives the answers to the requests sent by SnmpSession.send.
 */
package com.adventnet.snmp.snmp2;

public interface SnmpClient {
    /** Called with the answer to request reqid. */
    boolean callback(SnmpSession session, SnmpPDU pdu, int reqid);

    boolean authenticate(SnmpPDU pdu, String community);

    void debugPrint(String s);
}
