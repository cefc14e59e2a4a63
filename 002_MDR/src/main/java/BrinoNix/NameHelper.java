/*
 * Marshals Name as a struct of authority octets, identity octets and a short, and builds the
 * matching struct type code once. read and write must visit the fields in the same order as the
 * type code lists them. insert and extract go through them.
 */
package BrinoNix;

abstract public class NameHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static Name extract (org.omg.CORBA.Any a)
  {
    if (!a.type().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/Name:1.0";
  }

  /**
   * Writes s to a scratch stream and reads it back into the Any with Name's type code, so a later
   * extract passes its type check.
   */
  public static void insert (org.omg.CORBA.Any a, Name s)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), NameHelper.type ());
  }

  /**
   * Fills a fresh Name in wire order: authority, identity, then agent_system_type. Reading in
   * another order would put one array's bytes into the other field.
   */
  public static Name read (org.omg.CORBA.portable.InputStream in)
  {
    BrinoNix.Name result = new BrinoNix.Name ();
    result.authority = BrinoNix.OctetStringHelper.read (in);
    result.identity = BrinoNix.OctetStringHelper.read (in);
    result.agent_system_type = in.read_short ();
    return result;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // Both octet sequences use bound 0, meaning unbounded.
      org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
      _members[0] = new org.omg.CORBA.StructMember ("authority", _orb ().create_sequence_tc (0, _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null);
      _members[1] = new org.omg.CORBA.StructMember ("identity", _orb ().create_sequence_tc (0, _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null);
      _members[2] = new org.omg.CORBA.StructMember ("agent_system_type", _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short), null);
      _type = _orb ().create_struct_tc (NameHelper.id (), "Name", _members);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, Name s)
  {
    BrinoNix.OctetStringHelper.write (out, s.authority);
    BrinoNix.OctetStringHelper.write (out, s.identity);
    out.write_short (s.agent_system_type);
  }
}
