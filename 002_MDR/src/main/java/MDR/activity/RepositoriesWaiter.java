package MDR.activity;

import MDR.datamodel.DataModel;
import MDR.utils.GenericCommand;
import MDR.utils.GenericResult;
import MDR.utils.ResponseReceiver;
import MDR.utils.TimeoutException;

import SOMA.agent.Message;

import java.util.HashMap;

/**
 * Classe che si occupa di ricevere ogni aggiornamento sui repositories
 * disponibili e sui modello dati registrati per ogni resource.
 * <BR>Per ogni messaggio con un additional object, viene impostato le modifiche
 * @see MasterPlanner
 * @see ResourceManager
 */
class RepositoriesWaiter implements ResponseReceiver {
  MasterPlanner planner;

  public RepositoriesWaiter(MasterPlanner p){
    planner=p;
  }

  public void getResponse(Message msg) {
    //Estraggo l'additional object dal messaggio
    if (msg.message instanceof GenericResult){
      GenericResult gr=(GenericResult)msg.message;
      System.out.println(new StringBuffer("RepositoriesWaiter: risultato arrivato: ").append(gr).toString());
      // The result is read as a GenericCommand for its ticket; replies matching neither the
      // repository nor the model ticket are ignored. A timeout clears the repositories.
      if (((GenericCommand)gr).getTicket().equals(planner.getRepTicket())) {
        if (gr.getObject() instanceof TimeoutException) planner.setRepositories(null);
        else planner.setRepositories((HashMap)gr.getObject());
      }
      else if (((GenericCommand)gr).getTicket().equals(planner.getModelTicket())) {
        // Any model reply that is not an array, a timeout included, clears the model.
        if (gr.getObject() instanceof Object[]){
          //Il primo elemento è il modello dati
          Object[] obj=(Object[])gr.getObject();
          planner.setModel((DataModel)obj[0]);
        }
        else planner.setModel(null);
       }
    }
  }
}
