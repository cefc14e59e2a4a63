package BrinoNix;

/**
 * Holds an OctetStrings parameter. _read installs a newly allocated outer array each time.
 */
public final class OctetStringsHolder
	implements org.omg.CORBA.portable.Streamable
{
	public byte[][] value;

	public OctetStringsHolder ()
	{
	}
	public OctetStringsHolder (final byte[][] initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.OctetStringsHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.OctetStringsHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		OctetStringsHelper.write(out,value);
	}
}
