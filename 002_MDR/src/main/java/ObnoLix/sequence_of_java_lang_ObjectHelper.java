/*
 * Marshals Java object arrays as a CORBA sequence of valuetypes: a long count, then each element
 * through the CORBA 2.3 value read or write call. type() builds and caches an alias over an
 * unbounded sequence of a member-less value TypeCode with repository ID IDL:java/lang/Object:1.0.
 * insert and extract move Any values through write and read.
 */
package ObnoLix;

abstract public class sequence_of_java_lang_ObjectHelper
{
    private static org.omg.CORBA.TypeCode _type;
    
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static Object[] extract(org.omg.CORBA.Any a)
    {
        // TypeCode.equal also compares the alias, so an Any typed as a plain value sequence is
        // rejected with BAD_TYPECODE.
        if(!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
            
        return read(a.create_input_stream());
    }
    
    public static String id()
    {
        return "IDL:sequence_of_java_lang_Object:1.0";
    }
    
    public static void insert(org.omg.CORBA.Any a, Object[] value)
    {
        org.omg.CORBA.portable.OutputStream __out = a.create_output_stream();
        write(__out, value);
        a.read_value(__out.create_input_stream(), type());
    }
    
    public static Object[] read(org.omg.CORBA.portable.InputStream __in)
    {
        int __length = __in.read_long();
        Object[] value = new Object[__length];
        
        for(int __index = 0; __index < __length; __index++)
        {
            // The stream must be an org.omg.CORBA_2_3.portable.InputStream, or this cast throws
            // ClassCastException.
            value[__index] = (java.lang.Object)((org.omg.CORBA_2_3.portable.InputStream)__in).read_value();
        }
        
        return value;
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode __memType = _orb().create_value_tc("IDL:java/lang/Object:1.0", "Object", org.omg.CORBA.VM_NONE.value, null, new org.omg.CORBA.ValueMember[0]);
            _type = _orb().create_sequence_tc(0, __memType);
            _type = _orb().create_alias_tc(sequence_of_java_lang_ObjectHelper.id(), "sequence_of_java_lang_Object", _type);
        }
        
        return _type;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream __out, Object[] value)
    {
        // Each element is later cast to java.io.Serializable for write_value, so a
        // non-serializable element throws ClassCastException after this count has already been
        // written.
        __out.write_long(value.length);
        
        for(int __index = 0; __index < value.length; __index++)
        {
            ((org.omg.CORBA_2_3.portable.OutputStream)__out).write_value((java.io.Serializable)value[__index]);
        }
    }
}
