package MDR.datamodel;

import java.util.ArrayList;

/**
 * I valori di un'istanza di attributo (ValueAttributeInstance,
 * LinkAttributeInstance): un attributo monovalore ne ha al piu' uno e ignora
 * l'indice indicato.
 */
final
class AttributeValues {

    static void add(ArrayList values, boolean multiple, Object newValue) throws IllegalStateException {
	if (!multiple && values.size() > 0)
	    throw new IllegalStateException();
	values.add(newValue);
    }

    static Object get(ArrayList values, boolean multiple, int i) throws IllegalStateException {
	if (!multiple)
	    i = 0;
	if (i >= values.size())
	    throw new IllegalStateException();
	return values.get(i);
    }

    static void remove(ArrayList values, boolean multiple, int i) throws IllegalStateException {
	if (!multiple)
	    i = 0;
	if (i >= values.size())
	    throw new IllegalStateException();
	values.remove(i);
    }

    static void set(ArrayList values, boolean multiple, Object value, int i) throws IllegalStateException {
	if (!multiple)
	    i = 0;
	if (i > values.size())
	    throw new IllegalStateException();
	if (i == values.size())
	    values.add(value);
	else
	    values.set(i, value);
    }

} // class AttributeValues
