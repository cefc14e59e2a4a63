/**
 * Operations of PACInterface.
 */
public interface PACInterfaceOperations {
    public abstract byte[] Elenca(String s);

    public abstract Object[] Elenca_as_Object(String s);

    public abstract String[][] RiceviMatrice();

    public abstract int Somma(int i, int j);

    /**
     * Count is a CORBA object, so the implementation receives a reference it can invoke back.
     */
    public abstract boolean SpedisciCORBAObject(Count count);

    public abstract boolean SpedisciComposta1(Composta1 composta1);

    public abstract boolean SpedisciComposta2(Composta2 composta2);

    public abstract void SpedisciMatrice(String as[][]);

    /**
     * Both getters return an untyped CORBA reference that the caller must cast or narrow itself.
     */
    public abstract org.omg.CORBA.Object getRif();

    public abstract org.omg.CORBA.Object getRifDrawCORBAAgent();

    public abstract String toString();
}
