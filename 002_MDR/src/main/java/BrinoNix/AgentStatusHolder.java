/*
 * Wraps an AgentStatus in a Streamable so it can serve as an out or inout argument, reading,
 * writing and typing it through AgentStatusHelper.
 */
package BrinoNix;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AgentStatusHolder implements Streamable {
    /**
     * Null until set by a constructor or by _read.
     */
    public AgentStatus value;
    
    public AgentStatusHolder() {}
    
    public AgentStatusHolder(AgentStatus value) {
        this.value = value;
    }
    
    public void _read(InputStream in) {
        value = AgentStatusHelper.read(in);
    }
    
    public TypeCode _type() {
        return AgentStatusHelper.type();
    }
    
    public void _write(OutputStream out) {
        AgentStatusHelper.write(out,value);
    }
}
