/*
 * Holds a SerializationID as a public short, initially 0, so callers can receive one through out
 * or inout parameters; marshalling and the TypeCode come from SerializationIDHelper.
 */
package BrinoNix;

public final class SerializationIDHolder
	implements org.omg.CORBA.portable.Streamable
{
	public short value;

	public SerializationIDHolder ()
	{
	}
	public SerializationIDHolder (final short initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.SerializationIDHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.SerializationIDHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		SerializationIDHelper.write(out,value);
	}
}
