/*
 * VelviMex CORBA agent that serves the PACInterface operations as test endpoints. Each one prints
 * its own name, then returns a fixed or derived value. main registers the agent under
 * "PACInterface" with the ORB, the name server and the interface repository, then blocks its
 * thread for good so requests can keep arriving. As a mobile agent, run moves it to the place
 * "Godel" and resumes it in run1. getRif returns the agent itself, and getRifDrawCORBAAgent looks
 * up another agent by name.
 */
import AgentSystem.CantGoException;
import AgentSystem.PlaceName;

import VelviMex.CORBAAgent;
import VelviMex.VelviMexManager;

public class ProvaAgentCORBA extends CORBAAgent {

	public byte[] Elenca(java.lang.String str){
	System.out.println("Elenca");
	// Bytes come from the platform's default charset.
	return str.getBytes();
}
	/**
	 * Bytes of the string, boxed, with the first slot replaced by "Pippo". An empty string gives a
	 * zero-length array, which is returned as is.
	 */
	public Object[] Elenca_as_Object(java.lang.String str){
	System.out.println("Elenca_as_Object");
	byte []b=str.getBytes();
	Object[] obj=new Object[b.length];
	for(int i=0;i<obj.length;i++)
		obj[i]=new Byte(b[i]);
	if(obj.length>0)
		obj[0]="Pippo";
	return obj;
}
	public String[][] RiceviMatrice(){
	System.out.println("RiceviMatrice");
	String[][] ss=new String[3][3];
	for(int i=0;i<ss.length;i++)
		for(int j=0;j<ss[i].length;j++)
			ss[i][j]=String.valueOf(i+j);
	return ss;
}
	public int Somma(int a,int b){
	System.out.println("Somma");
	return a+b;
}
	public org.omg.CORBA.Any SpedisciAny(org.omg.CORBA.Any any) throws CORBAAgentException{
	System.out.println("SpedisciAny");
	System.out.println("Tipo: "+any.type()+" valore: "+any );
	// Always fails after printing the Any's type and value.
	throw new CORBAAgentException();
}
	public boolean SpedisciCORBAObject(Count count){
	System.out.println("SpedisciCORBAObject");
	// increment runs on the caller's Count object through its reference.
	System.out.println(count.increment());
	return true;
}
	public boolean SpedisciComposta1(Composta1 comp){
	System.out.println("SpedsciComposta1");
	System.out.println(comp.toString() );
	return true;
}
	public boolean SpedisciComposta2(Composta2 comp){
	System.out.println("SpedsciComposta2");
	System.out.println(comp.toString() );
	return true;
}
	public void SpedisciMatrice(java.lang.String[][] ss){
		System.out.println("SpedisciMatrice");
		for(int i=0;i<ss.length;i++)
			for(int j=0;j<ss[i].length;j++)
				System.out.println("Valore: ["+i+"]["+j+"] "+ss[i][j]);

	}
	public void SpedisciVettore(java.lang.String[] str){
		System.out.println("SpedisciVettore");
		for(int i=0;i<str.length;i++)
			System.out.println(str[i]);
	}
	public VelviMex.CORBAObject getRif(){
		System.out.println("getRif");
		return this;
	}
	/**
	 * Looks the agent up by its registered name through VelviMexManager.
	 */
	public VelviMex.CORBAObject getRifDrawCORBAAgent(){
		System.out.println("getRifDrawCORBAAgent");
		return VelviMexManager.getCORBAObject("DrawCORBAAgentInterface");
	}
	public static void main(String[]args){

		String className="PACInterface";

		CORBAAgent cm=new ProvaAgentCORBA();

		// These names go to the interface repository. The list includes SpedisciAny and
		// SpedisciVettore, which PACInterface does not declare.
		String[] name={"SpedisciAny","getRifDrawCORBAAgent","getRif","toString","Somma",
		 "Elenca","Elenca_as_Object","SpedisciCORBAObject","RiceviMatrice","SpedisciComposta1","SpedisciComposta2",
		 "SpedisciMatrice","SpedisciVettore"};



		cm.register_to_ORB(className);
		cm.register_to_NameServer(className);
		cm.register_to_IR(name);
		System.out.println("ProvaAgentCORBA: Sono in attesa di richieste");
		try{
			// A thread joining itself never returns, which keeps the process alive to serve calls.
			Thread.currentThread().join();
		}
		catch(Exception e){
			//tanto non dovrei mai finire nel catch
		}
	}
  /**
   * The argument is ignored.
   */
  public void putArg(Object arg) {
  }
  public void run() {
	//Se posso arrivo su Godel
	try {
	    // Migrates to the place "Godel" and continues in run1 there. If the move is refused, the
	    // trace is printed and the agent stays where it is.
	    go(new PlaceName("Godel"),"run1");
	}
	catch(CantGoException cge) {
	    cge.printStackTrace();
	}
  }
  public void run1(){
  	System.out.println("Sono arrivato su Godel");
  }
  	public String toString(){
		// Also callable remotely by name, so every call prints a line.
		System.out.println("toString");
		return "ProvaAgentCORBA";
	}
}
