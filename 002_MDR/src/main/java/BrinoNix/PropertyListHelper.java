/*
 * Converts arrays of Any to and from the CORBA alias PropertyList, a sequence of any. Each element
 * goes through write_any and read_any, which carry the element's own TypeCode with its value, so
 * entries of different types can share one list.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class PropertyListHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static org.omg.CORBA.Any[] extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/PropertyList:1.0";
	}

	public static void insert( Any any, org.omg.CORBA.Any[] s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static org.omg.CORBA.Any[] read( org.omg.CORBA.portable.InputStream _in )
	{
		org.omg.CORBA.Any[] _result;
			int _l_result5 = _in.read_long();
			_result = new org.omg.CORBA.Any[_l_result5];
			for (int i=0;i<_result.length;i++)
				_result[i] = _in.read_any();

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// The tk_any element kind is what lets the sequence hold values of mixed types.
		TypeCode _oc = _orb().create_sequence_tc( 0, _orb().get_primitive_tc( TCKind.tk_any ) );
		_type = _orb().create_alias_tc( "IDL:BrinoNix/PropertyList:1.0", "PropertyList", _oc );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.Any[] s )
	{
			// The array must be non-null, since its length is written before any element.
			out.write_long(s.length);
			for (int i=0; i<s.length; i++)
			{
				out.write_any(s[ i ]);
			}
	}

}
