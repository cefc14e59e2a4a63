package VelviMex;

/**
 * Servant whose only state is its delegate; each incoming request is handed to it unchanged.
 */
public class _tie_Dynamic extends org.omg.CORBA.DynamicImplementation {

    private DynamicOperations _delegato;

    public _tie_Dynamic(DynamicOperations delegato, String id) {
        // The casts select the two-String constructor when passing null for the first line.
        super((java.lang.String) null, (java.lang.String) id);
        _delegato = delegato;
    }

    public _tie_Dynamic(DynamicOperations delegato, String firstline, String id) {

        super(firstline, id);
        _delegato = delegato;
    }

    public void invoke(org.omg.CORBA.ServerRequest r) {
        _delegato.invoke(r);
    }
}
