/*
 * Starts the ORB, then publishes two CORBA agents, a ProvaAgentCORBA under "PACInterface" and a
 * DrawCORBAAgent under "DrawCORBAAgentInterface". Each agent is registered with the ORB, the name
 * server and the IR, along with its own list of operation names.
 */
import AgentSystem.OrbManager;

import VelviMex.CORBAAgent;

public class Server {
	
	public static void main(String args[]){
		
		CORBAAgent ca;
		String nomeServizio;

		OrbManager.init();

		nomeServizio = "PACInterface";
		ca = new ProvaAgentCORBA();
		String[] firme = {"SpedisciAny",
				"getRifDrawCORBAAgent",
				"getRif",
				"toString",
				"Somma",
				"Elenca",
				"Elenca_as_Object", 
				"SpedisciCORBAObject", 
				"RiceviMatrice",
				"SpedisciComposta1",
				"SpedisciComposta2", 
				"SpedisciMatrice",
				"SpedisciVettore"
		};
		ca.register_to_ORB(nomeServizio);
		ca.register_to_NameServer(nomeServizio);
		ca.register_to_IR(firme);
		System.out.println("ProvaAgentCORBA: Sono in attesa di richieste");
		
		nomeServizio = "DrawCORBAAgentInterface";
		ca = new DrawCORBAAgent();
			String[] firme1 = {"Punto",
							"Linea"
		};
		ca.register_to_ORB(nomeServizio);
		ca.register_to_NameServer(nomeServizio);
		ca.register_to_IR(firme1);
		System.out.println("DrawCORBAAgent: Sono in attesa di richieste");
		
		
		try{
			// A thread joining itself waits for a thread that can never end, so main blocks
			// forever and the registered agents keep serving.
			Thread.currentThread().join();
		}catch(Exception e){}
	}
};
