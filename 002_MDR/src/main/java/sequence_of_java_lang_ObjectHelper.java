/**
 * CORBA helper for Object[]. On the wire it is a long element count followed by each element as a
 * serialized Java value (estruct).
 */
public abstract class sequence_of_java_lang_ObjectHelper
{
  /**
   * Built on the first call to type() and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  private static org.omg.CORBA.ORB _orb ()
  {
    // ORB.init() with no arguments returns the singleton ORB, used here only as a TypeCode
    // factory.
    return org.omg.CORBA.ORB.init ();
  }
  public static java.lang.Object[] extract (org.omg.CORBA.Any any)
  {
    // Only an Any whose type equals the alias TypeCode from type() is accepted.
    if (!any.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read (any.create_input_stream ());
  }
  public static String id ()
  {
    return "IDL:sequence_of_java_lang_Object:1.0";
  }
  public static void insert (org.omg.CORBA.Any any, java.lang.Object[] s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    // Writes the array, then loads the bytes back into the Any tagged with this helper's TypeCode.
    any.read_value (out.create_input_stream (), type ());
  }
  public static java.lang.Object[] read (org.omg.CORBA.portable.InputStream in)
  {
    java.lang.Object[] s;
    int len2 = in.read_long ();
    // A negative count read from the stream makes this allocation throw
    // NegativeArraySizeException.
    s = new java.lang.Object[len2];
    for (int i = 0; i < s.length; ++ i)
      s[i] = (java.lang.Object) ((org.omg.CORBA_2_3.portable.InputStream) in).read_value ();
    return s;
  }
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      // Creates sequence type
      org.omg.CORBA.TypeCode tmp0 = _orb ().create_sequence_tc (0,
    _orb ().create_value_tc (
    "IDL:java/lang/Object:1.0",
    "Object",
    org.omg.CORBA.VM_NONE.value,
    null,
    new org.omg.CORBA.ValueMember[0]));
      // The alias carries id(), which is what extract's type check compares against.
      _type =
      _orb ().create_alias_tc (id (), "sequence_of_java_lang_Object", tmp0);
    }
    return _type;
  }
  public static void write (org.omg.CORBA.portable.OutputStream out, java.lang.Object[] s)
  {
    out.write_long (s.length);
    for (int i = 0; i < s.length; ++ i)
      ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value ((java.io.Serializable) s[i]);
  }
}
