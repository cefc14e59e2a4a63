// Stand-in for com.entrust.security.exceptions.EntrustBaseException of the Entrust toolkit
// (commercial PKI, not served): the toolkit's failure.
package com.entrust.security.exceptions;

public class EntrustBaseException extends Exception {
    public EntrustBaseException(String msg) { super(msg); }
    public EntrustBaseException(String msg, Throwable cause) { super(msg, cause); }
}
