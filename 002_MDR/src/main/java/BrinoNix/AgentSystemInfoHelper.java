/*
 * Converts AgentSystemInfo values to and from CORBA streams and Any containers, and describes
 * their IDL struct type. write and read marshal the seven fields in one fixed order, handing the
 * name, language map list and property list to their own helpers. insert and extract wrap these
 * two calls around an Any. type() builds the struct TypeCode on its first call and caches it, and
 * extract checks every Any against it.
 */
package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the AgentSystemInfo
* It is a Helper for the value class
*/

public abstract class AgentSystemInfoHelper {

    /**
     * Holds the cached struct TypeCode; it stays null until type() is first called.
     */
    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract AgentSystemInfo from an Any
    */
    public static BrinoNix.AgentSystemInfo extract(org.omg.CORBA.Any a) {
        // The Any must carry exactly this struct TypeCode; any other content is rejected with
        // BAD_TYPECODE before decoding starts.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The AgentSystemInfo IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/AgentSystemInfo:1.0";
    }

    /**
    * Method to insert AgentSystemInfo into an Any
    */
    public static void insert(org.omg.CORBA.Any a, BrinoNix.AgentSystemInfo that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        // The value is first marshalled into a stream obtained from the Any, then read back into
        // the Any tagged with the struct TypeCode, so a later extract passes its type check.
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an AgentSystemInfo
    */
    public static BrinoNix.AgentSystemInfo read(org.omg.CORBA.portable.InputStream in) {
        // Fields are read in the same order that write emits them; changing one order without the
        // other misaligns every later field.
        BrinoNix.AgentSystemInfo tmp_result = new BrinoNix.AgentSystemInfo();
        tmp_result.agent_system_name = NameHelper.read(in);
        tmp_result.agent_system_type = in.read_short();
        tmp_result.language_maps = LanguageMapListHelper.read(in);
        tmp_result.agent_system_description = in.read_string();
        tmp_result.major_version = in.read_short();
        tmp_result.minor_version = in.read_short();
        tmp_result.properties = PropertyListHelper.read(in);
        return tmp_result;
    }

    /**
    * Method to query the type of AgentSystemInfo
    * @return TypeCode returns the type of AgentSystemInfo
    */
    public static TypeCode type() {
        if (_type == null) {
            String _myId = id();
            String _myName = "AgentSystemInfo";
            // Must match the seven members filled in below and the seven fields that read and
            // write handle.
            int _memberCount = 7;
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

            _members[0] = new org.omg.CORBA.StructMember(
                "agent_system_name",
                NameHelper.type(),
                null);
            _members[1] = new org.omg.CORBA.StructMember(
                "agent_system_type",
                _orb().get_primitive_tc(TCKind.tk_short),
                null);
            // A bound of 0 makes the sequence unbounded.
            _members[2] = new org.omg.CORBA.StructMember(
                "language_maps",
                _orb().create_sequence_tc(0, LanguageMapHelper.type()),
                null);
            _members[3] = new org.omg.CORBA.StructMember(
                "agent_system_description",
                _orb().get_primitive_tc(TCKind.tk_string),
                null);
            _members[4] = new org.omg.CORBA.StructMember(
                "major_version",
                _orb().get_primitive_tc(TCKind.tk_short),
                null);
            _members[5] = new org.omg.CORBA.StructMember(
                "minor_version",
                _orb().get_primitive_tc(TCKind.tk_short),
                null);
            // The properties member is declared as an unbounded sequence of any, which matches the
            // Any[] field.
            _members[6] = new org.omg.CORBA.StructMember(
                "properties",
                _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_any)),
                null);
            _type = _orb().create_struct_tc(_myId, _myName, _members);
        }
        return _type;
    }

    /**
    * Method to write an AgentSystemInfo into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, BrinoNix.AgentSystemInfo that) {
        // The order mirrors the members of type(): name, type, language maps, description, major
        // version, minor version and properties.
        NameHelper.write(out, that.agent_system_name);
        out.write_short(that.agent_system_type);
        LanguageMapListHelper.write(out, that.language_maps);
        out.write_string(that.agent_system_description);
        out.write_short(that.major_version);
        out.write_short(that.minor_version);
        PropertyListHelper.write(out, that.properties);
    }

}
