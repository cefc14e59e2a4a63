/**
 * Holder for Object[] that reads, writes and reports its type by delegating to
 * sequence_of_java_lang_ObjectHelper; the no-argument constructor leaves value null.
 */
public final class sequence_of_java_lang_ObjectHolder implements org.omg.CORBA.portable.Streamable
{
  public java.lang.Object[] value;

  public sequence_of_java_lang_ObjectHolder ()
  {
  }
  public sequence_of_java_lang_ObjectHolder (java.lang.Object[] initialValue)
  {
    value = initialValue;
  }
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = sequence_of_java_lang_ObjectHelper.read (i);
  }
  public org.omg.CORBA.TypeCode _type ()
  {
    return sequence_of_java_lang_ObjectHelper.type ();
  }
  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    sequence_of_java_lang_ObjectHelper.write (o, value);
  }
}
