/*
 * Marshals String[] values as an aliased CORBA sequence of unbounded strings: write sends the
 * element count as a long and then each string, and read consumes them in that order.
 * sequence_of_PACInterface_sequence_of_stringHelper reuses read and write for each inner array, so
 * any change to this wire layout changes that type too.
 */
package ObnoLix;

abstract public class sequence_of_stringHelper
{
    private static org.omg.CORBA.TypeCode _type;
    
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static String[] extract(org.omg.CORBA.Any a)
    {
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
            
        return read(a.create_input_stream());
    }
    
    public static String id()
    {
        return "IDL:sequence_of_string:1.0";
    }
    
    public static void insert(org.omg.CORBA.Any a, String[] strings)
    {
        // The value is written into a scratch stream and then loaded into the Any with this
        // helper's TypeCode, so the Any carries the alias name and ID.
        org.omg.CORBA.portable.OutputStream __out = a.create_output_stream();
        write(__out, strings);
        a.read_value(__out.create_input_stream(), type());
    }
    
    public static String[] read(org.omg.CORBA.portable.InputStream __in)
    {
        // Example: a count of 2 followed by "x" and "y" yields {"x","y"}.
        int __length = __in.read_long();
        String[] strings = new String[__length];
        
        for(int __index = 0; __index < __length; __index++)
        {
            strings[__index] = __in.read_string();
        }
        
        return strings;
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode __memType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            _type = _orb().create_sequence_tc(0, __memType);
            _type = _orb().create_alias_tc(sequence_of_stringHelper.id(), "sequence_of_string", _type);
        }
        
        return _type;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream __out, String[] strings)
    {
        __out.write_long(strings.length);
        
        for(int __index = 0; __index < strings.length; __index++)
        {
            __out.write_string(strings[__index]);
        }
    }
}
