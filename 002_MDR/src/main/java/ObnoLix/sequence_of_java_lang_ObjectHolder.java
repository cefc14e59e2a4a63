/*
 * Streamable holder for an Object[] whose _read, _write and _type delegate to
 * sequence_of_java_lang_ObjectHelper, so the array travels as a sequence of values; value is null
 * until it is set or read.
 */
package ObnoLix;

public final class sequence_of_java_lang_ObjectHolder implements org.omg.CORBA.portable.Streamable
{
    public Object value[];
    
    public sequence_of_java_lang_ObjectHolder()
    {
    }
    public sequence_of_java_lang_ObjectHolder(Object value[])
    {
        this.value = value;
    }
    public void _read(org.omg.CORBA.portable.InputStream __in)
    {
        value = sequence_of_java_lang_ObjectHelper.read(__in);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return sequence_of_java_lang_ObjectHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream __out)
    {
        sequence_of_java_lang_ObjectHelper.write(__out, value);
    }
}
