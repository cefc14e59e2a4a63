/*
 * Marshals SerializationFailed, which has no fields, as nothing but its repository id string. read
 * rejects any other id, and insert and extract wrap the same encoding in an Any tagged with the
 * cached exception TypeCode.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public abstract class SerializationFailedHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static SerializationFailed extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/SerializationFailed:1.0";
	}

	public static void insert( Any any, SerializationFailed s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		any.read_value( out.create_input_stream(), type() );
	}

	public static SerializationFailed read( org.omg.CORBA.portable.InputStream _in )
	{
		String _id = _in.read_string();
		// A mismatched id raises MARSHAL so that data for another exception is never returned as
		// SerializationFailed.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismached repository id");
		SerializationFailed _ex = new SerializationFailed();
		return _ex;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// An empty member array mirrors the id-only encoding used by read and write.
		StructMember _members[] = new StructMember[0];
		_type = _orb().create_exception_tc( "IDL:BrinoNix/SerializationFailed:1.0", "SerializationFailed", _members );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, SerializationFailed s )
	{
		out.write_string(id());
	}

}
