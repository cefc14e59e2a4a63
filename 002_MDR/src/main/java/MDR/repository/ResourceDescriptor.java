package MDR.repository;

import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.LangExpr;
import MDR.language.Variable;
import MDR.utils.ObjectDescriptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/* ---------------------------------------------------------------------- */
public class ResourceDescriptor implements ObjectDescriptor, Serializable {


	/* ------ Attributi ------ */
	/* classes: una mappa che contiene tutti i descrittori di classe; la
	 * chiave sono i nomi delle classi (upper case, nei set e get).
	 * operators: e' l'insieme dei comparatori tra vincoli;
	 * name: definisce il nome della risorsa modellata dal
	 * descrittore;
	 * dataModelName: nome del modello dei dati */
	HashMap classes;
	/**
	 * Shared by all instances. The key is "originalOp.solutionOp"; the value is the set of signs
	 * of solution.compareTo(original) for which both constraints can hold. init() fills it once.
	 */
	static HashMap operators = null;
	String name = "", dataModelName = "";


	/* ------ Metodi ------ */
	/** Costruttore di default (name = "") */
	public ResourceDescriptor () {
		classes = new HashMap(10);
		init();
	}


	/** Costruttore.
	 * @param dMod nome del modello cui appartiene la risorsa */
	public ResourceDescriptor (String name, String dMod) {
		this.name = name;
		this.dataModelName = dMod;
		classes = new HashMap(10);
		init();
	}


	/** usata strettamente per la costruzione del descrittore: aggiunge
	 * un attributo alla classe specificata, creandola se non esiste.
	 * Precondizione: il nome della classe non deve essere nullo. */
	public void addAttribute (String className, String name) {
		
		// recupera la classe ed eventualmente la crea
		ClassDescriptor c = (ClassDescriptor) classes.get(className.toUpperCase());
		// Class names are stored upper-cased, so "Cpu" and "CPU" share one ClassDescriptor.
		// Attribute names keep their case.
		if (c == null) {
			c = new ClassDescriptor();
			classes.put(className.toUpperCase(), c);
		}
		
		// aggiungi l'attributo
		c.addAttribute(name);
		
	}


	/** usata strettamente per la costruzione del descrittore: aggiunge
	 * un vincolo alla classe specificata. Precondizione: il nome della
	 * classe non deve essere nullo.
	 * @throws IllegalArgumentException se la classe non e' presente */
	public void addConstraint (String className, LangExpr c) {
		
		// recupera la classe
		ClassDescriptor a = (ClassDescriptor) classes.get(className.toUpperCase());
		// A constraint can be added only after addAttribute has created its class.
		if (a == null) {
			throw new IllegalArgumentException("Classe sconosciuta: "+className);
		}
		
		// aggiungi il vincolo
		a.addConstraint(c);
		
	}


	/** Restituisce una copia del descrittore */
	public Object clone () {

		// The copy has its own ClassDescriptor objects, sets and lists, but shares the LangExpr
		// constraints. operators is static and not part of the copy.
		ResourceDescriptor newDesc = new ResourceDescriptor(this.name, this.dataModelName);
		Set set = classes.keySet();
		Iterator iterator = set.iterator();

		// copia i descrittori di classe
		while (iterator.hasNext()) {
			String k = (String) iterator.next();
			ClassDescriptor c = (ClassDescriptor) classes.get(k);
			newDesc.classes.put(new String(k),c.clone());
		}

		return newDesc;

	}


	/** Calcola la relazione tra il termine noto di un'espressione di confronto
	 * di un attributo del descrittore originale e quello nella soluzione di
	 * una query relativa allo stesso attributo.
	 * @param originalOper l'operatore di confronto `operazione`(costante);
	 * @param originalConst il termine noto di `originalOper`;
	 * @param solutionOper l'operatore di confronto `operazione`(costante) da testare;
	 * @param solutionConst il termine noto di `solutionOper`;
	 * @return un valore di verita'. */
	boolean compare (String originalOper, String solutionOper, Object originalConst, Object solutionConst) {
		// se le due costanti non si possono confrontare
		if (!(solutionConst instanceof Comparable))
			return false;

		// recupero dai comparatori tra vincoli l'insieme dei valori validi
		Set temp = (Set) operators.get(originalOper+"."+solutionOper);
		// An operator pair missing from the table, e.g. an unknown operator name, counts as
		// incompatible. Both constants must be mutually comparable, since comparing an Integer
		// with a String throws ClassCastException.
		if (temp == null)
			return false;

		// calcola il segno
		int sgn = sgn(((Comparable) solutionConst).compareTo(originalConst));

		// ritorna il valore di verita'
		if (temp.contains(new Integer(sgn)))
			return true;
		else return false;
	
	}


