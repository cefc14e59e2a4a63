package MDR.activity;

import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.PlaceID;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * La classe realizza l'insieme dei piani da seguire per eseguire il join.
 */
public class JoinPlan extends AbstractPlan implements java.io.Serializable, java.lang.Runnable ,ResponseReceiver{
    Plan left;
    Plan right;
    String join;
    Integer resultCost;
    PlaceID loc;
    ObjectID interf;
    /**
     * Elenco dei join collegati in ingresso
     */	
    ArrayList fromJoinsList;
    /**
     * Elenco dei join collegati in uscita
     */	
    ArrayList toJoinsList;

    public JoinPlan(Plan left, Plan right, String join) {
	super();
	/**
	 * settaggio iniziale.
	 */
	this.left=left;
	this.right=right;
	this.join=join;
	fromJoinsList=new ArrayList(5);
	toJoinsList=new ArrayList(5);
	/**
	 * il join da cui si riceve dati è pari al join al quale sono correlati
	 * i due piani da cui si riceve i dati. In questo join si
	 * riceve dati dai join da cui la SX e la DX riceve le sue informazioni e si
	 * invia dati ai join ai quali la SX e la DX inviano dati.
	 */
	Iterator it=left.getFromJoins();
	String j;
	while (it.hasNext() ) {
	    j=(String) it.next();
	    if (j.equals(join) == false)
		fromJoinsList.add(j);
	}
	it=left.getToJoins();
	while (it.hasNext() ) {
	    j=(String) it.next();
	    if (j.equals(join) == false)
		toJoinsList.add(j);
	}
	it=right.getFromJoins();
	while (it.hasNext() ) {
	    j=(String) it.next();
	    if (j.equals(join) == false)
		fromJoinsList.add(j);
	}
	it=right.getToJoins();
	while (it.hasNext() ) {
	    j=(String) it.next();
	    if (j.equals(join) == false)
		toJoinsList.add(j);
	}
	
    }

	/**
	 * Avvia la valutazione del piano in un nuovo thread, se non
	 * e' gia' stata eseguita.
	 */
	public synchronized semaforo doPlan() {
		// A null from super means the plan has not finished, so an evaluation thread is started.
		semaforo s=super.doPlan();
		if (s != null)
			return s;
		(new Thread(this)).start();
		return getSemaforo();
	}
	
	public Iterator getFromJoins() {
	    return fromJoinsList.iterator();
	}
	
	/**
	 * Riceve il risultato parziale del join dall'agente.
	 */
	public synchronized void getResponse(Message r) {
	    // finished runs for every reply. It releases callers waiting on the semaforo even when no
	    // PartialResult arrived.
	    Object result=r.message;
	    if ((result instanceof GenericResult)) {
			GenericResult g=(GenericResult) result;
			if (g.getObject() instanceof PartialResult) {
			    PartialResult part= (PartialResult) g.getObject()  ;
			    resultCost=new Integer(part.getResultCost())   ;
			    loc=part.getResultLocation();
			    interf=part.getResultInterface();
			}
			else
			    setError("Errore di esecuzione del join");
	    }
	    finished();
	}
	
	public synchronized Integer getResultCost() {
	    return resultCost;
	}
	
	public synchronized ObjectID getResultInterface() {
	    return interf;
	}
	
	public synchronized PlaceID getResultLocation() {
	    return loc;
	}
	
	public Iterator getToJoins() {
	    return toJoinsList.iterator();
	}

	public void init() {
		super.init();
		left.init();
		right.init();
	}
	
	public void quit() {
		// super.quit skips removal for a failed join, but each subplan is still quit.
		super.quit();
		left.quit();
		right.quit();
	}

/**
 * Valuta i due sottopiani e, se non ci sono errori, richiede il join.
 */
public void run() {
    semaforo leftDone, rightDone;
	// Both sides are started before either is awaited, so they are evaluated concurrently.
	leftDone=left.doPlan();
	rightDone= right.doPlan();
	leftDone.unset();
	rightDone.unset();
	// On error, doJoin is not called and the plan ends here. Otherwise it ends when the agent's
	// reply reaches getResponse.
	if ((left.isError() || right.isError())) {
			setError("Errore di esecuzione del join");
			finished();
			
	}
	else 
	    controller.doJoin(left,right,join,this);
	
	
}

public String toString() {
	StringBuffer s= new StringBuffer();
	s.append("Eseguo il join tra: \n");
	s.append(left.toString());
	s.append(right.toString());
	s.append("Sulla condizione: " + join + "\n");
	return s.toString();
}
}
