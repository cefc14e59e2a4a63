package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the Authority
* It is a Helper for the alias class
*/

public abstract class AuthorityHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract Authority from an Any
    */
    public static byte[] extract(org.omg.CORBA.Any a) {
        // equal keeps the alias id, so an Any tagged with a different TypeCode is rejected before
        // decoding.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The Authority IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/Authority:1.0";
    }

    /**
    * Method to insert Authority into an Any
    */
    public static void insert(org.omg.CORBA.Any a, byte[] that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an Authority
    */
    public static byte[] read(org.omg.CORBA.portable.InputStream in) {
        // Decoding is delegated to OctetStringHelper. Only the TypeCode differs, since it carries
        // this alias id.
        return OctetStringHelper.read(in);
    }

    /**
    * Method to query the type of Authority
    * @return TypeCode returns the type of Authority
    */
    public static TypeCode type() {
        if (_type == null) {
            // This is an alias of an unbounded octet sequence (bound 0), cached after the first
            // call.
            _type = _orb().create_alias_tc(
                id(),
                "Authority",
                _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet)));
        }
        return _type;
    }

    /**
    * Method to write an Authority into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] that) {
        // This is the same encoding read() expects, through the same helper.
        OctetStringHelper.write(out, that);
    }

}