	/** Determina se la query e' coerente col descrittore originale a
	 * partire dai vincoli posseduti.
	 * @param cOrig un'espressione di confronto del descrittore originale;
	 * @param cSol un'espressione di confronto della state description della soluzione;
	 * @return un valore di verita'. */
	boolean compatible (LangExpr cOrig, LangExpr cSol) {

		// se una delle due e' un'altra espressione significa che non stiamo
		// gestendo un vero vincolo e lo consideriamo
		if (!(cOrig instanceof BinaryOperator) ||
			!(cSol instanceof BinaryOperator))
			return true;

		BinaryOperator operOrig = (BinaryOperator) cOrig;
		BinaryOperator operSol = (BinaryOperator) cSol;

		// se l'operando sx non e' una variabile non si puo' fare il confronto
		// e si considera il vincolo
		Object leftOrig = operOrig.getLeft();
		Object leftSol = operSol.getLeft();
		if (!(leftOrig instanceof Variable) || !(leftSol instanceof Variable))
			return true;
		
		// se l'operando sx non e' lo stesso non si puo' fare il confronto e si
		// considera il vincolo
		Variable varOrig = (Variable) leftOrig;
		Variable varSol = (Variable) leftSol;
		// Variables are matched by their toString text.
		if (!(varOrig.toString()).equals(varSol.toString()))
			return true;

		// se non sono operatori del tipo `operatore`(costante)
		Object rightOrig = operOrig.getRight();
		Object rightSol = operSol.getRight();
		if (!(rightOrig instanceof Constant) || !(rightSol instanceof Constant))
			return true;

		// calcola la relazione in base ai vincoli
		Constant consOrig = (Constant) rightOrig;
		Constant consSol = (Constant) rightSol;
		// Only "variable op constant" pairs on the same variable reach the table; every other pair
		// was already accepted above.
		return compare(operOrig.getName(), operSol.getName(), consOrig.getValue(), consSol.getValue());

	}


	/** Controlla che ogni vincolo originale sia compatibile con tutti i vincoli
	 * della soluzione */
	boolean compatible (List conOrig, List conSol) {

		// Every original constraint is checked against every solution constraint, so the cost is
		// the product of the two sizes. An empty list on either side is compatible.
		Iterator a = conOrig.iterator();

		// itera sui vincoli originali
		while (a.hasNext()) {
			LangExpr temp = (LangExpr) a.next();
			Iterator b = conSol.iterator();
			while (b.hasNext()) {

				// non e' compatibile
				if (!compatible(temp, (LangExpr) b.next()))
					return false;

			} // fine while ricerca nella soluzione
		} // fine while ricerca nell'originale

		return true;

	}


	/** Verifica (case insensitive) se il nome della classe specificato e' presente
	 * nei nomi delle classi memorizzate nel descrittore */
	public boolean containsClass (String className) {
		return classes.containsKey(className.toUpperCase());
	}


	/** Verifica se l'insieme specificato come primo parametro ne
	 * contiene un altro, cioe' si comporta come l'inclusione di insiemi */
	boolean containsSet (Set including, Set included) {

		// An empty included set is contained in any set.
		Iterator iterator = included.iterator();
		boolean contain = true;

		// verifica che ogni elemento del secondo set sia nel primo
		while (iterator.hasNext() && contain) {
			if (!including.contains(iterator.next()))
				contain = false;
		}

		return contain;

	}


