/*
 * Indexes a resource's Mapping objects by name, upper-casing every name on insert and on lookup so
 * that names match regardless of case.
 */
package MDR.resource;

import MDR.datamodel.DataModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/*
 * Questa classe raggruppa le mappings di una risorsa
 */

public class DataModelMapping implements Serializable
{
	private DataModel model;

	private HashMap classes; // mappa nomi mapping - > Mapping

	public DataModelMapping()
	{
		model = null;
		init();
	}

	public DataModelMapping(DataModel model)
	{
		this.model = model;
		init();
	}

/*
 * Getters e setters
 */

	public void addMapping(Mapping mapping)
	{
		// A mapping whose name matches an existing one in any case replaces it, e.g. "Users"
		// overwrites "USERS".
		classes.put(mapping.getName().toUpperCase(), mapping);
	}


	public Iterator getAllMappings()
	{
		return classes.values().iterator();
	}

	public Mapping getMapping(String name)
	{
		return (Mapping) classes.get(name.toUpperCase());
	}

	void init()
	{
		classes = new HashMap(10);
	}


/*
 * toString
 */

	public String toString()
	{
		// One line per mapping, in the hash map's iteration order.
		StringBuffer buffer = new StringBuffer();
		Iterator iter = classes.values().iterator();
		while (iter.hasNext()) buffer.append(new StringBuffer(String.valueOf(iter.next())).append("\n").toString());
		return (buffer.toString());
	}
}
