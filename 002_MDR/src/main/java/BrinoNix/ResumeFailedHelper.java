/*
 * Marshals the field-less ResumeFailed exception, whose entire wire form is its repository id
 * string. write emits id(), read checks the string against it, and insert and extract carry that
 * same form inside an Any.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public abstract class ResumeFailedHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}

	public static ResumeFailed extract( Any any )
	{
		if( !any.type().equal( type() ) )
			throw new BAD_TYPECODE();
		return read( any.create_input_stream() );
	}

	public static String id()
	{
		return "IDL:BrinoNix/ResumeFailed:1.0";
	}

	public static void insert( Any any, ResumeFailed s )
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write( out,s );
		// read_value loads the Any from the bytes just written and tags it with the exception
		// TypeCode that extract later compares against.
		any.read_value( out.create_input_stream(), type() );
	}

	public static ResumeFailed read( org.omg.CORBA.portable.InputStream _in )
	{
		String _id = _in.read_string();
		// A different id means the stream holds some other exception, so MARSHAL is thrown instead
		// of returning the wrong type.
		if (!_id.equals(id()))
			throw new MARSHAL("Mismached repository id");
		ResumeFailed _ex = new ResumeFailed();
		return _ex;
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
		// Zero members, matching a write that emits only the id.
		StructMember _members[] = new StructMember[0];
		_type = _orb().create_exception_tc( "IDL:BrinoNix/ResumeFailed:1.0", "ResumeFailed", _members );
	    }
		return _type;
	}

	public static void write( org.omg.CORBA.portable.OutputStream out, ResumeFailed s )
	{
		out.write_string(id());
	}

}
