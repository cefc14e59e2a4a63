/*
 * Wraps an OctetString byte array in the public value field for out and inout parameters,
 * delegating marshalling and the TypeCode to OctetStringHelper; value starts null.
 */
package BrinoNix;

public final class OctetStringHolder
	implements org.omg.CORBA.portable.Streamable
{
	public byte[] value;

	public OctetStringHolder ()
	{
	}
	public OctetStringHolder (final byte[] initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.OctetStringHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.OctetStringHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		OctetStringHelper.write(out,value);
	}
}
