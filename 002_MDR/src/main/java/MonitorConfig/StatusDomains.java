package MonitorConfig;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Questa classe consente di determinare quali places sono attivi e quali no.
*Per ogni place viene memorizzato lo stato di attività e l'ID
*del relativo gestore.
 *@see PlaceID
 @see AgentID
*/
 class StatusDomains extends Debug implements Serializable {

        /**
         * Maps each PlaceID to an info holding its active flag and manager ID. Only places given
         * to the constructor are ever present.
         */
        Hashtable statD=new Hashtable();

        /** Inizializza la <code>Hashtable</code> di informazioni sullo stato di attività
        * nei places considerati
          @param places placesList     dominio di places
        */
        protected StatusDomains(PlaceID[] places) {
                for(int i=0;i<places.length;i++) {
                        // Duplicate places are stored once. Every place starts inactive with no
                        // manager.
                        if((!(statD.containsKey(places[i]))))
                            try {
                                statD.put(places[i],new info());
                            }
                            catch (NullPointerException e){ ; }
                  }
        }

        /** Verifica il relativo stato di attivita' del place considerato
        *@param p <code>PlaceID</code> del place
        *@return <code>true</code> se l'host/place specificato è disponibile
        */
        protected boolean isOn(PlaceID p) {
                // p must be a configured place. An unknown one makes get return null, and the
                // field access throws NullPointerException.
                return ((info)statD.get(p)).active;
        }

        /**Imposta il place specificato come attivo.
        *@param p PlaceID di riferimento
        *@return true se il place è presente, false altrimenti
        *@see isOn
        */
        protected boolean setOn(PlaceID p) {
                //modifico lo stato
                 if (statD.containsKey(p)) {
                        // The stored info is changed in place, so its manager ID is kept.
                        info i = (info)statD.get(p);
                        i.active=true;
                        statD.remove(p);
                        statD.put(p,i);
                 }
                 else { return false;}

                return true;
                }

        /**Imposta il place specificato, quindi l'host in esso,
        *come non disponibile ad accettare agents.
        *@param p PlaceID di riferimento
        *@return true se il place è presente, false altrimenti
        *@see setOn
        */
        protected boolean setOff(PlaceID p) {
                if (statD.containsKey(p)) {
                        // A fresh info clears the manager ID along with the active flag. After a
                        // later setOn, getAllOn yields null for this place until setID is called
                        // again.
                        statD.remove(p);
                        statD.put(p,new info());
                }
                else { return false; }
                return true;
        }

        /**Imposta per il place indicato il gestore pubblico (ID) fornito.
        *@param p PlaceID di riferimento
        *@param a AgentD del gestore
        @return true se va tutto ok, false altrimenti
        *@see getID
        */
        protected boolean setID(PlaceID p,AgentID a) {
                if (statD.containsKey(p)) {
                        info i = (info)statD.get(p);
                        i.subID=a;
                        statD.remove(p);
                        statD.put(p,i);
                 }
                 else { return false;}
                return true;
        }

        /**Restituisce l'ID del relativo gestore di place.
        *@param p PlaceID di riferimento
        *@return ID del relativo gestore.
        *@see setID
        */
        protected AgentID getID(PlaceID p) {
                // The same precondition as isOn applies: an unknown place throws
                // NullPointerException.
                return ((info)statD.get(p)).subID;
        }

        /**Restituisce la lista dei gestori attivi negli host, ossia
        *sottoscritti e attivi.
        *@return <code>Vector</code>
        */
        protected Vector getAllOn() {
             PlaceID p;
             info i;
             Vector l=new Vector();

             for (Enumeration e = statD.keys() ; e.hasMoreElements() ;) {
                p=(PlaceID)(e.nextElement());
                i=(info)(statD.get(p));
                // Only active places contribute, and their subID may be null.
                if (i.active) l.add(i.subID);
             }
             return l;
        }


        class info {
                boolean active;                 //true: h attivo, false: h indisp
                AgentID subID;                  //ID del relativo gestore

                info () {
                        active=false;
                        subID=null;
                }

                info (boolean act, AgentID a) {
                        active=act;
                        subID=a;
                }
        }
}
