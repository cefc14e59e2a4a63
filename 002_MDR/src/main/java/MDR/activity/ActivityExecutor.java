/*
 * A thread that refreshes one query. run takes the plan from the query state set through
 * setQueryState. It builds a new plan with the planner when the current one is obsolete, or calls
 * init on it otherwise. It then waits on the plan's semaphore until evaluation ends. On success it
 * sends the master agent a "getresult" control command and blocks until getResponse gets a
 * GenericResult. The final value, or an ActivityException on failure, is stored on the query
 * state, so setQueryState must be called before start.
 */
package MDR.activity;

import MDR.datamodel.DataModelInstance;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.MailController;
import MDR.utils.ResponseReceiver;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.AgentID;

/**
 * 
 * La classe realizza l'esecutor delle attivita'.
 */
public class ActivityExecutor extends java.lang.Thread implements ResponseReceiver {

    
    QueryState queryState;
    MasterPlanner planner;
    ActivityController controller;
    semaforo resultDone;
    Object result;

public ActivityExecutor(MasterPlanner p, ActivityController obj) {
    super();
   
    
    planner=p;
    controller=obj;
    queryState=null;
    
}

/**
 * The copy shares planner and controller but has no query state, so it needs setQueryState before
 * it runs.
 */
public Object clone() {
    return new ActivityExecutor(planner,controller);
}


	/**
	 * Riceve il risultato inviato dall'agente e sblocca l'attesa.
	 */
	public void getResponse(Message msg) {
	    // Other message types do not release resultDone.
	    if ((msg.message instanceof GenericResult)) {
		GenericResult g=(GenericResult) msg.message;
		result=g.getObject();
		resultDone.set();
	    }
	    
	    
	}

    void retrieveResult(AgentID agent,Ticket t) {
	if (agent!=null) {	
	    // A new semaphore is made before sending, so a reply that arrives before unset still finds
	    // it set.
	    resultDone=new semaforo();
	    GenericCommand cmd=new ControlCommand("getresult");
	    cmd.setTicket(t);
	    System.out.println("Invio messaggio di richiesta del risultato");
	    ((MailController) controller).sendMessage(cmd,agent,this);
	    System.out.println("Aspetto risultato dall'agente");
	    // Blocks until getResponse calls set.
	    resultDone.unset();
	    System.out.println("Risultato arrivato dall'agente");
	    // A data-model instance is passed through WhereExecutor with the query, and its output
	    // replaces the result.
	    if (result instanceof DataModelInstance) {
		WhereExecutor we=new WhereExecutor((DataModelInstance)result,queryState.getQuery());
		result=we.execute();
	    }
	    queryState.setResult(result); 
	}
	else
	    queryState.setResult(new ActivityException("Impossibile recuperare il risultato"));
    }

public void run(){ 
    System.out.println("ActivityExecutor: aggiorno una query");
    Plan p=queryState.getPlan();
    // Set only when the plan was just created, so a reused plan that fails is rebuilt and retried
    // once, while a freshly built one that fails is reported at once.
    boolean ok=false;
    if ( queryState.planIsObsolete() ) {
	System.out.println("ActivityExecutor: Non esiste il piano");
	try { 
	    p=planner.createPlan(queryState.getQuery());
	    System.out.println("ActivityExecutor: Piano creato");
	    queryState.setPlan(p);
	    ok=true;

	}
	catch (PlannerException e) {
	    System.out.println("ActivityExecutor: PlannerException " + e.getMessage() );
	    queryState.setResult(new ActivityException(e.getMessage()));
	    return;
	}
    }
    else
	p.init();
    System.out.println("ActivityExecutor. Il piano è:\n" + p);
    // valutazione del piano.
    semaforo semaTemp= p.doPlan();
    // Waits for the plan to call finished.
    semaTemp.unset();
    if (p.isError()) {
	p.quit();
	if (!ok) {
	    try {
		p=planner.createPlan(queryState.getQuery());
		queryState.setPlan(p);
	    }
	    catch(PlannerException e) {
		queryState.setResult(new ActivityException(e.getMessage() ) );
		return;
	    }
	    p.doPlan().unset();
	    
	    if (p.isError()) {
		queryState.setResult(new ActivityException(p.getError()));
	    } else
		retrieveResult(p.getAgent(),p.getTicket());
	    
	    p.quit();
	}
	else
	    queryState.setResult(new ActivityException(p.getError()));
    }

    else {
	System.out.println("Prendo il risultato");
	retrieveResult(p.getAgent(),p.getTicket());
	p.quit();
    }
    
}

	public void setQueryState(QueryState q) { 
	    queryState=q;
	}
}
