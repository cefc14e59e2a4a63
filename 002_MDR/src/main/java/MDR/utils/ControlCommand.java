package MDR.utils;

import java.io.Serializable;

/**
 * Carries only an action string; the constructor sets no ticket, so call setTicket before sending
 * if a reply must be matched.
 */
public class ControlCommand extends GenericCommand implements Serializable
{

        String action;

        /** Costruttore di default.
          *  @param action Azione da intraprendere
          */
        public ControlCommand(String action)
        {
                this.action=action;
        }

        /** Restituisce l'azione da compiere.
          *  @return azione da compiere
          */
        public String getAction()
        {
                return action;
        }
}
