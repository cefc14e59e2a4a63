/*
 * Wraps a reply value with its request's ticket, so ResponseReceiverThread can match it to the
 * waiting receiver.
 */
package MDR.utils;

import java.io.Serializable;

public class GenericResult extends GenericCommand implements Serializable
{

        Object obj;

        public GenericResult(Ticket ticket,Object obj)
        {
                setTicket(ticket);
                this.obj=obj;
        }

        public Object getObject()
        {
                return obj;
        }
}