	/** Determina se questo descrittore combacia completamente con quello
	 * specificato (i nomi delle classi sono gli stessi nei due descrittori). */
	public boolean fullMatches (ObjectDescriptor d) {

		if (!(d instanceof ResourceDescriptor))
			return false;

		ResourceDescriptor desc = (ResourceDescriptor) d;
		// Only the class-name sets are compared; attributes, constraints and descriptor names are
		// ignored. Keys are upper-cased, so case does not matter.
		Set mine = this.classes.keySet();
		Set his = desc.classes.keySet();
		String temp;

		// cerca in mio
		Iterator iterator = mine.iterator();
		while (iterator.hasNext()) {
			temp = (String) iterator.next();
			if (!his.contains(temp))
				return false;
		}

		//cerca in suo
		iterator = his.iterator();
		while (iterator.hasNext()) {
			temp = (String) iterator.next();
			if (!mine.contains(temp))
				return false;
		}

		return true;

	}


	/** Restituisce il nome dell'oggetto */
	public String getName () {
		// The format is "dataModel.name", e.g. "m" and "r" give "m.r". The repository checks
		// permissions against this name.
		return new StringBuffer(String.valueOf(dataModelName)).append(".").append(name).toString();
	}


	/** Inizializza i valori dell'insieme dei comparatori tra vincoli. */
	static void init () {

		// se non e' stata gia' inizializzata
		if (operators == null) {

			// crea gli insiemi di comparazione tra vincoli
			HashSet zero = new HashSet();		zero.add(new Integer(0));
			HashSet one = new HashSet();		one.add(new Integer(1));
			HashSet mone = new HashSet();		mone.add(new Integer(-1));
			HashSet zeroone = new HashSet();	zeroone.add(new Integer(0));	zeroone.add(new Integer(1));
			HashSet zeromone = new HashSet();	zeromone.add(new Integer(0));	zeromone.add(new Integer(-1));
			HashSet onemone = new HashSet();	onemone.add(new Integer(1));	onemone.add(new Integer(-1));
			HashSet all = new HashSet();		all.add(new Integer(0));		all.add(new Integer(1));	all.add(new Integer(-1));

			// crea la tabella dei comparatori e la riempie
			operators = new HashMap(36);
			// Example: original x > 5 and solution x = 7 use key ">.=". sgn(7 vs 5) = 1, which is
			// in {1}, so they are compatible. Solution x = 3 gives -1 and is rejected. "=.!="
			// rejects only sign 0, so x = 5 clashes with x != 5.
			operators.put(">.>", all);
			operators.put(">.<", one);
			operators.put(">.>=", all);
			operators.put(">.<=", one);
			operators.put(">.=", one);
			operators.put(">.!=", all);
			operators.put("<.>", mone);
			operators.put("<.<", all);
			operators.put("<.>=", mone);
			operators.put("<.<=", all);
			operators.put("<.=", mone);
			operators.put("<.!=", all);
			operators.put(">=.>", all);
			operators.put(">=.<", one);
			operators.put(">=.>=", all);
			operators.put(">=.<=", zeroone);
			operators.put(">=.=", zeroone);
			operators.put(">=.!=", all);
			operators.put("<=.>", mone);
			operators.put("<=.<", all);
			operators.put("<=.>=", zeromone);
			operators.put("<=.<=", all);
			operators.put("<=.=", zeromone);
			operators.put("<=.!=", all);
			operators.put("=.>", mone);
			operators.put("=.<", one);
			operators.put("=.>=", zeromone);
			operators.put("=.<=", zeroone);
			operators.put("=.=", zero);
			operators.put("=.!=", onemone);
			operators.put("!=.>", all);
			operators.put("!=.<", all);
			operators.put("!=.>=", all);
			operators.put("!=.<=", all);
			operators.put("!=.=", onemone);
			operators.put("!=.!=", all);

		}

	}


