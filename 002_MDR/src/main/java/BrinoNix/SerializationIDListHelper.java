/*
 * Converts short arrays to and from the CORBA alias SerializationIDList, an unbounded sequence of
 * shorts, written as a 32-bit count followed by one short per element.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class SerializationIDListHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static short[] extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/SerializationIDList:1.0";
	}

	public static void insert( Any any, short[] s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static short[] read( org.omg.CORBA.portable.InputStream _in )
	{
		short[] _result;
			// Example: a stream count of 2 followed by shorts 7 and 9 yields {7, 9}; a count of 0
			// yields an empty array.
			int _l_result6 = _in.read_long();
			_result = new short[_l_result6];
			for (int i=0;i<_result.length;i++)
				_result[i] = _in.read_short();

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// Elements use the primitive short TypeCode directly rather than SerializationIDHelper's
		// alias.
		TypeCode _oc = _orb().create_sequence_tc( 0, _orb().get_primitive_tc( TCKind.tk_short ) );
		_type = _orb().create_alias_tc( "IDL:BrinoNix/SerializationIDList:1.0", "SerializationIDList", _oc );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, short[] s )
	{
			out.write_long(s.length);
			// Shorts are written one at a time in array order, matching the loop in read.
			for (int i=0; i<s.length; i++)
			{
				out.write_short(s[i]);
			}
	}

}
