/*
 * Holds a NameList in its public value field so it can be passed as an out or inout argument;
 * reading, writing and the TypeCode all delegate to NameListHelper.
 */
package BrinoNix;

public final class NameListHolder
	implements org.omg.CORBA.portable.Streamable
{
	public Name[] value;

	public NameListHolder ()
	{
	}
	public NameListHolder (final Name[] initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.NameListHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.NameListHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		NameListHelper.write(out,value);
	}
}
