/*
 * Streamable holder for a byte[] that reads, writes and reports its type through
 * sequence_of_octetHelper; the no-argument constructor leaves value null.
 */
package ObnoLix;

public final class sequence_of_octetHolder implements org.omg.CORBA.portable.Streamable
{
    public byte[] value;
    
    public sequence_of_octetHolder()
    {
    }
    public sequence_of_octetHolder(byte[] octets)
    {
        value = octets;
    }
    public void _read(org.omg.CORBA.portable.InputStream __in)
    {
        value = sequence_of_octetHelper.read(__in);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return sequence_of_octetHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream __out)
    {
        sequence_of_octetHelper.write(__out, value);
    }
}
