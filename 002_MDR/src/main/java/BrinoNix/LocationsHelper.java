/*
 * Converts a Locations value, a Java String array, to and from CORBA streams and Any containers.
 * The wire layout is fixed in read and write alone, and insert and extract reuse them. The type
 * code is built once, on first use, as an alias of an unbounded string sequence.
 */
package BrinoNix;

abstract public class LocationsHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static String[] extract (org.omg.CORBA.Any a)
  {
    if (!a.type().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/Locations:1.0";
  }

  /**
   * Writes s to a scratch stream, then reads it back into the Any tagged with the Locations alias,
   * so a later extract passes its type check.
   */
  public static void insert (org.omg.CORBA.Any a, String s[])
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), LocationsHelper.type ());
  }

  /**
   * Reads a 32-bit count and then that many strings, in the order write produced them; a count of
   * 0 yields an empty array.
   */
  public static String[] read (org.omg.CORBA.portable.InputStream in)
  {
    String _result[];
    int _l_result_ = in.read_long ();
    _result = new String[_l_result_];
    for (int _i = 0; _i < _l_result_; ++_i)
    {
      _result[_i] = in.read_string ();
    }
    return _result;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.TypeCode _neutralType = _orb ().create_sequence_tc (0, _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
      _type = _orb ().create_alias_tc (LocationsHelper.id (), "Locations", _neutralType);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, String s[])
  {
    out.write_long (s.length);
    for (int _i0 = 0; _i0 < s.length; ++_i0)
    {
      out.write_string (s[_i0]);
    }
  }
}
