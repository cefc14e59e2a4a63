/*
 * Wraps a NameInvalid so it can be passed as a CORBA out or inout parameter, with
 * NameInvalidHelper supplying marshalling and the type code.
 */
package BrinoNix;

public final class NameInvalidHolder implements org.omg.CORBA.portable.Streamable
{
  public NameInvalid value;

  public NameInvalidHolder ()
  {
  }

  public NameInvalidHolder (NameInvalid initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = NameInvalidHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return NameInvalidHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    NameInvalidHelper.write (o, value);
  }
}
