/*
 * Streamable holder for a String[] passed as an out or inout parameter; every operation delegates
 * to sequence_of_stringHelper, and value is null until it is assigned or read.
 */
package ObnoLix;

public final class sequence_of_stringHolder implements org.omg.CORBA.portable.Streamable
{
    public String[] value;
    
    public sequence_of_stringHolder()
    {
    }
    public sequence_of_stringHolder(String[] strings)
    {
        value = strings;
    }
    public void _read(org.omg.CORBA.portable.InputStream __in)
    {
        value = sequence_of_stringHelper.read(__in);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return sequence_of_stringHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream __out)
    {
        sequence_of_stringHelper.write(__out, value);
    }
}
