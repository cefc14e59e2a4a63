/*
 * Streamable container for one FinderNotFound exception: _read stores a new instance once
 * FinderNotFoundHelper has checked the id, while _write and _type delegate to the same helper.
 */
package BrinoNix;


public final class FinderNotFoundHolder implements org.omg.CORBA.portable.Streamable
{
  public BrinoNix.FinderNotFound value;

  public FinderNotFoundHolder ()
  {
  }

  public FinderNotFoundHolder (BrinoNix.FinderNotFound initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.FinderNotFoundHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.FinderNotFoundHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.FinderNotFoundHelper.write (ostream, value);
  }

}
