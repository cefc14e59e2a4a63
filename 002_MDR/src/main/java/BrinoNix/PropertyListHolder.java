/*
 * Carries a PropertyList, an array of Any, in its public value field for out and inout parameters;
 * _read replaces value with a newly decoded array.
 */
package BrinoNix;

public final class PropertyListHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CORBA.Any[] value;

	public PropertyListHolder ()
	{
	}
	public PropertyListHolder (final org.omg.CORBA.Any[] initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.PropertyListHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.PropertyListHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		PropertyListHelper.write(out,value);
	}
}
