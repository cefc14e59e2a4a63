/*
 * Stand-in for com.adventnet.snmp.snmp2.USMUserEntry of the AdventNet SNMP API (commercial, not
 * served by any registry): an SNMPv3 user of one engine. Security level 0 noAuthNoPriv,
 * 1 authNoPriv, 3 authPriv; authentication protocol 20 none, 21 MD5, 22 SHA; privacy protocol
 * 50 CBC-DES (the only one).
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;

public class USMUserEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    static final int NO_AUTH = 20, MD5_AUTH = 21, SHA_AUTH = 22, CBC_DES = 50;

    byte[] userName;
    byte[] engineID;
    byte securityLevel;
    int authProtocol = NO_AUTH;
    int privProtocol;
    byte[] authPassword;
    byte[] privPassword;
    byte[] authKey;
    SnmpEngineEntry engineEntry;

    public USMUserEntry(byte[] name, byte[] engineID) {
        this.userName = name;
        this.engineID = engineID;
    }

    public byte getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(byte level) {
        securityLevel = level;
    }

    public byte[] getUserName() {
        return userName;
    }

    public byte[] getEngineID() {
        return engineID;
    }

    public int getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(int protocol) {
        authProtocol = protocol;
    }

    public byte[] getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(byte[] password) {
        authPassword = password;
    }

    public void setAuthKey(byte[] key) {
        authKey = key;
    }

    public int getPrivProtocol() {
        return privProtocol;
    }

    public byte[] getPrivPassword() {
        return privPassword;
    }

    /** The engine this user belongs to (host and port of its agent). */
    public SnmpEngineEntry getEngineEntry() {
        return engineEntry;
    }
}
