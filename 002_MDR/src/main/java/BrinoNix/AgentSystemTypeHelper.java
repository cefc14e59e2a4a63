package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the AgentSystemType
* It is a Helper for the alias class
*/

public abstract class AgentSystemTypeHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract AgentSystemType from an Any
    */
    public static short extract(org.omg.CORBA.Any a) {
        // TypeCode.equal keeps the alias, so an Any tagged with the plain short TypeCode fails
        // this check.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The AgentSystemType IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/AgentSystemType:1.0";
    }

    /**
    * Method to insert AgentSystemType into an Any
    */
    public static void insert(org.omg.CORBA.Any a, short that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an AgentSystemType
    */
    public static short read(org.omg.CORBA.portable.InputStream in) {
        // On the wire the alias is just a short, and no id or tag is read.
        return in.read_short();
    }

    /**
    * Method to query the type of AgentSystemType
    * @return TypeCode returns the type of AgentSystemType
    */
    public static TypeCode type() {
        if (_type == null) {
            // Built once, this binds the repository id to the short TypeCode so Any values carry
            // the alias name.
            _type = _orb().create_alias_tc(
                id(),
                "AgentSystemType",
                _orb().get_primitive_tc(TCKind.tk_short));
        }
        return _type;
    }

    /**
    * Method to write an AgentSystemType into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, short that) {
        out.write_short(that);
    }

}
