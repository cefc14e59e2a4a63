/*
 * Marshals byte arrays as an aliased CORBA sequence of octets: a long count followed by the raw
 * bytes, moved in one bulk call each way. type() builds and caches the alias TypeCode, and insert
 * and extract move values into and out of an Any through write and read.
 */
package ObnoLix;

abstract public class sequence_of_octetHelper
{
    private static org.omg.CORBA.TypeCode _type;
    
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static byte[] extract(org.omg.CORBA.Any a)
    {
        // TypeCode.equal also compares the alias, so an Any typed as a plain octet sequence is
        // rejected with BAD_TYPECODE.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
            
        return read(a.create_input_stream());
    }
    
    public static String id()
    {
        return "IDL:sequence_of_octet:1.0";
    }
    
    public static void insert(org.omg.CORBA.Any a, byte[] octets)
    {
        org.omg.CORBA.portable.OutputStream __out = a.create_output_stream();
        write(__out, octets);
        a.read_value(__out.create_input_stream(), type());
    }
    
    public static byte[] read(org.omg.CORBA.portable.InputStream __in)
    {
        int __length = __in.read_long();
        byte[] octets = new byte[__length];
        // Reads exactly __length bytes; for a count of 3 the array is filled at indices 0 to 2.
        __in.read_octet_array(octets, 0, __length);
        
        return octets;
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode __memType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
            _type = _orb().create_sequence_tc(0, __memType);
            _type = _orb().create_alias_tc(sequence_of_octetHelper.id(), "sequence_of_octet", _type);
        }
        
        return _type;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream __out, byte[] octets)
    {
        __out.write_long(octets.length);
        __out.write_octet_array(octets, 0, octets.length);
    }
}
