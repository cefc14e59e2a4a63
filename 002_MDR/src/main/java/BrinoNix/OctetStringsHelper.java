/*
 * Converts byte[][] to and from the CORBA alias OctetStrings, a sequence of octet sequences. The
 * outer 32-bit count is written first, then each inner array through OctetStringHelper with its
 * own count.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class OctetStringsHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static byte[][] extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/OctetStrings:1.0";
	}

	public static void insert( Any any, byte[][] s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static byte[][] read( org.omg.CORBA.portable.InputStream _in )
	{
		byte[][] _result;
			// Example: rows of lengths 3 and 0 arrive as count 2, then 3 followed by three bytes,
			// then 0, and read back as rows of length 3 and 0.
			int _l_result16 = _in.read_long();
			_result = new byte[_l_result16][];
			for (int i=0;i<_result.length;i++)
				_result[i] = BrinoNix.OctetStringHelper.read(_in);

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// The nested sequence TypeCode is built inline rather than taken from
		// OctetStringHelper.type(), so the element type here is unaliased.
		TypeCode _oc = _orb().create_sequence_tc( 0, _orb().create_sequence_tc( 0, _orb().get_primitive_tc( TCKind.tk_octet ) ) );
		_type = _orb().create_alias_tc( "IDL:BrinoNix/OctetStrings:1.0", "OctetStrings", _oc );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, byte[][] s )
	{
			out.write_long(s.length);
			for (int i=0; i<s.length; i++)
			{
				BrinoNix.OctetStringHelper.write( out , s[i] );
			}
	}

}
