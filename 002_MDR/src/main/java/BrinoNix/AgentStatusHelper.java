/*
 * Marshals the AgentStatus enum as a CDR long and builds its enum typecode, which is cached after
 * first use; insert and extract pass through write and read as the other helpers do.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class AgentStatusHelper {
    private static TypeCode _type;
    
    private static ORB _orb() { return ORB.init(); }
    
    public static AgentStatus extract(Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }
    
    public static String id() { return "IDL:BrinoNix/AgentStatus:1.0"; }
    
    public static void insert(Any a,AgentStatus t) {
        OutputStream out = a.create_output_stream();
        write(out,t);
        a.read_value(out.create_input_stream(),type());
    }
    
    public static AgentStatus read(InputStream in) {
        return AgentStatus.from_int(in.read_long());
    }
    
    public static TypeCode type() {
        if (_type == null) {
            // The position of each name fixes its enum ordinal in the typecode, Running 0,
            // Suspended 1, Terminated 2, so this order must agree with the numbers read and write
            // use.
            String[] _members = {"Running","Suspended","Terminated"};
            _type = _orb().create_enum_tc(id(),"AgentStatus",_members);
        }
        return _type;
    }
    
    public static void write(OutputStream out,AgentStatus t) {
        out.write_long(t.value());
    }
}
