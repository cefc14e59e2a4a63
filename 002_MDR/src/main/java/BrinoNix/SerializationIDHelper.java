/*
 * Converts a short to and from the CORBA alias SerializationID, encoded as a single 16-bit short
 * with no count or header.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class SerializationIDHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static short extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/SerializationID:1.0";
	}

	public static void insert( Any any, short s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		// The Any ends up holding the short tagged with the alias TypeCode, which extract checks
		// before reading.
		any.read_value( out.create_input_stream(), type() );
	}

	public static short read( org.omg.CORBA.portable.InputStream _in )
	{
		short _result;
		_result = _in.read_short();

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// Aliases the primitive short TypeCode under the SerializationID repository id; the result
		// is cached in _type after the first call.
		_type = _orb().create_alias_tc( "IDL:BrinoNix/SerializationID:1.0", "SerializationID", _orb().get_primitive_tc( TCKind.tk_short ) );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, short s )
	{
			out.write_short(s);
	}

}
