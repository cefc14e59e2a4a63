/**
 * CORBA view of the remote agent, with the operations of PACInterfaceOperations, among them the
 * two getters that return object references.
 */
public interface PACInterface extends org.omg.CORBA.Object {
    public abstract byte[] Elenca(String s);

    public abstract Object[] Elenca_as_Object(String s);

    public abstract String[][] RiceviMatrice();

    public abstract int Somma(int i, int j);

    public abstract boolean SpedisciCORBAObject(Count count);

    public abstract boolean SpedisciComposta1(Composta1 composta1);

    public abstract boolean SpedisciComposta2(Composta2 composta2);

    public abstract void SpedisciMatrice(String as[][]);

    public abstract org.omg.CORBA.Object getRif();

    public abstract org.omg.CORBA.Object getRifDrawCORBAAgent();

    public abstract String toString();
}
