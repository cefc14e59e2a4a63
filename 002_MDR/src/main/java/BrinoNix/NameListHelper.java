/*
 * Converts Name arrays to and from the CORBA alias NameList, an unbounded sequence whose elements
 * are encoded by NameHelper. On the wire a list is a 32-bit count followed by each element in
 * order.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public abstract class NameListHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static Name[] extract( Any any )
	{
		// An Any holding a different TypeCode is rejected with BAD_TYPECODE before its stream is
		// read.
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/NameList:1.0";
	}

	public static void insert( Any any, Name[] s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static Name[] read( org.omg.CORBA.portable.InputStream _in )
	{
		Name[] _result;
			// The count read first sizes the array, so a list written with three names reads back
			// as exactly three elements.
			int _l_result9 = _in.read_long();
			_result = new Name[_l_result9];
			for (int i=0;i<_result.length;i++)
				_result[i] = BrinoNix.NameHelper.read(_in);

		return _result;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		TypeCode _oc = _orb().create_sequence_tc(0, BrinoNix.NameHelper.type() );
		_type = _orb().create_alias_tc( "IDL:BrinoNix/NameList:1.0", "NameList", _oc );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, Name[] s )
	{
			out.write_long(s.length);
			for (int i=0; i<s.length; i++)
			{
				BrinoNix.NameHelper.write( out , s[i] );
			}
	}

}
