/*
 * Wraps an AgentNotFound in a Streamable so it can serve as an out or inout argument, reading,
 * writing and typing it through AgentNotFoundHelper.
 */
package BrinoNix;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AgentNotFoundHolder implements Streamable {
    /**
     * Null until set by a constructor or by _read.
     */
    public AgentNotFound value;
    
    public AgentNotFoundHolder() {}
    
    public AgentNotFoundHolder(AgentNotFound value) {
        this.value = value;
    }
    
    public void _read(InputStream in) {
        value = AgentNotFoundHelper.read(in);
    }
    
    public TypeCode _type() {
        return AgentNotFoundHelper.type();
    }
    
    public void _write(OutputStream out) {
        AgentNotFoundHelper.write(out,value);
    }
}
