package BrinoNix;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
* Helper class : provides functionality performing usual operations with the Arguments
* It is a Helper for the alias class
*/

public abstract class ArgumentsHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
        return ORB.init();
    }


    /**
    * Method to extract Arguments from an Any
    */
    public static org.omg.CORBA.Any[] extract(org.omg.CORBA.Any a) {
        // Rejects an Any whose TypeCode is not this alias before decoding.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(a.create_input_stream());
    }

    /**
    * The Arguments IDL type.
    */
    public static String id() {
        return "IDL:BrinoNix/Arguments:1.0";
    }

    /**
    * Method to insert Arguments into an Any
    */
    public static void insert(org.omg.CORBA.Any a, org.omg.CORBA.Any[] that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
    * Method to read from an input_stream into an Arguments
    */
    public static org.omg.CORBA.Any[] read(org.omg.CORBA.portable.InputStream in) {
        org.omg.CORBA.Any tmp_result[];
        // The length prefix is a CORBA long. A negative value throws NegativeArraySizeException on
        // the next line, and zero gives an empty array.
        int _seq_length = in.read_long();
        tmp_result = new org.omg.CORBA.Any[_seq_length];
        for (int _index = 0; _index < _seq_length; _index++)
            tmp_result[_index] = in.read_any();
        return tmp_result;
    }

    /**
    * Method to query the type of Arguments
    * @return TypeCode returns the type of Arguments
    */
    public static TypeCode type() {
        if (_type == null) {
            // This is an alias of an unbounded sequence of any (bound 0), built once and cached.
            _type = _orb().create_alias_tc(
                id(),
                "Arguments",
                _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_any)));
        }
        return _type;
    }

    /**
    * Method to write an Arguments into an output_stream
    */
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Any[] that) {
        // This is the layout read() expects: the length, then each Any. Three arguments write the
        // long 3 followed by three Any values, and a null array throws NullPointerException.
        out.write_long(that.length);
        for (int _index = 0; _index < that.length; _index++)
            out.write_any(that[_index]);
    }

}
