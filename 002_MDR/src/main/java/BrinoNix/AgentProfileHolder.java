/*
 * Wraps an AgentProfile in a Streamable so it can serve as an out or inout argument, reading,
 * writing and typing it through AgentProfileHelper.
 */
package BrinoNix;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class AgentProfileHolder implements Streamable {
    /**
     * Null until set by a constructor or by _read.
     */
    public AgentProfile value;
    
    public AgentProfileHolder() {}
    
    public AgentProfileHolder(AgentProfile value) {
        this.value = value;
    }
    
    public void _read(InputStream in) {
        value = AgentProfileHelper.read(in);
    }
    
    public TypeCode _type() {
        return AgentProfileHelper.type();
    }
    
    public void _write(OutputStream out) {
        AgentProfileHelper.write(out,value);
    }
}
