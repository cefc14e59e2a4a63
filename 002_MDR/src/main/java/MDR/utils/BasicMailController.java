/*
 * Sends GenericCommand requests to other agents. When a receiver is given, it first registers the
 * request's ticket with the response thread, so that the reply or a timeout reaches that receiver.
 */
package MDR.utils;

import SOMA.agent.AgentSystem;
import SOMA.agent.Mailbox;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

public class BasicMailController implements MailController {

    ResponseReceiverThread receiverThread;
    Mailbox Mail;
    TicketGenerator tickGen;
    AgentID id;
    /**
     * This value is in seconds, not milliseconds: 60000/1000 = 60, and ResponseEntry multiplies it
     * back to 60000 ms.
     */
    static final int timeout = 60000 / 1000;
    AgentSystem asys;

    public BasicMailController(AgentSystem asys,Mailbox Mail,AgentID id,ResponseReceiverThread receiver) {
        this.asys=asys;
        this.Mail=Mail;
        this.id=id;
        this.receiverThread=receiver;
        receiverThread.start();
        tickGen=new TicketGenerator();
    }

    public AgentID getID() {
        return id;
    }

    public Ticket getNewTicket() {
        return tickGen.next();
    }

    public void quit() {
        receiverThread.quit();
    }

    public void sendMessage(GenericCommand request, AgentID destAgentID, ResponseReceiver receiver) {
        // Registration comes before the send, so a fast reply cannot arrive before its ticket is
        // known to the receiver thread.
        if(receiver!=null)
           receiverThread.addRequest(request.getTicket(),receiver,timeout);
        asys.sendMessage(new Message((Object) request,getID(),destAgentID));
    }
}
