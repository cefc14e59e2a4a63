/*
 * Stand-in for com.adventnet.snmp.snmp2.USMUtils of the AdventNet SNMP API (commercial, not served
 * by any registry): sets up an SNMPv3 user for an agent (engine discovery, keys) and derives
 * localized keys (RFC 3414 password to key, by SNMP4J).
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class USMUtils {

    static OID authOID(int proto) {
        return proto == USMUserEntry.MD5_AUTH ? AuthMD5.ID : proto == USMUserEntry.SHA_AUTH ? AuthSHA.ID : null;
    }

    /**
     * Discovers the engine of host:port (once; it is kept in the session API's engine table) and
     * puts the user in the API's USM table: noAuthNoPriv for protocol 20, authNoPriv, or authPriv
     * (DES) when privPwd is not empty.
     */
    public static void init_v3_params(String user, int authProto, String authPwd, String privPwd,
                                      String host, int port, SnmpSession session) {
        SnmpAPI api = session.api;
        SnmpEngineEntry engine = api.engineTable.getEntry(host, port);
        if (engine == null || engine.engineID == null) {
            engine = new SnmpEngineEntry(host, port);
            if (engine.discoverEngineID(session) == null) return;
            api.engineTable.addEntry(engine);
        }
        USMUserEntry u = new USMUserEntry(user.getBytes(), engine.engineID);
        u.engineEntry = engine;
        if (authOID(authProto) != null) {
            u.authProtocol = authProto;
            u.authPassword = authPwd.getBytes();
            u.authKey = password_to_key(authProto, u.authPassword, u.authPassword.length, engine.engineID);
            u.securityLevel = 1;
            if (privPwd != null && privPwd.length() > 0) {
                u.privProtocol = USMUserEntry.CBC_DES;
                u.privPassword = privPwd.getBytes();
                u.securityLevel = 3;
            }
        }
        api.usmTable.addEntry(u);
    }

    public static byte[] password_to_key(int proto, byte[] pwd, int len, byte[] engineID) {
        return SecurityProtocols.getInstance().passwordToKey(authOID(proto), new OctetString(pwd, 0, len), engineID);
    }
}
