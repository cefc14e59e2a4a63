/*
 * Converts Superman values to and from CORBA streams and Any values. write and read put eta then
 * peso as two IDL longs in that fixed order, and type builds a struct TypeCode with the same two
 * members. insert and extract wrap these for an Any, and extract rejects an Any whose type
 * differs.
 */
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class SupermanHelper
{
    /**
     * Built on the first call to type() and reused afterwards.
     */
    private static TypeCode _type;

    private static ORB _orb()
	{
    	return ORB.init();
    }

    public static Superman extract ( Any a )
    {
	if (!a.type().equal(type())) throw new BAD_TYPECODE();
	return read(a.create_input_stream());
    }

    public static String id ()
    {
	return "IDL:Superman:1.0";
    }

    public static void insert ( Any a, Superman that )
    {
	OutputStream out = a.create_output_stream();
	write(out, that);
	// The value is written to a fresh stream, then read back into the Any together with the struct
	// TypeCode.
	a.read_value(out.create_input_stream(),type());
    }

    public static Superman read ( InputStream in )
    {
		Superman that = new Superman();
		// Field order must match write and the members listed in type().
		that.eta = in.read_long();
		that.peso = in.read_long();
		return that;
    }

    public static TypeCode type ()
    {
	if (_type == null)
	{
	    _type = _orb().create_struct_tc(id(), 
										"Superman",
										new StructMember[]{
					    new StructMember(	
							    "eta",
							    _orb().get_primitive_tc(TCKind.tk_long),null),
					    new StructMember(	
							    "peso",
							    _orb().get_primitive_tc(TCKind.tk_long),null)
		    });
	}
	return _type;
    }

    public static void write ( OutputStream out, Superman that )
    {
		out.write_long(that.eta);
		out.write_long(that.peso);
    }

}
