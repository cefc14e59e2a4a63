/*
 * Stand-in for com.adventnet.snmp.snmp2.SnmpPDU of the AdventNet SNMP API (commercial, not served
 * by any registry): a request or an answer. For GETBULK the error status and index carry
 * non-repeaters and max-repetitions. In an answer to GETNEXT, a v2c/v3 endOfMibView is reported
 * as error status noSuchName (2), as a v1 agent does, so that a walk ends at the end of the view.
 */
package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU implements Serializable {
    private static final long serialVersionUID = 1L;

    byte command = (byte) 0xA0;
    int reqid;
    int errstat;
    int errindex;
    Vector varbinds = new Vector();
    byte[] userName;
    byte[] contextName;
    byte[] contextID;

    public SnmpPDU() {
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public void addNull(SnmpOID oid) {
        varbinds.addElement(new SnmpVarBind(oid, SnmpVar.of(Null.instance)));
    }

    public void setErrstat(int errstat) {
        this.errstat = errstat;
    }

    public void setErrindex(int errindex) {
        this.errindex = errindex;
    }

    public int getErrstat() {
        return errstat;
    }

    public String getError() {
        String text = PDU.toErrorStatusText(errstat);
        return "Error " + errstat + " (" + text + ") at varbind " + errindex;
    }

    /** Drops the variable in error, so that the rest can be sent again. */
    public void fix() {
        if (errindex > 0 && errindex <= varbinds.size())
            varbinds.removeElementAt(errindex - 1);
        errstat = 0;
        errindex = 0;
    }

    public Vector getVariableBindings() {
        return varbinds;
    }

    public SnmpOID getObjectID(int i) {
        return ((SnmpVarBind) varbinds.elementAt(i)).getObjectID();
    }

    public SnmpVar getVariable(int i) {
        return ((SnmpVarBind) varbinds.elementAt(i)).getVariable();
    }

    public int getReqid() {
        return reqid;
    }

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    public void setContextName(byte[] contextName) {
        this.contextName = contextName;
    }

    public void setContextID(byte[] contextID) {
        this.contextID = contextID;
    }

    /** One line per variable, as snmpget -On prints them. */
    public String printVarBinds() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < varbinds.size(); i++) {
            if (i > 0) b.append('\n');
            b.append(((SnmpVarBind) varbinds.elementAt(i)).toTagString());
        }
        return b.toString();
    }

    /** The SNMP4J form of this request for the given version. */
    PDU toSnmp4j(int version, byte[] sessionContext) {
        PDU pdu;
        if (version == 3) {
            ScopedPDU s = new ScopedPDU();
            byte[] ctx = contextName != null && contextName.length > 0 ? contextName : sessionContext;
            if (ctx != null && ctx.length > 0) s.setContextName(new OctetString(ctx));
            if (contextID != null && contextID.length > 0) s.setContextEngineID(new OctetString(contextID));
            pdu = s;
        } else {
            pdu = new PDU();
        }
        pdu.setType(command);
        if (command == (byte) 0xA5) {
            pdu.setNonRepeaters(errstat);
            pdu.setMaxRepetitions(errindex);
        }
        for (int i = 0; i < varbinds.size(); i++)
            pdu.add(new VariableBinding(getObjectID(i).oid()));
        return pdu;
    }

    /** The answer to request, from its SNMP4J form. */
    static SnmpPDU fromSnmp4j(PDU response, SnmpPDU request) {
        SnmpPDU p = new SnmpPDU();
        p.command = (byte) response.getType();
        p.reqid = request.reqid;
        p.errstat = response.getErrorStatus();
        p.errindex = response.getErrorIndex();
        p.userName = request.userName;
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            p.varbinds.addElement(new SnmpVarBind(new SnmpOID(vb.getOid()), SnmpVar.of(vb.getVariable())));
            if (p.errstat == 0 && request.command == (byte) 0xA1
                    && vb.getVariable().getSyntax() == Null.endOfMibView.getSyntax()) {
                p.errstat = PDU.noSuchName;
                p.errindex = i + 1;
            }
        }
        return p;
    }
}
