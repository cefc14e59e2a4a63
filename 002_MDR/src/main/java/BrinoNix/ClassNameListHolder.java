/*
 * Streamable container for one ClassName array: _read replaces the array with a newly read one,
 * while _write and _type delegate to ClassNameListHelper.
 */
package BrinoNix;


public final class ClassNameListHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until it is set by the constructor or by _read.
   */
  public BrinoNix.ClassName[] value;

  public ClassNameListHolder ()
  {
  }

  public ClassNameListHolder (BrinoNix.ClassName[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.ClassNameListHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.ClassNameListHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.ClassNameListHelper.write (ostream, value);
  }

}
