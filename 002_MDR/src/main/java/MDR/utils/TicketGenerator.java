package MDR.utils;

/**
 * Counter plus random part; each instance counts from zero independently.
 */
public class TicketGenerator
{

        long currentValue=0;

        /** Permette di ottenere un nuovo ticket.
          * @return ticket Nuovo ticket
          */
        public synchronized Ticket next()
        {
                return new Ticket(currentValue++,Math.random());
        }

        /** Resetta il generatore di ticket
          */
        public synchronized void reset()
        {
                currentValue=0;
        }
}
