/*
 * Marshals LanguageMapList, an array of LanguageMap structs, as a long element count followed by
 * each element in LanguageMapHelper's layout. read allocates the array from the count and fills it
 * in stream order, and write mirrors this. type() wraps an unbounded sequence of the LanguageMap
 * TypeCode in an alias named LanguageMapList, which extract checks and insert attaches.
 */
package BrinoNix;


//A sequence of objects mapping serialization formats
//on associated languages
public abstract class LanguageMapListHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static BrinoNix.LanguageMap[] extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/LanguageMapList:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, BrinoNix.LanguageMap[] s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static BrinoNix.LanguageMap[] read (org.omg.CORBA.portable.InputStream istream)
  {
    BrinoNix.LanguageMap value[] = null;
    // For example, a count of 2 yields a two-slot array filled by two LanguageMapHelper.read
    // calls, while a count of 0 returns an empty array with no further reads.
    int length = istream.read_long ();
    value = new BrinoNix.LanguageMap[length];
    for (int i = 0; i < value.length; ++i)
        value[i] = BrinoNix.LanguageMapHelper.read (istream);
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode sequence = _orb().create_sequence_tc (0, BrinoNix.LanguageMapHelper.type ());
      _type = _orb().create_alias_tc (BrinoNix.LanguageMapListHelper.id (), "LanguageMapList", sequence);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BrinoNix.LanguageMap[] value)
  {
    ostream.write_long (value.length);
    for (int i = 0; i < value.length; ++i)
      BrinoNix.LanguageMapHelper.write (ostream, value[i]);
  }

}
