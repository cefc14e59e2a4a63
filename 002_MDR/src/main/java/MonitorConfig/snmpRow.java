package MonitorConfig;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
La classe <code>snmpRow</code> rappresenta una riga di una qualunque tabella. Ogni riga
e' un <code>Vector</code> contenente elementi di tipo <code>SnmpVar</code>.
La riga e' identificabile per mezzo del numero che indica il suo posto
nella tabella di appartenenza.
*/
class snmpRow extends Debug implements Serializable {

        /**
         * This is the expected column count. The row vector may still be empty if a constructor
         * rejected its input.
         */
        int Ncolumns;
        /** parte dell'indice comune a tutti gli elementi relativi al numero
         * di riga su cui la riga indicizzata si trova.
        */
        String index;

        /**elementi della riga*/
         Vector row=new Vector();


        /** Costruttore oggetto
        * @param columns numero di colonne costituenti la riga
        * @param idx indice stringa corrispondente alla parte comune di tutti
        * gli elementi <code>SnmpVar </code> costituenti la riga
        * @param signals variabile inizializzazione del flag di segnalazione
        @param out variabile di inizializzazione usato per il reindirizzamento
        della traccia in out
        */
        snmpRow(int columns,String idx,boolean signals,PrintStream out) {
                super(signals,out);
                //inizializzo l'indice come generico
                index=idx;
                Ncolumns=columns;
        }

        /** Costruttore oggetto
        * @param columns numero di colonne costituenti la riga
        * @param idx indice indice stringa corrispondente alla parte comune di tutti
        * gli elementi <code>SnmpVar </code> costituenti la riga.
         * @param varbinds SnmpVars che costituiscono la riga
         @param signals variabile per il flag di segnalazione.
         @param out variabile di inizializzazione usato per il reindirizzamento
        della traccia in out
        */
        snmpRow(int columns,String idx,SnmpVar[] varbinds,boolean signals,PrintStream out) {
                this(columns,idx,signals,out);
                //una riga di una tabella deve avere 'Columns' elementi
                if (varbinds.length < columns) {
                        // Too few values leaves the row empty. Values beyond Ncolumns are ignored.
                        trace_err("Ogni riga deve avere "+Ncolumns+" elementi");
                        return;
                }
                //creazione della riga (si considerano i primi 'Colums' elementi)
                for (int i=0;i<Ncolumns;i++)
                        row.addElement(varbinds[i]);
        }

        /** Costruttore oggetto
        * @param columns numero di colonne costituenti la riga
        * @param idx indice indice stringa corrispondente alla parte comune di tutti
        * gli elementi <code>SnmpVar </code> costituenti la riga.
        * @param pdu risposta sottomessa
         * @param signals variabile per il flag di segnalazione.
        * @param out variabile di inizializzazione usato per il reindirizzamento
        della traccia in out
        */
        snmpRow(int columns,String idx,SnmpPDU pdu,boolean signals,PrintStream out) {
                this(columns,idx,signals,out);
                //estraggo i VarBind dalla PDU
                Vector vb=pdu.getVariableBindings();
                // The PDU must carry exactly Ncolumns bindings, no more and no fewer. Otherwise
                // the row stays empty.
                if (vb.size()!=columns) {
                        trace_err("Number of SnmpVar in PDU not sufficient");
                        return;
                }
                // Bindings keep their PDU order, so the first binding becomes column 1.
                int i=0;
                //creo gli elementi della riga a partire da quelli in
                //'vb'
                for (Enumeration e=vb.elements();e.hasMoreElements();) {
                        //prendo il VarBind (rappresentato da un SnmpVarBind)
                        SnmpVarBind VarBind=(SnmpVarBind)e.nextElement();
                        //estraggo l'SnmpVar contenuto in tale SnmpVarBind
                        SnmpVar VarBind_code=VarBind.getVariable();
                        //inserisco gli elementi nella riga
                        row.addElement(VarBind_code);
                }
        }


        /** Ottieni l'elemento della riga passato
        *@param n numero colonna dell'elemento richiesto
        *@return elemento (di tipo <code>SnmpVar</code>)
          */
        SnmpVar getElement(int n) {
                // Columns are 1-based, so n=1 returns element 0. Only the upper bound is checked:
                // n below 1 makes elementAt throw, while any n on an empty row returns null.
                if (n <= Ncolumns && n <= row.size()) {
                        SnmpVar var=(SnmpVar)row.elementAt(n-1);
                        return var;
                }
                else return null;
        }

	/** Ritorna l'OID dell'elemento con indice n della tabella
	@param n numero di colonna dell'elemento richiesto
        @return oggetto <code>String</code>
	*/
	String PartialOID(int n) {
               // For example, index "3" and n 2 give "3.2".
               return index+"."+n;
        }


        /** Restituisce l'indice della riga
	 * rappresentata dall'oggetto di implementazione. Tale indice rappresenta
         * la riga corrispondente alla tabella di appartenenza.
        */
        String rowIndex() {
                return index;
        }

	/** Stampa della riga con la solita presentazione
         *@param outstream stream di output usato per mostrare la riga
	 */
	void printRow(PrintStream outstream) {

        	SnmpVar var;

        	for (Enumeration e=row.elements();e.hasMoreElements();) {
			var = (SnmpVar)e.nextElement();
                	int type=var.getType();
                   	outstream.println(var.toTagString());

		}
       	}

	/** Stampa di un elemento riga con la solita presentazione
	 * @param elem_n numero dell'elemento nella riga
         * @param outstream stream di output usato per mostrare la riga
         * @param ls syntax del tipo di variabile stampata
	 */
	void printElem(PrintStream outstream,int elem_n,LeafSyntax ls) {

        	// elem_n is 1-based.
        	SnmpVar var=(SnmpVar)row.elementAt(elem_n-1);
        	int type=var.getType();
              // Type 2 is the SNMP INTEGER tag. Its value is shown with the label the syntax
              // defines for it, when there is one.
              if (type==2) {           //integer
                   String si=ls.getLabel((Integer)var.toValue());
                   if (si != null)
                         outstream.println(var.toTagString()+"("+si+")");
                   else outstream.println(var.toTagString());
              }
              else if (ls.toString().equals("PhysAddress")) {      //indirizzo fisico
                      // A PhysAddress value is cast to SnmpString and printed as bytes rather than
                      // as text.
                      SnmpString var2=(SnmpString)var;
                      outstream.println(((SnmpVar)var2).getTypeString()+":"+var2.toByteString());
              }
              else { //pacchetti, ecc..
                   outstream.println(var.toTagString());
              }
       	}

}
