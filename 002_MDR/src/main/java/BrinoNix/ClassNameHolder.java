/*
 * Streamable container for one ClassName: _read replaces value with a newly read struct, and
 * _write and _type delegate to ClassNameHelper.
 */
package BrinoNix;


//A class name id
public final class ClassNameHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned or filled by _read.
   */
  public BrinoNix.ClassName value;

  public ClassNameHolder ()
  {
  }

  public ClassNameHolder (BrinoNix.ClassName initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.ClassNameHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.ClassNameHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.ClassNameHelper.write (ostream, value);
  }

}
