package MDR.datamodel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * L'istanza di un LinkAttribute: le istanze collegate (ModelComponentInstance)
 * o, finche' il link e' un place holder, le loro chiavi.
 */
public
class LinkAttributeInstance
extends LinkAttribute
implements AttributeInstance {

    ArrayList values = new ArrayList(1);


    public LinkAttributeInstance(String name, int minCardinality, int maxCardinality, String linkName) {
	super(name, minCardinality, maxCardinality, linkName);
    }


    public LinkAttributeInstance(String name, int minCardinality, int maxCardinality, ModelComponent linkIn) {
	super(name, minCardinality, maxCardinality, linkIn);
    }


    public void addValue(Object newValue) throws IllegalStateException {
	if (!isMultiple() && values.size() > 0)
	    throw new IllegalStateException();
	values.add(newValue);
    }

    public Iterator getAllValues() {
	return values.iterator();
    }

    public Object getValue(int i) throws IllegalStateException {
	if (!isMultiple())
	    i = 0;
	if (i >= values.size())
	    throw new IllegalStateException();
	return values.get(i);
    }

    public int getValuesCount() {
	return values.size();
    }

    public void removeAllValues() {
	values.clear();
    }

    public void removeValue(int i) throws IllegalStateException {
	if (!isMultiple())
	    i = 0;
	if (i >= values.size())
	    throw new IllegalStateException();
	values.remove(i);
    }

    public void setValue(Object value, int i) throws IllegalStateException {
	if (!isMultiple())
	    i = 0;
	if (i > values.size())
	    throw new IllegalStateException();
	if (i == values.size())
	    values.add(value);
	else
	    values.set(i, value);
    }

    public Object clone() {
	LinkAttributeInstance lai = isPlaceHolder()
	    ? new LinkAttributeInstance(getName(), getMinCardinality(), getMaxCardinality(), getLinkName())
	    : new LinkAttributeInstance(getName(), getMinCardinality(), getMaxCardinality(), getLink());
	lai.values.addAll(values);
	return lai;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer().append(getName()).append(": ");
	for (int i = 0; i < values.size(); i++) {
	    Object v = values.get(i);
	    sb.append(i > 0 ? ", " : "").append("-> ");
	    sb.append(v instanceof ModelComponentInstance ? ((ModelComponentInstance) v).getIdentifierValue() : v);
	}
	return sb.toString();
    }

} // class LinkAttributeInstance
