package VelviMex;

/**
 * Wraps a reference obtained elsewhere; every call goes through VelviMexManager.call with
 * that reference.
 */
class CORBAObjectImpl implements CORBAObject {

    private org.omg.CORBA.Object oggetto;
    
    public CORBAObjectImpl(org.omg.CORBA.Object tmp)
    {
        oggetto=tmp;
    }
    
    public Object call(String operazione,Object[] parametri) throws Exception
    {
        return VelviMexManager.call(oggetto,operazione,parametri);
    }
    
    public org.omg.CORBA.Object getObject() {
            return oggetto;
    }

}
