package MDR.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Un componente (classe) del modello dei dati: un nome, gli attributi
 * (semplici o link) e gli identificatori. Un componente puo' essere sottoclasse
 * di un altro (HierarchyAttribute): ne eredita attributi e identificatori.
 * I nomi degli attributi si cercano senza distinguere maiuscole e minuscole.
 *
 * @see DataModel
 * @see ModelComponentInstance
 */
public
class ModelComponent
implements Serializable, Cloneable {

    String name;

    /** Gli attributi propri, indicizzati per nome in maiuscolo, in ordine di inserimento */
    LinkedHashMap attributes = new LinkedHashMap();

    /** I nomi degli attributi propri che sono identificatori, in ordine */
    ArrayList identifiers = new ArrayList();

    /** Il legame con la superclasse, null se non c'e' */
    HierarchyAttribute hierarchy = null;


    public ModelComponent(String nameIn) {
	name = nameIn;
    }


    public void addAttribute(Attribute attribute) {
	addAttribute(attribute, false);
    }


    /**
     * Aggiunge un attributo; se isIdentifier e' true l'attributo fa parte della
     * chiave del componente.
     */
    public void addAttribute(Attribute attribute, boolean isIdentifier) {
	attributes.put(attribute.getName().toUpperCase(), attribute);
	if (isIdentifier && !identifiers.contains(attribute.getName()))
	    identifiers.add(attribute.getName());
    }


    /**
     * Rende questo componente sottoclasse di quello indicato.
     */
    public void subClass(ModelComponent parent) {
	hierarchy = new HierarchyAttribute(parent);
    }


    ModelComponent getParent() {
	return (hierarchy == null) ? null : hierarchy.getLink();
    }


    public String getName() {
	return name;
    }


    /**
     * Restituisce l'attributo con il nome indicato (anche ereditato), null se
     * non c'e'.
     */
    public Attribute getAttribute(String attributeName) {
	Attribute a = (Attribute) attributes.get(attributeName.toUpperCase());
	if (a == null && getParent() != null)
	    a = getParent().getAttribute(attributeName);
	return a;
    }


    /**
     * Iteratore su tutti gli attributi, prima quelli ereditati.
     */
    public Iterator getAllAttributes() {
	return allAttributes().iterator();
    }


    ArrayList allAttributes() {
	ArrayList all = new ArrayList();
	if (getParent() != null) {
	    Iterator it = getParent().getAllAttributes();
	    while (it.hasNext()) {
		Attribute a = (Attribute) it.next();
		if (!attributes.containsKey(a.getName().toUpperCase()))
		    all.add(a);
	    }
	}
	all.addAll(attributes.values());
	return all;
    }


    /**
     * Iteratore sui nomi degli identificatori, prima quelli ereditati.
     */
    public Iterator getAllIdentifiers() {
	return allIdentifiers().iterator();
    }


    ArrayList allIdentifiers() {
	ArrayList all = new ArrayList();
	if (getParent() != null)
	    all.addAll(getParent().allIdentifiers());
	all.addAll(identifiers);
	return all;
    }


    public boolean isIdentifier(String attributeName) {
	Iterator it = getAllIdentifiers();
	while (it.hasNext())
	    if (((String) it.next()).equalsIgnoreCase(attributeName))
		return true;
	return false;
    }


    /**
     * Una nuova istanza vuota del componente, con un'istanza per ogni attributo.
     */
    public ModelComponentInstance newInstance() {
	ModelComponentInstance mci = new ModelComponentInstance(name, allIdentifiers());
	Iterator it = getAllAttributes();
	while (it.hasNext())
	    mci.addAttributeInstance((AttributeInstance) ((Attribute) it.next()).newInstance());
	return mci;
    }


    /**
     * Copia il componente; i link continuano a puntare agli stessi componenti.
     */
    public Object clone() {
	ModelComponent mc = new ModelComponent(name);
	Iterator it = attributes.values().iterator();
	while (it.hasNext()) {
	    Attribute a = (Attribute) ((Attribute) it.next()).clone();
	    mc.attributes.put(a.getName().toUpperCase(), a);
	}
	mc.identifiers.addAll(identifiers);
	if (hierarchy != null)
	    mc.hierarchy = (HierarchyAttribute) hierarchy.clone();
	return mc;
    }


    public String toString() {
	StringBuffer sb = new StringBuffer().append(name);
	if (hierarchy != null)
	    sb.append(" ").append(hierarchy);
	sb.append("\n");
	Iterator it = attributes.values().iterator();
	while (it.hasNext()) {
	    Attribute a = (Attribute) it.next();
	    sb.append("  ").append(a);
	    if (identifiers.contains(a.getName()))
		sb.append(" [id]");
	    sb.append("\n");
	}
	return sb.toString();
    }

} // class ModelComponent
