/*
 * Wraps a Name so it can be passed as a CORBA out or inout parameter, with NameHelper doing its
 * reading, writing and type code.
 */
package BrinoNix;

public final class NameHolder implements org.omg.CORBA.portable.Streamable
{
  public Name value;

  public NameHolder ()
  {
  }

  public NameHolder (Name initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = NameHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return NameHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    NameHelper.write (o, value);
  }
}
