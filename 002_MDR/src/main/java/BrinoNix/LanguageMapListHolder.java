/*
 * Streamable container for one LanguageMap array: _read swaps in a freshly read array, and _write
 * and _type delegate to LanguageMapListHelper.
 */
package BrinoNix;


//A sequence of objects mapping serialization formats
//on associated languages
public final class LanguageMapListHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned or filled by _read.
   */
  public BrinoNix.LanguageMap[] value;

  public LanguageMapListHolder ()
  {
  }

  public LanguageMapListHolder (BrinoNix.LanguageMap[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.LanguageMapListHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.LanguageMapListHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.LanguageMapListHelper.write (ostream, value);
  }

}
