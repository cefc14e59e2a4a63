/*
 * Marshals TerminateFailed, an exception with no members, as its repository id string alone.
 * extract and insert move the same encoding through an Any, and type() creates the exception
 * TypeCode once and caches it.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public abstract class TerminateFailedHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static TerminateFailed extract( Any any )
	{
		// The Any must carry exactly this exception TypeCode; any other throws BAD_TYPECODE before
		// reading.
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/TerminateFailed:1.0";
	}

	public static void insert( Any any, TerminateFailed s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static TerminateFailed read( org.omg.CORBA.portable.InputStream _in )
	{
		String _id = _in.read_string();
		// Reading another exception's id throws MARSHAL instead of returning a TerminateFailed.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismached repository id");
		TerminateFailed _ex = new TerminateFailed();
		return _ex;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		StructMember _members[] = new StructMember[0];
		// No members, since write puts nothing after the id.
		_type = _orb().create_exception_tc( "IDL:BrinoNix/TerminateFailed:1.0", "TerminateFailed", _members );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, TerminateFailed s )
	{
		out.write_string(id());
	}

}
