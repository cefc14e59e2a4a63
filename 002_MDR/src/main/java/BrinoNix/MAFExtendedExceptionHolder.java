/*
 * Wraps a MAFExtendedException so it can be passed as a CORBA out or inout parameter, delegating
 * reading, writing and the type code to MAFExtendedExceptionHelper.
 */
package BrinoNix;

public final class MAFExtendedExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  public MAFExtendedException value;

  public MAFExtendedExceptionHolder ()
  {
  }

  public MAFExtendedExceptionHolder (MAFExtendedException initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = MAFExtendedExceptionHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return MAFExtendedExceptionHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    MAFExtendedExceptionHelper.write (o, value);
  }
}
