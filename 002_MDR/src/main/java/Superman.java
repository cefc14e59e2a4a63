import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
* 	rappresenta i dati utente dell'agente, eta e peso
**/
public final class Superman {

	/**
	 * SupermanHelper sends both fields as IDL long, 32 bits each.
	 */
	public int eta;
	public int peso;
	
	public Superman(){}
	//in un'applicazione reale questi attributi sarebbero
	//private con i metodi get e set
	public Superman(int eta, int peso) {
		this.eta = eta;
		this.peso = peso;
	}
	
	/**
	 * The struct is put in an Any so the ORB formats its fields.
	 */
	public String toString() {
		Any any = ORB.init().create_any();
		SupermanHelper.insert(any,this);
		return any.toString();
	}
}
