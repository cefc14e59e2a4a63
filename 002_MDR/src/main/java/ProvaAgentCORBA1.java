 /**
  * Package-private CORBA interface that declares the PACInterface operations except getRif and
  * getRifDrawCORBAAgent.
  */
 interface ProvaAgentCORBA1 extends org.omg.CORBA.Object {
 	
 	byte[] Elenca(java.lang.String str);
	Object[] Elenca_as_Object(java.lang.String str);
	String[][] RiceviMatrice();
	int Somma(int a,int b);
	boolean SpedisciCORBAObject(Count count);
	boolean SpedisciComposta1(Composta1 comp);
	boolean SpedisciComposta2(Composta2 comp);
	void SpedisciMatrice(java.lang.String[][] ss);
	public String toString();
}
