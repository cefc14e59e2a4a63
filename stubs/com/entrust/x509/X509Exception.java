// Stand-in for com.entrust.x509.X509Exception of the Entrust toolkit (commercial PKI, not served).
package com.entrust.x509;

public class X509Exception extends Exception {
    public X509Exception(String msg) { super(msg); }
    public X509Exception(String msg, Throwable cause) { super(msg, cause); }
}
