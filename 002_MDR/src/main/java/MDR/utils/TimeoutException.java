package MDR.utils;

/**
 * Occurs when a request takes too long to return
 * an answer.
 *
 */

public class TimeoutException extends Exception
{

        /** Costruttore di default.
         */
        public TimeoutException()
        {
        }

        /** Costruttore.
          * @param msg messaggio di eccezione
          */
        public TimeoutException(String msg)
        {
                // Checked; ResponseReceiverThread delivers it inside a GenericResult instead of
                // throwing it.
                super(msg);
        }
}
