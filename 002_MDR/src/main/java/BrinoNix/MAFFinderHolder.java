/*
 * Wraps a MAFFinder reference so it can be passed as a CORBA out or inout parameter, with
 * MAFFinderHelper handling its marshalling and type code.
 */
package BrinoNix;

public final class MAFFinderHolder implements org.omg.CORBA.portable.Streamable
{
  public MAFFinder value;

  public MAFFinderHolder ()
  {
  }

  public MAFFinderHolder (MAFFinder initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = MAFFinderHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return MAFFinderHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    MAFFinderHelper.write (o, value);
  }
}
