package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the Authenticator
* It is a Helper for the alias class
*/

public abstract class AuthenticatorHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract Authenticator from an Any
    */
    public static short extract(org.omg.CORBA.Any a) {
        // equal keeps the alias, so an Any tagged as a plain short is rejected.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The Authenticator IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/Authenticator:1.0";
    }

    /**
    * Method to insert Authenticator into an Any
    */
    public static void insert(org.omg.CORBA.Any a, short that) {
        // The Any receives the alias TypeCode, so extract() here accepts it.
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an Authenticator
    */
    public static short read(org.omg.CORBA.portable.InputStream in) {
        // The alias adds nothing on the wire, which holds exactly one short.
        return in.read_short();
    }

    /**
    * Method to query the type of Authenticator
    * @return TypeCode returns the type of Authenticator
    */
    public static TypeCode type() {
        if (_type == null) {
            // Built once and cached, this names the short under this repository id.
            _type = _orb().create_alias_tc(
                id(),
                "Authenticator",
                _orb().get_primitive_tc(TCKind.tk_short));
        }
        return _type;
    }

    /**
    * Method to write an Authenticator into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, short that) {
        out.write_short(that);
    }

}
