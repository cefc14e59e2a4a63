/*
 * Polls an agent mailbox and matches each incoming GenericCommand's ticket against the pending
 * requests. A match is handed to the registered ResponseReceiver and its request is removed, while
 * a message with no pending request goes to analyzeUnknown, which does nothing here. When the
 * mailbox is empty, the loop looks for expired requests at most once per checkInterval and answers
 * them with a TimeoutException result. A request that is answered, by its reply or by a timeout,
 * is removed, so it is not answered again.
 */
package MDR.utils;

import SOMA.agent.Mailbox;
import SOMA.agent.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResponseReceiverThread extends Thread
{

        volatile boolean exit=false;
        /**
         * Maps each Ticket to its ResponseEntry. It is synchronized because addRequest runs on
         * caller threads, while run and checkTimeouts run on this thread.
         */
        Map requests;
        Mailbox mail;
        long lastCheck;
        long checkInterval=1000; //1sec

        /** Costruttore di default.
          *  @param mail mailbox usata dall'agente
          */
        public ResponseReceiverThread(Mailbox mail)
        {
                this.mail=mail;
                requests=Collections.synchronizedMap(new HashMap(50));
                lastCheck=System.currentTimeMillis();
        }

        /** Aggiunge una nuova richiesta.
          *  @param ticket ticket associato alla richiesta
          *  @param receiver entit&agrave; da allertare non appena arriver&agrave; la risposta
          *  @param timeout timeout per la richiesta
          */
        public void addRequest(Ticket ticket,ResponseReceiver receiver,int timeout)
        {
            System.out.println("ResponseReceiverThread: Aggiungo richiesta: "+ticket);
                // A second request with an equal Ticket replaces the first one, whose receiver is
                // then never called.
                requests.put(ticket,new ResponseEntry(receiver,timeout));
        }

        public void analyzeUnknown(Message message)
        {
        }

        void checkTimeouts()
        {
                // Throttles the scan: with checkInterval at 1000, a call made 400 ms after the
                // last scan returns at once.
                if(System.currentTimeMillis()-lastCheck<checkInterval)
                return;
                lastCheck=System.currentTimeMillis();
                // copy, since timed-out requests are removed while iterating
                Iterator iter=new ArrayList(requests.keySet()).iterator();
                while(iter.hasNext())
                {
                        Ticket ticket=(Ticket)iter.next();
                        ResponseEntry entry=(ResponseEntry)requests.get(ticket);
                        if(entry.isTimeouted())
                        {
                                ResponseReceiver rr=entry.getReceiver();
                                requests.remove(ticket);
                                // The timeout reply is a Message with null sender and destination.
                                // Its payload is a GenericResult holding the request's ticket and
                                // a TimeoutException, so receivers recognize a timeout by the
                                // payload type.
                                rr.getResponse(new Message(new GenericResult(ticket,new TimeoutException()),null,null));
                        }
                }
        }

        /** Termina l'esecuzione del thread.
          */
        public void quit()
        {
                exit=true;
        }

        public void run()
        {
                while(!exit)
                {

                        if(mail.isMessage())
                        {
                                Message message=mail.getMessage();
                                System.out.println("ResponseReceiverThread: Arrivato messaggio: "+message+","+message.message);
                                // A message whose payload is not a GenericCommand is taken from
                                // the mailbox and is neither delivered nor passed to
                                // analyzeUnknown.
                                if(message.message instanceof GenericCommand)
                                {
                                        GenericCommand command=(GenericCommand)message.message;
                                        // Holding the map's lock keeps the lookup and the removal
                                        // together. The receiver's callback also runs under this
                                        // lock, so addRequest calls from other threads wait until
                                        // it returns.
                                        synchronized(requests)
                                        {
                                                ResponseEntry rentry=(ResponseEntry)requests.get(command.getTicket());
                                                ResponseReceiver receiver=rentry!=null?rentry.getReceiver():null;
                                                if(receiver!=null)
                                                {
                                                        System.out.println("ResponseReceiverThread: Mando messaggio a "+receiver);
                                                        requests.remove(command.getTicket());
                                                        receiver.getResponse(message);
                                                }
                                                else
                                                        analyzeUnknown(message);
                                        }
                                }
                        }
                        else
                        checkTimeouts();
                }
        }
}
