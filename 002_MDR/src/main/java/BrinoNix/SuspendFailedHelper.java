/*
 * Marshals SuspendFailed by its repository id alone, since the exception has no fields: write
 * sends id(), and read verifies it and returns a new instance.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public abstract class SuspendFailedHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static SuspendFailed extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/SuspendFailed:1.0";
	}

	public static void insert( Any any, SuspendFailed s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		// The written stream is turned back into input so read_value can load the encoded id into
		// the Any under the exception TypeCode.
		any.read_value( out.create_input_stream(), type() );
	}

	public static SuspendFailed read( org.omg.CORBA.portable.InputStream _in )
	{
		String _id = _in.read_string();
		// A mismatched id raises MARSHAL rather than returning a SuspendFailed built from another
		// exception's data.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismached repository id");
		SuspendFailed _ex = new SuspendFailed();
		return _ex;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		StructMember _members[] = new StructMember[0];
		// An empty member array mirrors the id-only encoding.
		_type = _orb().create_exception_tc( "IDL:BrinoNix/SuspendFailed:1.0", "SuspendFailed", _members );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, SuspendFailed s )
	{
		out.write_string(id());
	}

}
