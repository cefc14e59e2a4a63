/*
 * Marshals LanguageMap structs. write emits language_id as a short and then serializations through
 * SerializationIDListHelper, and read rebuilds a new LanguageMap in the same order. type()
 * describes the struct with those two members in that order, with serializations as an unbounded
 * sequence of shorts. insert and extract go through write and read, and extract first requires the
 * Any's TypeCode to equal type().
 */
package BrinoNix;


//Mapping from serialization formats to the language
public abstract class LanguageMapHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static BrinoNix.LanguageMap extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/LanguageMap:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, BrinoNix.LanguageMap s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static BrinoNix.LanguageMap read (org.omg.CORBA.portable.InputStream istream)
  {
    // Starts from the no-argument constructor, so both fields end up replaced by stream values.
    BrinoNix.LanguageMap value = new BrinoNix.LanguageMap ();
    value.language_id = istream.read_short ();
    value.serializations = BrinoNix.SerializationIDListHelper.read (istream);
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // The member order here must match the order used by write and read, or Any contents would
      // be decoded against the wrong member types.
      _type = _orb().create_struct_tc (BrinoNix.LanguageMapHelper.id (), "LanguageMap", new org.omg.CORBA.StructMember[]
        {
          new org.omg.CORBA.StructMember ("language_id", _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_short), null),
          new org.omg.CORBA.StructMember ("serializations", _orb().create_sequence_tc (0, _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_short)), null)
        });
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BrinoNix.LanguageMap value)
  {
    ostream.write_short (value.language_id);
    BrinoNix.SerializationIDListHelper.write (ostream, value.serializations);
  }

}
