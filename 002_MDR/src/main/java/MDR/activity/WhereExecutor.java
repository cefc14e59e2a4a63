/*
 * execute walks every list of root instances, evaluates the WHERE tree for each root with test,
 * and drops the roots that fail from a clone instead of from the instance it iterates. test
 * handles not, and and or by recursion and sends every other operator to values and compare.
 * values follows a variable's path from the root and resolves link keys through the instance's
 * index. Any RuntimeException raised during evaluation, including the IllegalArgumentException for
 * an unknown operator or attribute, turns the whole result into an ActivityException.
 */
package MDR.activity;

import MDR.datamodel.AttributeInstance;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.Link;
import MDR.datamodel.ModelComponentInstance;
import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.LangExpr;
import MDR.language.LanguageCommand;
import MDR.language.UnaryOperator;
import MDR.language.Variable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * La classe applica la condizione WHERE di un'interrogazione al risultato:
 * restano solo gli oggetti radice che la soddisfano. Una variabile che
 * attraversa link multipli vale tutti i valori raggiunti, e un confronto e'
 * vero se lo e' per almeno una coppia di valori.
 */
public class WhereExecutor {

    DataModelInstance instance;
    LanguageCommand query;

    public WhereExecutor(DataModelInstance instance, LanguageCommand query) {
	this.instance=instance;
	this.query=query;
    }

    /**
     * Restituisce l'istanza filtrata, oppure un'eccezione se la condizione
     * non si puo' valutare.
     */
    public Object execute() {
	LangExpr where=query.getWhere();
	// With no WHERE clause, the same instance object is returned rather than a copy.
	if (where==null)
	    return instance;
	DataModelInstance filtered=(DataModelInstance) instance.clone();
	try {
	    Iterator lists=instance.getAllRootInstances();
	    while (lists.hasNext()) {
		Iterator roots=((ArrayList) lists.next()).iterator();
		while (roots.hasNext()) {
		    ModelComponentInstance root=(ModelComponentInstance) roots.next();
		    // Roots are removed from the clone, so removal does not disturb the iterators over the
		    // original instance.
		    if (!test(where,root))
			filtered.removeInstance(root);
		}
	    }
	}
	catch (RuntimeException e) {
	    return new ActivityException("Condizione non valutabile: "+where+" ("+e.getMessage()+")");
	}
	return filtered;
    }

    boolean test(LangExpr e, ModelComponentInstance root) {
	if (e instanceof UnaryOperator) {
	    UnaryOperator u=(UnaryOperator) e;
	    if (u.getName().equalsIgnoreCase("not"))
		return !test(u.getOperand(),root);
	    throw new IllegalArgumentException("operatore "+u.getName());
	}
	// Anything that is not a unary operator is treated as binary; a bare constant or variable
	// fails this cast, and execute catches the failure.
	BinaryOperator b=(BinaryOperator) e;
	String op=b.getName();
	if (op.equalsIgnoreCase("and"))
	    return test(b.getLeft(),root) && test(b.getRight(),root);
	if (op.equalsIgnoreCase("or"))
	    return test(b.getLeft(),root) || test(b.getRight(),root);
	// Comparisons hold if any pair matches: left values [1, 5] against right [3] with > is true
	// because 5 > 3. An empty value list on either side makes the comparison false.
	ArrayList left=values(b.getLeft(),root), right=values(b.getRight(),root);
	for (int i=0; i<left.size(); i++)
	    for (int j=0; j<right.size(); j++)
		if (compare(op,left.get(i),right.get(j)))
		    return true;
	return false;
    }

    boolean compare(String op, Object a, Object b) {
	// A null value never matches, not even with !=.
	if (a==null || b==null)
	    return false;
	int c;
	if (a instanceof Number && b instanceof Number)
	    c=Double.compare(((Number) a).doubleValue(),((Number) b).doubleValue());
	else if (a instanceof Number || b instanceof Number) {
	    try {
		c=Double.compare(Double.parseDouble(a.toString().trim()),Double.parseDouble(b.toString().trim()));
	    }
	    catch (NumberFormatException nfe) {
		c=a.toString().compareTo(b.toString());
	    }
	}
	else
	    c=a.toString().compareTo(b.toString());
	if (op.equals("=")) return c==0;
	if (op.equals("!=")) return c!=0;
	if (op.equals("<")) return c<0;
	if (op.equals(">")) return c>0;
	if (op.equals("<=")) return c<=0;
	if (op.equals(">=")) return c>=0;
	throw new IllegalArgumentException("operatore "+op);
    }

    /** I valori di una costante o di una variabile per l'oggetto radice */
    ArrayList values(LangExpr e, ModelComponentInstance root) {
	ArrayList result=new ArrayList(5);
	if (e instanceof Constant) {
	    result.add(((Constant) e).getValue());
	    return result;
	}
	// Anything that is not a constant is treated as a variable; each path step replaces the
	// current objects with all values of that attribute across them.
	Variable v=(Variable) e;
	ArrayList objects=new ArrayList(5);
	objects.add(root);
	for (int i=0; i<v.getPathSize(); i++) {
	    ArrayList next=new ArrayList(5);
	    for (int k=0; k<objects.size(); k++) {
		ModelComponentInstance mci=(ModelComponentInstance) objects.get(k);
		AttributeInstance ai=mci.getAttribute(v.getPath(i));
		// A path naming an attribute that the object lacks throws here, and execute turns the
		// exception into an ActivityException.
		if (ai==null)
		    throw new IllegalArgumentException("attributo "+mci.getName()+"."+v.getPath(i));
		Iterator vals=ai.getAllValues();
		while (vals.hasNext()) {
		    Object val=vals.next();
		    // un link non risolto porta la chiave dell'oggetto collegato
		    if (i<v.getPathSize()-1 && ai instanceof Link && !(val instanceof ModelComponentInstance))
			val=instance.getFromIndex(((Link) ai).getLinkName(),String.valueOf(val));
		    // Null values and keys the index does not resolve are dropped, so a broken link yields
		    // fewer values instead of failing.
		    if (val!=null)
			next.add(val);
		}
	    }
	    objects=next;
	}
	// Keys are resolved only on steps before the last, so a link used as the last step yields
	// whatever it holds, whether an instance or a key.
	return objects;
    }
}
