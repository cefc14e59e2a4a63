/*
 * Streamable container for one EntryNotFound exception: _read stores a new instance once
 * EntryNotFoundHelper has checked the id, and _write and _type also delegate to that helper.
 */
package BrinoNix;


public final class EntryNotFoundHolder implements org.omg.CORBA.portable.Streamable
{
  public BrinoNix.EntryNotFound value;

  public EntryNotFoundHolder ()
  {
  }

  public EntryNotFoundHolder (BrinoNix.EntryNotFound initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.EntryNotFoundHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.EntryNotFoundHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.EntryNotFoundHelper.write (ostream, value);
  }

}
