/*
 * Dynamic skeleton servant that reports one repository id and passes every incoming ServerRequest
 * to its delegate's invoke, so operation dispatch lives entirely in the delegate.
 */
package VelviMex;

public class _tie_Dynamic extends org.omg.CORBA.DynamicImplementation {

    private DynamicOperations _delegato;
    private String _id;

    public _tie_Dynamic(DynamicOperations delegato, String id) {
        _id = id;
        _delegato = delegato;
    }

    public _tie_Dynamic(DynamicOperations delegato, String firstline, String id) {

        _id = id;
        _delegato = delegato;
    }

    /** The repository id the servant is served under. */
    public String[] _ids() {
        return new String[] {_id};
    }

    public void invoke(org.omg.CORBA.ServerRequest r) {
        _delegato.invoke(r);
    }
}
