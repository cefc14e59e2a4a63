package MDR.activity;

import MDR.utils.GenericCommand;
import MDR.utils.Ticket;

/**
 * Comando generico inviato al Master Planner
 */
public class RemoveCommand extends GenericCommand{
  Ticket toRemove;

  /**
   * The ticket is kept as given; null is not rejected.
   */
  public RemoveCommand(Ticket tr) {
    toRemove=tr;
  }

  public Ticket getTicketToRemove() {
    return toRemove;
  }
}
