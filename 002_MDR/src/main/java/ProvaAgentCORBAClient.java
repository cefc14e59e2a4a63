/*
 * Test client that calls each operation of the agent registered as "PACInterface" through a
 * VelviMex proxy, passing arguments as Object arrays. It prints every result between dashed
 * separators. The order is: Somma, both composite structs, a Count callback, a vector, a matrix,
 * Elenca, RiceviMatrice, then getRif and toString through the returned reference. After those come
 * getRifDrawCORBAAgent followed by Punto on that agent, and last SpedisciAny with a long inside an
 * Any. The first exception skips all remaining calls. run and putArg do nothing.
 */
import VelviMex.VelviMexManager;
import VelviMex.CORBAObject;

public class ProvaAgentCORBAClient {
	
	public ProvaAgentCORBAClient(){
	}
	
	public void inizia() {
		try {
			// a full ORB: the singleton ORB.init() gives cannot serve the Count object sent below
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init((String[])null, null);
			String className="PACInterface";
			new ProvaAgentCORBA();
			// The proxy is found by the name the agent registered under.
			CORBAObject PACAgent=VelviMexManager.getCORBAObject(className);
															
			Integer pippo1=new Integer(18),pippo2=new Integer(2);
			Object []o=new Object[2];
			Object ptr;
			o[0]=pippo1;
			o[1]=pippo2;
			Object result;
			// The boxed Integers 18 and 2 are sent; ProvaAgentCORBA's Somma returns their sum, 20.
			result=PACAgent.call("Somma",o);
			System.out.println("Risultato: "+result);
			System.out.println("---------------------------------------");
			o=new Object[1];
			Composta1 comp1=new Composta1();
			o[0]=comp1;
			result=PACAgent.call("SpedisciComposta1",o);
			System.out.println("Risultato: "+result);
			System.out.println("---------------------------------------");
			o=new Object[1];
			Composta2 comp2=new Composta2();
			o[0]=comp2;
			result=PACAgent.call("SpedisciComposta2",o);
			System.out.println("Risultato: "+result);
			System.out.println("---------------------------------------");
			CountImpl count=new CountImpl();
			// The servant must be connected to the ORB before its reference is sent, so the agent
			// can call increment back on it.
			orb.connect(count);										
			o=new Object[1];
			o[0]=count;
			result=PACAgent.call("SpedisciCORBAObject",o);
			System.out.println("Risultato: "+result);								
			System.out.println("---------------------------------------");
			o=new Object[1];
			String []ss=new String[3];
			for(int i=0;i<ss.length;i++)
				ss[i]=String.valueOf(i);
			o[0]=ss;
			result=PACAgent.call("SpedisciVettore",o);															
			System.out.println("Risultato: "+result);
			System.out.println("---------------------------------------");
			o=new Object[1];
			String[][] sss=new String[3][3];
			for(int i=0;i<sss.length;i++)
				for(int j=0;j<sss[i].length;j++)
					sss[i][j]=String.valueOf(i+j);
			o[0]=sss;
			result=PACAgent.call("SpedisciMatrice",o);
			System.out.println("Risultato: "+result);
			System.out.println("---------------------------------------");
			o=new Object[1];
			o[0]=new String("pippo");
			// The result must come back as a byte array, or the cast throws and the remaining
			// calls are skipped.
			byte[]b=(byte[])PACAgent.call("Elenca",o);
			System.out.println(b.getClass());
			for(int i=0;i<b.length;i++)
				System.out.println(b[i]);
			System.out.println("---------------------------------------");
			
			// No arguments are passed as an empty array; the matrix is printed only if it is not
			// null.
			String[][] s=(String[][])PACAgent.call("RiceviMatrice",new Object[]{});
			if(s!=null)
				for(int i=0;i<s.length;i++)
					for(int j=0;j<s[i].length;j++)
						System.out.println(s[i][j]);
						
			System.out.println("---------------------------------------");
			// Operations without parameters are called here with null in place of an argument
			// array.
			CORBAObject ampl=(CORBAObject)PACAgent.call("getRif",null);
			//uso l'amplificatore
			System.out.println(ampl.call("toString",null));
			System.out.println("---------------------------------------");
			ptr=PACAgent.call("getRifDrawCORBAAgent",null);
			System.out.println(ptr);
			// The draw agent's Punto receives 12 and 25 as boxed Integers.
			Object[] aux=new Object[2];
			aux[0]=new Integer(12);
			aux[1]=new Integer(25);
			((CORBAObject)ptr).call("Punto",aux);
			System.out.println("---------------------------------------");
			o=new Object[1];
			// ProvaAgentCORBA's SpedisciAny prints the Any and always throws CORBAAgentException.
			org.omg.CORBA.Any a=orb.create_any();
			a.insert_long(127);
			o[0]=a;
			result=PACAgent.call("SpedisciAny",o);
			System.out.println(result);
			System.out.println("---------------------------------------");
		}
		catch (Exception e) {
			// Only the exception's class is printed, with no message or stack trace.
			System.out.println("Sollevata una eccezione di tipo "+e.getClass());
		}

	}
	public static void main(String args[]) {
		(new ProvaAgentCORBAClient()).inizia();
	}
	public void run(){
	}
  public void putArg(Object ag){
  }

}
