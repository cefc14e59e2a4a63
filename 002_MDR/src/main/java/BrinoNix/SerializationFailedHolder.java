/*
 * Streamable wrapper whose value field carries a SerializationFailed; _read builds a new exception
 * object from the stream, replacing whatever value held, while _write and _type delegate to
 * SerializationFailedHelper.
 */
package BrinoNix;

public final class SerializationFailedHolder
	implements org.omg.CORBA.portable.Streamable
{
	public SerializationFailed value;

	public SerializationFailedHolder ()
	{
	}
	public SerializationFailedHolder (final SerializationFailed initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.SerializationFailedHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.SerializationFailedHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		SerializationFailedHelper.write(out,value);
	}
}
