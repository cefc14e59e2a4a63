/*
 * Converts AgentProfile to and from CORBA streams and Any values and builds its struct typecode.
 * read and write handle the seven fields in one fixed order, which must match the member order of
 * the typecode in type(); the properties sequence is delegated to PropertyListHelper. insert
 * writes into the Any's stream and then reads the bytes back with the typecode so the Any carries
 * both. extract reverses that after checking the typecode.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class AgentProfileHelper {
    private static TypeCode _type;
    
    private static ORB _orb() { return ORB.init(); }
    
    public static AgentProfile extract(Any a) {
        // An Any holding any other type is rejected with BAD_TYPECODE before any bytes are read.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }
    
    public static String id() { return "IDL:BrinoNix/AgentProfile:1.0"; }
    
    public static void insert(Any a,AgentProfile t) {
        OutputStream out = a.create_output_stream();
        write(out,t);
        a.read_value(out.create_input_stream(),type());
    }
    
    public static AgentProfile read(InputStream in) {
        AgentProfile result = new AgentProfile();
        result.language_id = in.read_short();
        result.agent_system_type = in.read_short();
        result.agent_system_description = in.read_string();
        result.major_version = in.read_short();
        result.minor_version = in.read_short();
        result.serialization = in.read_short();
        result.properties = PropertyListHelper.read(in);
        return result;
    }
    
    public static TypeCode type() {
        // Built on first use and cached in the static field, so later calls return the same
        // TypeCode.
        if (_type == null) {
            int _memberCount = 7;
            StructMember[] _members = new StructMember[_memberCount];
            
    
            _members[0] = new StructMember(
                "language_id",_orb().get_primitive_tc(TCKind.tk_short),null
            );
            _members[1] = new StructMember(
                "agent_system_type",_orb().get_primitive_tc(TCKind.tk_short),null
            );
            _members[2] = new StructMember(
                "agent_system_description",_orb().get_primitive_tc(TCKind.tk_string),null
            );
            _members[3] = new StructMember(
                "major_version",_orb().get_primitive_tc(TCKind.tk_short),null
            );
            _members[4] = new StructMember(
                "minor_version",_orb().get_primitive_tc(TCKind.tk_short),null
            );
            _members[5] = new StructMember(
                "serialization",_orb().get_primitive_tc(TCKind.tk_short),null
            );
            // A bound of 0 makes the sequence of Any unbounded.
            _members[6] = new StructMember(
                "properties",_orb().create_sequence_tc(0,_orb().get_primitive_tc(TCKind.tk_any)),null
            );
            
            _type = _orb().create_struct_tc(id(),"AgentProfile",_members);
        }
        return _type;
    }
    
    /**
     * Field order here is the wire order; reordering it without changing read and type() breaks
     * decoding.
     */
    public static void write(OutputStream out,AgentProfile t) {
        out.write_short(t.language_id);
        out.write_short(t.agent_system_type);
        out.write_string(t.agent_system_description);
        out.write_short(t.major_version);
        out.write_short(t.minor_version);
        out.write_short(t.serialization);
        PropertyListHelper.write(out,t.properties);
    }
}
