/*
 * Converts byte arrays to and from the CORBA alias OctetString, an unbounded octet sequence, both
 * for direct streams and for Any values; the TypeCode is built on first use and then cached.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class OctetStringHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static byte[] extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/OctetString:1.0";
	}

	public static void insert( Any any, byte[] s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static byte[] read( org.omg.CORBA.portable.InputStream _in )
	{
		byte[] _result;
			// The 32-bit length comes first, then the bytes are read in one bulk call, mirroring
			// write; a length of 0 yields an empty array.
			int _l_result4 = _in.read_long();
			_result = new byte[_l_result4];
            _in.read_octet_array (_result, 0, _l_result4);

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// Bound 0 in create_sequence_tc marks the sequence as unbounded.
		TypeCode _oc = _orb().create_sequence_tc( 0, _orb().get_primitive_tc( TCKind.tk_octet ) );
		_type = _orb().create_alias_tc( "IDL:BrinoNix/OctetString:1.0", "OctetString", _oc );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, byte[] s )
	{
			out.write_long(s.length);
			out.write_octet_array(s, 0,s.length);
	}

}
