/**
 * Adapts a PACInterfaceOperations object to the PACInterface skeleton. The dispatch inherited from
 * _PACInterfaceImplBase calls these methods, and each one forwards its arguments unchanged to the
 * delegate and returns the delegate's result.
 */
public class _tie_PACInterface extends _PACInterfaceImplBase {

	private PACInterfaceOperations _delegate;

	public _tie_PACInterface(PACInterfaceOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * Passes remoteID to the skeleton's constructor and keeps the delegate just as the
	 * one-argument form does.
	 */
	public _tie_PACInterface(PACInterfaceOperations delegate, String remoteID) {
		super(remoteID);
		_delegate = delegate;
	}

	public PACInterfaceOperations _delegate() { return _delegate; }

	public byte[] Elenca(String obiettivo)
	{
		return _delegate.Elenca(obiettivo);
	}

	public java.lang.Object[] Elenca_as_Object(String pattern)
	{
		return _delegate.Elenca_as_Object(pattern);
	}

	public String[][] RiceviMatrice()
	{
		return _delegate.RiceviMatrice();
	}

	public int Somma(int x, int y)
	{
		return _delegate.Somma(x, y);
	}

	public boolean SpedisciCORBAObject(Count c)
	{
		return _delegate.SpedisciCORBAObject(c);
	}

	public boolean SpedisciComposta1(Composta1 c)
	{
		return _delegate.SpedisciComposta1(c);
	}

	public boolean SpedisciComposta2(Composta2 c)
	{
		return _delegate.SpedisciComposta2(c);
	}

	public void SpedisciMatrice(String[][] matrice)
	{
		_delegate.SpedisciMatrice(matrice);
	}

	public org.omg.CORBA.Object getRif()
	{
		return _delegate.getRif();
	}

	public org.omg.CORBA.Object getRifDrawCORBAAgent()
	{
		return _delegate.getRifDrawCORBAAgent();
	}

	/**
	 * Forwards toString, so the remote toString operation returns the delegate's text rather than
	 * this wrapper's.
	 */
	public String toString()
	{
		return _delegate.toString();
	}

}
