package MDR.activity;

import MDR.language.LanguageCommand;
import MDR.utils.MailController;
import MDR.utils.Ticket;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.ArrayList;

/**
 * 
 * Definisce le funzionalità di base di un
 * controller di esecuzione dei piani.
 */
public interface ActivityController extends MailController { 
    /**
     *
     * Esegue il join tra i piani left e right. il nome
     * dell'attributo da comparare viene specificato dal terzo
     * parametro
     */
    public void doJoin(MDR.activity.Plan left,MDR.activity.Plan right, java.lang.String join,MDR.activity.JoinPlan ext_JoinPlan );
    /**
     *
     * Esegue la query espressa attraverso cmd ed il piano qplan
     * sul luogo on.
     */
    public void doQuery( LanguageCommand cmd,PlaceID on , java.lang.String dom,QueryPlan qplan );



    public void doUnion( ArrayList cmds,MDR.activity.UnionPlan p );

    /**
     * Releases the result stored under ticket t at agent ag. AbstractPlan.quit calls it only for
     * plans that ended without error.
     */
    public void removeResult(AgentID ag, Ticket t);
}
