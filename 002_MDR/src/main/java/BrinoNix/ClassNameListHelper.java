/*
 * Converts ClassNameList sequences, held as ClassName arrays, to and from CORBA streams and Any
 * values. On the wire the list is a long count followed by each element in ClassNameHelper's
 * layout. type() describes it as an alias named ClassNameList over an unbounded sequence of the
 * ClassName struct TypeCode.
 */
package BrinoNix;


public abstract class ClassNameListHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static BrinoNix.ClassName[] extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/ClassNameList:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, BrinoNix.ClassName[] s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static BrinoNix.ClassName[] read (org.omg.CORBA.portable.InputStream istream)
  {
    BrinoNix.ClassName value[] = null;
    // The count comes straight from the stream, and an array of that length is allocated before
    // any element is read. A count of 0 gives an empty array and reads nothing further.
    int length = istream.read_long ();
    value = new BrinoNix.ClassName[length];
    for (int i = 0; i < value.length; ++i)
        value[i] = BrinoNix.ClassNameHelper.read (istream);
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode sequence = _orb().create_sequence_tc (0, BrinoNix.ClassNameHelper.type ());
      _type = _orb().create_alias_tc (BrinoNix.ClassNameListHelper.id (), "ClassNameList", sequence);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BrinoNix.ClassName[] value)
  {
    ostream.write_long (value.length);
    for (int i = 0; i < value.length; ++i)
      BrinoNix.ClassNameHelper.write (ostream, value[i]);
  }

}
