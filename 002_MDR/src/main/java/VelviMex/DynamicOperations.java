/*
 * Receives each dynamic skeleton request that a _tie_Dynamic forwards to it.
 */
package VelviMex;

interface DynamicOperations extends java.io.Serializable {

    public abstract void invoke(org.omg.CORBA.ServerRequest r);
}
