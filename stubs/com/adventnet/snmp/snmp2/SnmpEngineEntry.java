/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpEngineEntry of the AdventNet SNMP API (commercial,
 * not served by any registry): the SNMPv3 engine ID of the agent at host:port.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.smi.UdpAddress;

public class SnmpEngineEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    String remoteHost;
    int remotePort;
    byte[] engineID;

    public SnmpEngineEntry(String host, int port) {
        remoteHost = host;
        remotePort = port;
    }

    /** Asks the agent for its engine ID (SNMPv3 discovery) through the session's API. */
    public byte[] discoverEngineID(SnmpSession session) {
        try {
            UdpAddress address = new UdpAddress(InetAddress.getByName(remoteHost), SnmpAPI.mappedPort(remotePort));
            byte[] id = session.api.snmp.discoverAuthoritativeEngineID(address, session.getTimeout());
            if (id != null && id.length > 0) engineID = id;
        } catch (UnknownHostException e) {
        }
        return engineID;
    }

    public byte[] getEngineID() {
        return engineID;
    }

    public void setEngineID(byte[] engineID) {
        this.engineID = engineID;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
