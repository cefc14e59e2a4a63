// Stand-in for com.entrust.util.EntrustManagerTransport of the Entrust toolkit (commercial PKI,
// not served): the address of the certificate manager (CA) that creates and recovers profiles.
// No such service runs here (see EntrustProfile.create).
package com.entrust.util;

public class EntrustManagerTransport {
    private final String host;
    private final int port;

    public EntrustManagerTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String toString() { return host + ":" + port; }
}
