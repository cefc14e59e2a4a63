package MDR.utils;

import SOMA.agent.Message;

/**
 * Called on the receiver thread; a slow implementation delays every later reply.
 */
public interface ResponseReceiver
{
        /** Metodo di allerta.
          *  Il thread che riceve la risposta usa questo metodo per allertare l'entit&agrave; in ascolto.
          *  @param message messaggio con la risposta
          */
        public void getResponse(Message message);
}
