/*
 * Wraps a short array in the public value field for out and inout parameters; value starts null
 * and must be set before _write, which reads its length.
 */
package BrinoNix;

public final class SerializationIDListHolder
	implements org.omg.CORBA.portable.Streamable
{
	public short[] value;

	public SerializationIDListHolder ()
	{
	}
	public SerializationIDListHolder (final short[] initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.SerializationIDListHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.SerializationIDListHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		SerializationIDListHelper.write(out,value);
	}
}
