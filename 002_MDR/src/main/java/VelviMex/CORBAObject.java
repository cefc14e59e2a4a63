/*
 * Lets callers invoke an operation by name and get the underlying CORBA reference.
 */
package VelviMex;

public interface CORBAObject extends java.io.Serializable { 

    public Object call(String operazione,Object[] parametri) throws Exception;
    public org.omg.CORBA.Object getObject();
}
