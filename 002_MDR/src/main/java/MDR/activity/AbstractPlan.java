package MDR.activity;

import MDR.utils.ObjectID;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.Iterator;

/**
 * 
 * La classe realizza le operazioni di sincronizzazione dei piani.
 */

public abstract class AbstractPlan implements Plan, java.io.Serializable{
    boolean alreadyDone=false;
    semaforo toFather=new semaforo();

    String error=null;
    AgentID agent;
    Ticket ticket;
    /**
     * Shared by every plan. setController must run before quit or a JoinPlan evaluation, or the
     * call on controller throws NullPointerException.
     */
    protected static ActivityController controller=null;


    /**
     * Esegue il piano. 
     */
    public synchronized semaforo doPlan(){
	// Null means the plan has not finished and the subclass must start the evaluation. After
	// finished, every call returns the same semaforo.
	if (alreadyDone)
	    return toFather;
	return (semaforo) null;

    }


    /**
     * Termina il piano.
     */
    protected synchronized void finished(){
	// alreadyDone is set before the semaforo is released, so a caller woken here cannot start the
	// evaluation again.
	alreadyDone=true;
	toFather.set();

    }
    /**
     * restituisce il nome dell'agente master remoto per l'esecuzione del piano
     */
    public AgentID getAgent(){
	return agent;
    }
    /**
     * restituisce la descrizione dell'errore avvenuto nell'esecuzione del piano
     */
    public synchronized String getError(){
	return error;
    }



    /**
     * restituisce la lista dei join da cui ricevere dati
     */
    
    public abstract Iterator getFromJoins();

    /**
     * restituisce il costo del piano
     */
    public abstract Integer getResultCost();



    /**
     * restituisce la interfaccia sulla quale sono disponibili i
     * dati.
     */
    public abstract ObjectID getResultInterface();

    /**
     * restituisce il luogo sul quale sono disponibili i dati.
     */
    public abstract PlaceID getResultLocation();


    /**
     * restituisce il semaforo che la classe mette in stato di true al
     * termine della valutazione del piano
     */

    protected synchronized semaforo getSemaforo(){
	return toFather;
    }
    /**
     * restituisce il ticket necessario per ottenere il risultato
     * dall'agente
     */
    public Ticket getTicket(){
	return ticket;
    }
    /**
     * restituisce la lista dei join a cui inviare dati.
     */
    public abstract Iterator getToJoins();


	

	
    /**
     * Inizializza il piano per essere usato in una nuova
     * valutazione.
     * Il metodo può essere sovrascritto nelle sottoclassi, ma lo deve essere anche quest'ultimo
     */
    public void init(){
	// After init the next doPlan returns null again, so the plan is evaluated anew.
	alreadyDone=false;
    }
	
    /**
     * restituisce true se e solo se c'è stato un errore nella
     * valutazione del piano
     */
    public synchronized boolean isError(){
	return error!=null;
    }

    /**
     * Libera le risorse utilizzate dall'agente, solo se non si e'
     * verificato un errore nella valutazione
     */
    public void quit(){
	// A failed plan leaves its agent result in place. Removal happens only on success.
	if (!isError())
	    controller.removeResult(getAgent(),getTicket());
    }


    /**
     * memorizza il nome dell'agente master che esegue il piano
     */
    public void setAgent(AgentID a){
	agent=a;
    }

    /**
     * attiva il controller di questa classe
     */

    public static void setController(ActivityController cont){
	controller=cont;
    }

    /**
     * setting dell'errore avvenuto durante la valutazione del piano
     */
    protected synchronized void setError(String err){
	error=err;
    }
    /**
     * memorizza il ticket di identificazione del risultato del piano
     */
    public void setTicket(Ticket t){
        ticket=t;
    }


}
