/*
 * Streamable container for one ClassUnknown exception: _read stores a new instance once
 * ClassUnknownHelper has checked the id, and _write and _type also delegate to that helper.
 */
package BrinoNix;


public final class ClassUnknownHolder implements org.omg.CORBA.portable.Streamable
{
  public BrinoNix.ClassUnknown value;

  public ClassUnknownHolder ()
  {
  }

  public ClassUnknownHolder (BrinoNix.ClassUnknown initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.ClassUnknownHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.ClassUnknownHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.ClassUnknownHelper.write (ostream, value);
  }

}
