package MonitorConfig;

import DalroVel.sharedOut;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
La classe <code>snmpTable</code> modella il concetto di tabella SNMP (standard). Si concretizza
nell'implementare una tabella (standard MIB SNMP).
Tale tabella e' costituita da n righe di m elementi (o colonne) ciascuna.
Ogni colonna rappresenta un valore di tipo <code>SnmpVar</code> generico.
Ogni valore e' individuato dalla stringa 'prefix', indicante l'indirizzo
di base della tabella.
Un valore e' pertanto indicizzabile in modo preciso mediante tale riferimento.
*/
public class snmpTable extends Debug implements Serializable {

	/** Stringa di prefisso, indicante il riferiemnto per accedere ad un
	 * qualunque elemento di 'tab'
	*/
	String prefix;


	/** vettore che contiene con <code>snmpRow</code> le righe della tabella
	 */
	Vector tab;

	/** Numero di righe della tabella
	*/
	int Nrows;

	/** Numero di colonne della tabella */
	int Ncolumns;

	/** Costruttore di oggetto. Costruisce la tabella.
	 * @param PREFIX <code>String</code> stringa di riferimento per tabella
	 * @param columns <code>int</code> numero di elementi per riga.
	 * @param signals variabile di inizializzazione del flag di segnalazione
	 @param out variabile di inizializzazione usato per il reindirizzamento
	 della traccia in out
	 */
	public snmpTable(String PREFIX,int columns,boolean signals,PrintStream out) {
		super(signals,out);
		prefix=new String(PREFIX);
		Nrows=0;
		Ncolumns=columns;
		tab=new Vector();
	}

	/** Costruttore di oggetto. Costruisce la tabella.
	@param PREFIX <code>String</code> stringa per il riferimento per la tabella
	@param row_num numero di righe.
	@param columns <code>int</code> numero di elementi per riga.
	@param elements array di <code>snmpRow</code> costituenti le righe della tabella
	@param signals variabile di inizializzazione del flag di segnalazione
	 @param out variabile di inizializzazione usato per il reindirizzamento
	 della traccia in out
	*/
	public snmpTable(String PREFIX,int row_num,int columns,snmpRow[] elements,boolean signals,PrintStream out) {
		this(PREFIX,columns,signals,out);
		// elements must hold at least row_num rows. They are stored as given and not renumbered.
		Nrows=row_num;
		for (int i=0;i<Nrows;i++)
			tab.addElement(elements[i]);
	}

	/** Redireziona, se necessario, lo stream di output.
	@param out stream di output configurato
	@see Debug
	*/
	public void setOut(PrintStream out) {
		// Rows get the same stream, so their trace messages follow the table's.
		super.setOut(out);

		//relativo reindirizzamento relativo alle righe della tabella
		snmpRow r;
		int n=0;
		for (Enumeration e=tab.elements();e.hasMoreElements();) {
			r=(snmpRow)e.nextElement();
			r.setOut(out);
			n++;
		}
	}



	/**Restituisce il numero di righe della tabella.
	@return int */
	public int getNRows(){
		return Nrows;
	}

	/**Restituisce il numero di colonne della tabella.
    	@return int */
	public int getNCols(){
		return Ncolumns;
	}

	/** Restituisce la riga passata.
	 * @param row <code>int</code> per il riferiemnto alla riga considerata
        */
	public snmpRow getRow(int row){
    	// Rows are 1-based.
    	return (snmpRow)tab.elementAt(row-1);
	}

	/** Aggiunge una riga alla tabella.
	 @param ss vettore di elementi <code>SnmpVar</code> necessari a costruire una riga
	 */
	public void addRow(SnmpVar[] ss){
		// The new row's index is its 1-based position as a decimal string, so the third row added
		// gets "3". The row is counted and stored even if snmpRow rejected the values and left it
		// empty.
		Nrows++;
		int rownumber=Nrows;
		tab.addElement(new snmpRow(Ncolumns,(new Integer(rownumber)).toString(),ss,debug,out));
	}

	/** Aggiunge una riga alla tabella.
	 * @param pdu <code>SnmpPDU</code> a mezzo della quale si effettua la risposta
	 */
	public void addRow(SnmpPDU pdu){
		Nrows++;
		int rownumber=Nrows;
		tab.addElement(new snmpRow(Ncolumns,(new Integer(rownumber)).toString(),pdu,debug,out));
	}

	/** Restituisce un elemento della tabella
	 @param row <code>int</code> numero di riga dell'elemento
	 * @param column numero di colonna dell'elemento
	 @return <code>SnmpVar</code>  elemento richiesto
	 */
	public SnmpVar getElement(int row,int column){
		snmpRow r=(snmpRow)tab.elementAt(row-1);
		return r.getElement(column);
	}

	/** Ottiene l'OID dell'elemento (nella riga) specificato.
	 * @param row <code>int</code> riga dell'elemento
	 * @param column <code>int</code> numero colonna dell'elemento
   @return <code>String</code>  OID dell'elemento indicato*/
	public String getTotalOID(int row, int column) {
		// The OID is the entry node .1, then the column, then the row. For example, prefix P, row
		// 4, column 2 gives "P.1.2.4". The row position is used as the instance index, so this
		// matches the agent's OIDs only when the table is indexed by position.
		return prefix+".1."+column+"."+row;
	}


   /** Ottiene il riferimento generale alla tabella.
   @return <code>String</code>  OID del prefisso della relativa tabella*/
	public String getTabOID() {
		return prefix;
	}

	/** Stampa della tabella con la solita presentazione.
	@param outstream stream di output su cui stampare la tabella.
	*/
	public synchronized void printTable(PrintStream outstream) {
		outstream.println("TABLE "+prefix);
		snmpRow r;

		for (Enumeration e=tab.elements();e.hasMoreElements();) {
			r=(snmpRow)e.nextElement();
			outstream.println("ROW "+r.rowIndex());
			r.printRow(new sharedOut(outstream));
		}
     	}


	/** Stampa della tabella con la solita presentazione.
    	@param ib operazioni MIB usate per ricavare nodo e sintassi di ogni elemento
    	@param outstream stream di output su cui stampare la tabella.
	*/
	public synchronized void printTable(PrintStream outstream, MibOperations ib) {

		// Every element is looked up in the MIB by its full OID to get its node name and syntax.
		for (int i=0; i<Nrows; i++) {
			// Row headers and element text go to outstream, while the final count goes to the
			// trace stream out.
			outstream.println("ROW "+(i+1));
			for (int j=0; j<Ncolumns; j++) {
				String oid=getTotalOID(i+1,j+1);
                                SnmpOID so=new SnmpOID(oid);
                                MibNode mn=ib.getMibNode(so);
				LeafSyntax ls = ib.getLeafSyntax(so);
				outstream.print(mn.toString()+"  ");
				// i+1 and j+1 are used because rows and columns are 1-based.
				printElem(new sharedOut(outstream),i+1,j+1,ls);
			}
		}
		out.println("Printable: "+Nrows);
     	}


	/** Stampa di un elemento della tabella con la solita presentazione
         @param outstream stream di output su cui viene indirizzata la stampa.
	 @param i numero di riga dell'elemento da stampare
	 * @param j numero di colonna dell'elemento da stampare
         * @param ls syntax del tipo di elemento stampato
	 */
	public void printElem(PrintStream outstream, int i, int j, LeafSyntax ls){
		snmpRow r=(snmpRow)tab.elementAt(i-1);
		r.printElem(outstream,j,ls);
	}

}
