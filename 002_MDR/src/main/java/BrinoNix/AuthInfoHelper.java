package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the AuthInfo
* It is a Helper for the value class
*/

public abstract class AuthInfoHelper {

    /**
     * Created on the first type() call and reused afterwards.
     */
    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract AuthInfo from an Any
    */
    public static BrinoNix.AuthInfo extract(org.omg.CORBA.Any a) {
        // Rejects an Any with any other TypeCode before decoding.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The AuthInfo IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/AuthInfo:1.0";
    }

    /**
    * Method to insert AuthInfo into an Any
    */
    public static void insert(org.omg.CORBA.Any a, BrinoNix.AuthInfo that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        // The encoded bytes are loaded into the Any together with this struct's TypeCode.
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an AuthInfo
    */
    public static BrinoNix.AuthInfo read(org.omg.CORBA.portable.InputStream in) {
        BrinoNix.AuthInfo tmp_result = new BrinoNix.AuthInfo();
        // The order is boolean then short, matching write() and the member order in type().
        tmp_result.is_auth = in.read_boolean();
        tmp_result.authenticator = in.read_short();
        return tmp_result;
    }

    /**
    * Method to query the type of AuthInfo
    * @return TypeCode returns the type of AuthInfo
    */
    public static TypeCode type() {
        if (_type == null) {
            String _myId = id();
            String _myName = "AuthInfo";
            // This must equal the number of members filled in below.
            int _memberCount = 2;
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

            _members[0] = new org.omg.CORBA.StructMember(
                "is_auth",
                _orb().get_primitive_tc(TCKind.tk_boolean),
                null);
            _members[1] = new org.omg.CORBA.StructMember(
                "authenticator",
                _orb().get_primitive_tc(TCKind.tk_short),
                null);
            _type = _orb().create_struct_tc(_myId, _myName, _members);
        }
        return _type;
    }

    /**
    * Method to write an AuthInfo into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, BrinoNix.AuthInfo that) {
        // The field order must stay the same as in read() and type().
        out.write_boolean(that.is_auth);
        out.write_short(that.authenticator);
    }

}