	/** Controlla se questo descrittore contiene quello specificato, tipicamente una
	 * query: almeno una classe deve essere in comune e, per ogni classe comune,
	 * gli attributi di questo descrittore devono essere presenti in quello
	 * specificato e i vincoli devono essere compatibili. */
	public boolean matches (ObjectDescriptor d) {

		if (!(d instanceof ResourceDescriptor))
			return false;

		ResourceDescriptor desc = (ResourceDescriptor) d;
		// Classes present in only one descriptor are ignored. For each shared class, every
		// attribute of this must appear in d, and this descriptor's constraints act as the
		// original side against d's.
		Set mine = this.classes.keySet();
		Set his = desc.classes.keySet();
		// With no class in common the result is false, even when neither side has constraints.
		Iterator iterator = mine.iterator();
		String temp = null;

		// inizializzazioni
		boolean trovato = false;

		// scorre le classi di questo descrittore
		while (iterator.hasNext()) {

			// considera solo le classi presenti in entrambi i descrittori
			temp = (String) iterator.next();
			if (his.contains(temp)) {

				// trovata almeno una classe in comune
				trovato = true;

				// recupera i descrittori di classe
				ClassDescriptor left = (ClassDescriptor) this.classes.get(temp);
				ClassDescriptor right = (ClassDescriptor) desc.classes.get(temp);

				// recupera gli attributi della classe in analisi
				Set attr = left.getAllAttributes();

				// gli attributi di questa classe devono essere presenti nell'altra
				if (containsSet(right.getAllAttributes(), attr)) {

					// confronta i vincoli
					if (! compatible(left.getAllConstraints(),
									 right.getAllConstraints())) {
						return false;
					}

				}
				
				// non sono compatibili con l'attributo cercato
				else return false;

			}
		} // fine insieme partenza


		// ritorna il valore
		return trovato;

	}


	/** Fornisce una risorsa composita ottenuta dall'insieme di descrittori di
	 * risorsa specificato; in particolare, restituisce l'unione di tutti i
	 * descrittori, evitando i doppioni di classi. */
	public static ResourceDescriptor merge (ResourceDescriptor [] offer) {

		// se c'e' solo un elemento restituisci una sua copia
		ResourceDescriptor merge = (ResourceDescriptor) offer[0].clone();
		// offer must hold at least one descriptor. The result takes its name and data model from
		// offer[0], and offer[0] itself is not modified.
		if (offer.length == 1)
			return merge;

		// inserisci uno a uno tutti i descrittori
		for (int i=1; i < offer.length; i++)
			merge2(merge, offer[i]);

		// When several descriptors define the same class, the earliest in offer wins; its
		// attributes and constraints are not combined with later ones.
		return merge;

	}


	/** Fornisce una risorsa composita ottenuta dai due descrittori. Si veda il
	 * metodo merge. */
	public static ResourceDescriptor merge2 (ResourceDescriptor dst, ResourceDescriptor add) {

		// trova le differenze tra i descrittori
		Set origin = dst.classes.keySet();
		// Added ClassDescriptor objects go into dst without cloning, so dst and add share them
		// afterwards. A later addAttribute on either changes both.
		Set added = add.classes.keySet();
		Iterator iterator = added.iterator();

		// scorri ciascuna classe del descrittore da aggiungere
		while (iterator.hasNext()) {

			String tmp = (String) iterator.next();

			//... che non sia gia' presente nel descrittore di destinazione
			if (!origin.contains(tmp.toUpperCase()))
				dst.classes.put(tmp, add.classes.get(tmp));

		}

		// dst is modified in place and also returned.
		return dst;

	}


	/** Restituisce il segno del numero specificato (-1: n<0, 0: n=0, 1: n>0) */
	int sgn (int n) {
		
		if (n<0) return -1;
		else if (n>0) return 1;
		else return 0;

	}


	/** Costruisce una stringa identificativa della risorsa modellata
	 * dal descrittore, incluse le classi, gli attributi e i vincoli */
	public String toString () {

		StringBuffer sb = new StringBuffer();
		sb.append(dataModelName).append(".").append(name).append("\n");

		// Classes and attributes appear in HashMap and HashSet iteration order, not insertion
		// order.
		Set set = classes.keySet();
		Iterator iterator = set.iterator();

		// stampa ciascuna classe
		while (iterator.hasNext()) {

			String className = (String) iterator.next();
			sb.append(" ").append(className).append(":\n");
			ClassDescriptor cd = (ClassDescriptor) classes.get(className);

			// stampa gli attributi della classe
			Set attrSet = cd.getAllAttributes();
			Iterator it = attrSet.iterator();
			while (it.hasNext()) {
				String attributeName = (String) it.next();
				sb.append("  -> ").append(attributeName).append("\n");
			}

			// stampa i vincoli
			List lista = cd.getAllConstraints();
			it = lista.iterator();
			while (it.hasNext()) {
				LangExpr constraintName = (LangExpr) it.next();
				sb.append("  --> ").append(constraintName).append("\n");
			}

		} // fine classi

		String res = sb.toString();
		return new String(res);

	}


}
