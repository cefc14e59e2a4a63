package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the ArgumentInvalid
* It is a Helper for the exception class
*/

public abstract class ArgumentInvalidHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract ArgumentInvalid from an Any
    */
    public static BrinoNix.ArgumentInvalid extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        // This works because insert stored the id written by write(), which read() expects first.
        return read(a.create_input_stream());
    }

    /**
    * The ArgumentInvalid IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/ArgumentInvalid:1.0";
    }

    /**
    * Method to insert ArgumentInvalid into an Any
    */
    public static void insert(org.omg.CORBA.Any a, BrinoNix.ArgumentInvalid that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an ArgumentInvalid
    */
    public static BrinoNix.ArgumentInvalid read(org.omg.CORBA.portable.InputStream in) {
        // verify the id
        String myId = in.read_string();
        // Exceptions are encoded with their repository id first. A different id means the bytes
        // hold another exception, so MARSHAL is thrown.
        if(!myId.equals(id())){
            throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        }

        // construct the object 
        BrinoNix.ArgumentInvalid tmp_result = new BrinoNix.ArgumentInvalid();
        // No members follow the id, so nothing more is read.
        return tmp_result;
    }

    /**
    * Method to query the type of ArgumentInvalid
    * @return TypeCode returns the type of ArgumentInvalid
    */
    public static TypeCode type() {
        if (_type == null) {
            String _myId = id();
            String _myName = "ArgumentInvalid";
            // There are zero members, matching write(), which emits only the id.
            int _memberCount = 0;
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

            _type = _orb().create_exception_tc(_myId, _myName, _members);
        }
        return _type;
    }

    /**
    * Method to write an ArgumentInvalid into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, BrinoNix.ArgumentInvalid that) {
        // write the id
        out.write_string(id());
    }

}
