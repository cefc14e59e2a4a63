/*
 * Marshals the field-less NameInvalid exception, whose wire form is just its repository id string.
 * Its exception type code, with no members, is built once on first use.
 */
package BrinoNix;

abstract public class NameInvalidHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static NameInvalid extract (org.omg.CORBA.Any a)
  {
    if (!a.type().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/NameInvalid:1.0";
  }

  public static void insert (org.omg.CORBA.Any a, NameInvalid s)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), NameInvalidHelper.type ());
  }

  /**
   * Throws MARSHAL if the id read is not NameInvalid's, so a different exception on the stream is
   * refused; nothing else is read.
   */
  public static NameInvalid read (org.omg.CORBA.portable.InputStream in)
  {
    String _id = in.read_string ();
    if (!_id.equals (NameInvalidHelper.id ()))
      throw new org.omg.CORBA.MARSHAL ("Mismached repository id");
    return new NameInvalid ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
      _type = _orb ().create_exception_tc (NameInvalidHelper.id (), "NameInvalid", _members);
    }
    return _type;
  }

  /**
   * Writes only the id and ignores s, so every instance marshals the same way.
   */
  public static void write (org.omg.CORBA.portable.OutputStream out, NameInvalid s)
  {
    out.write_string (id ());
  }
}
