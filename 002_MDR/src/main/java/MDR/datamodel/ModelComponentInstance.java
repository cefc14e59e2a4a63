package MDR.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Un oggetto del mondo rappresentato dal modello: l'istanza di un
 * ModelComponent, con i valori dei suoi attributi. Due istanze sono uguali se
 * sono dello stesso componente e hanno gli stessi valori degli identificatori.
 *
 * @see ModelComponent
 * @see DataModelInstance
 */
public
class ModelComponentInstance
implements Serializable, Cloneable {

    String name;

    /** Le istanze degli attributi, indicizzate per nome in maiuscolo */
    LinkedHashMap attributes = new LinkedHashMap();

    /** I nomi degli identificatori, nell'ordine del componente */
    ArrayList identifiers;


    ModelComponentInstance(String nameIn, ArrayList identifiersIn) {
	name = nameIn;
	identifiers = new ArrayList(identifiersIn);
    }


    void addAttributeInstance(AttributeInstance ai) {
	attributes.put(ai.getName().toUpperCase(), ai);
    }


    public String getName() {
	return name;
    }


    /**
     * Aggiunge un valore all'attributo indicato. Un valore gia' presente non
     * viene ripetuto; un attributo monovalore prende il nuovo valore.
     */
    public void addAttributeValue(String attributeName, Object value) {
	AttributeInstance ai = getAttribute(attributeName);
	if (ai == null)
	    throw new IllegalArgumentException("Attributo sconosciuto: " + name + "." + attributeName);
	for (int i = 0; i < ai.getValuesCount(); i++)
	    if (same(ai.getValue(i), value))
		return;
	if (!ai.isMultiple() && ai.getValuesCount() > 0)
	    ai.setValue(value, 0);
	else
	    ai.addValue(value);
    }


    static boolean same(Object a, Object b) {
	return (a == null) ? b == null : a.equals(b);
    }


    public AttributeInstance getAttribute(String attributeName) {
	return (AttributeInstance) attributes.get(attributeName.toUpperCase());
    }


    public Iterator getAllAttributes() {
	return attributes.values().iterator();
    }


    public int getIdentifierSize() {
	return identifiers.size();
    }


    /**
     * I valori degli identificatori, separati da virgole: e' la chiave con cui
     * l'istanza compare nell'indice di DataModelInstance.
     */
    public String getIdentifierValue() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < identifiers.size(); i++) {
	    if (i > 0)
		sb.append(",");
	    AttributeInstance ai = getAttribute((String) identifiers.get(i));
	    if (ai != null && ai.getValuesCount() > 0)
		sb.append(ai.getValue(0) instanceof ModelComponentInstance
			  ? ((ModelComponentInstance) ai.getValue(0)).getIdentifierValue()
			  : ai.getValue(0));
	}
	return sb.toString();
    }


    public boolean equals(Object o) {
	if (!(o instanceof ModelComponentInstance))
	    return false;
	ModelComponentInstance mci = (ModelComponentInstance) o;
	return name.equalsIgnoreCase(mci.name)
	    && getIdentifierValue().equals(mci.getIdentifierValue());
    }


    public int hashCode() {
	return name.toUpperCase().hashCode() ^ getIdentifierValue().hashCode();
    }


    /**
     * Fonde in questa istanza i valori dell'istanza indicata.
     */
    public void merge(ModelComponentInstance other) {
	Iterator it = other.getAllAttributes();
	while (it.hasNext()) {
	    AttributeInstance ai = (AttributeInstance) it.next();
	    if (getAttribute(ai.getName()) == null) {
		addAttributeInstance((AttributeInstance) ai.clone());
		continue;
	    }
	    Iterator values = ai.getAllValues();
	    while (values.hasNext())
		addAttributeValue(ai.getName(), values.next());
	}
    }


    /**
     * Copia l'istanza; i valori (anche le istanze collegate) non sono copiati.
     */
    public Object clone() {
	ModelComponentInstance mci = new ModelComponentInstance(name, identifiers);
	Iterator it = attributes.values().iterator();
	while (it.hasNext())
	    mci.addAttributeInstance((AttributeInstance) ((AttributeInstance) it.next()).clone());
	return mci;
    }


    public String toString() {
	StringBuffer sb = new StringBuffer().append("  ").append(name).append(" ")
	    .append(getIdentifierValue()).append("\n");
	Iterator it = attributes.values().iterator();
	while (it.hasNext())
	    sb.append("    ").append(it.next()).append("\n");
	return sb.toString();
    }

} // class ModelComponentInstance
