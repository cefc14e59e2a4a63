package MDR.utils;

import java.io.Serializable;

/** Questa classe rappresenta un ticket usato per rendere univoche le richieste/risposte.
  *
  */
public class Ticket implements Serializable
{

        long value;
        double randValue;

        /** Costruttore di default.
          * @param value prima componente del codice identificativo
          * @param randValue seconda componente del codice identificativo
          */
        Ticket(long value,double randValue)
        {
                this.value=value;
                this.randValue=randValue;
        }

        /**
         * Both parts must match; the random part separates tickets with equal counters, such as
         * after a reset or from different generators.
         */
        public boolean equals(Object o)
        {
        if(!(o instanceof Ticket))
            return false;
        Ticket t=(Ticket)o;
        return (value==t.value && randValue==t.randValue);
        }

        public int hashCode()
        {
        // Hashes only the counter; equal tickets always share it, as equals requires.
        return new Long(value).hashCode();
        }

        public String toString()
        {
                // Shows only the counter, so distinct tickets can print alike.
                return new String(""+value);
        }
}
