/*
 * Marshals the AgentNotFound exception to and from CORBA streams and Any values, and builds its
 * exception typecode. The exception has no members, so its wire body is just its repository id
 * string. write puts that id out, and read checks it before creating a new instance. insert and
 * extract go through the same write and read, using the cached typecode.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class AgentNotFoundHelper {
    private static TypeCode _type;
    
    private static ORB _orb() { return ORB.init(); }
    
    public static AgentNotFound extract(Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }
    
    public static String id() { return "IDL:BrinoNix/AgentNotFound:1.0"; }
    
    public static void insert(Any a,AgentNotFound t) {
        OutputStream out = a.create_output_stream();
        write(out,t);
        a.read_value(out.create_input_stream(),type());
    }
    
    public static AgentNotFound read(InputStream in) {
        String readid = in.read_string();
        // A body carrying any other id is rejected with MARSHAL instead of being read as this
        // exception.
        if (!readid.equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        return new AgentNotFound();
    }
    
    public static TypeCode type() {
        if (_type == null) {
            StructMember[] members = new StructMember[0];
            _type = _orb().create_exception_tc(
                id(),"AgentNotFound",members
            );
        }
        return _type;
    }
    
    public static void write(OutputStream out,AgentNotFound t) {
        out.write_string(id());
    }
}
