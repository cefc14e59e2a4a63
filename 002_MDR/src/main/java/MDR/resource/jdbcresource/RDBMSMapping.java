/*
 * Records how one class's attributes and links map onto relational tables and columns, and answers
 * lookups over that record. Attribute and link names are upper-cased both when stored and when
 * looked up, so lookups ignore case and getAllAttributes yields upper-case names. Adding an
 * attribute or a link also registers its table once, in insertion order. Links go into one of two
 * maps chosen by the linkForeign flag, and getLinks must be given the same flag to find them.
 */
package MDR.resource.jdbcresource;

import MDR.resource.Mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RDBMSMapping implements Mapping,Serializable
{
	private String className;
	private ArrayList tables;
	private HashMap externalTables;
	private HashMap directLinks;
	private HashMap attributes;

	public RDBMSMapping(String className)
	{
		this.className=className;
		tables = new ArrayList(5);
		externalTables = new HashMap(5);
		directLinks = new HashMap(5);
		attributes = new HashMap(10);
	}
	
	/**
	 * Appends one {localTable, localField, foreignTable, foreignField} entry to the list under the
	 * upper-cased objectField, creating the list on first use. Repeated calls for the same field
	 * add entries rather than replace them.
	 */
	void addAssociation(HashMap mappa,String objectField, String localTable,
						String localField,String foreignTable,String foreignField)
	{
		ArrayList v = (ArrayList)mappa.get(objectField.toUpperCase());
		if(v==null)
			v = new ArrayList(5);
		String[] s = {localTable,localField,foreignTable,foreignField};
		v.add(s);
		mappa.put(objectField.toUpperCase(),v);
	}
	
	void addAttribute(String objectField,String table,String field)
	{
		String[] s = {table,field};
		// Replaces any earlier mapping for the same attribute, ignoring case, so the last call
		// wins.
		attributes.put(objectField.toUpperCase(),s);
	}
	
	
	public void addAttributeAssociation(String objectAttribute,String table,String field)
	{
		addTable(table);
		addAttribute(objectAttribute,table,field);
	}

	public void addLinkAssociation(String objectField,String linkTable,String linkField,String objectTable,String objectTableField,boolean linkForeign)
	{
		// Only the link table is registered in tables; objectTable is stored in the entry but not
		// added to the list.
		addTable(linkTable);
		if(linkForeign)
			addAssociation(directLinks,objectField,linkTable,linkField,objectTable,objectTableField);
		else
			addAssociation(externalTables,objectField,linkTable,linkField,objectTable,objectTableField);
	}

	void addTable(String table)
	{
		if(!tables.contains(table))
			tables.add(table);
	}

	public Iterator getAllAttributes()
	{
		return attributes.keySet().iterator();
	}

	public Iterator getAllTables()
	{
		return tables.iterator();
	}

	public String getAttributeAssociation(String attribute)
	{
		// Gives table.field, e.g. table ORDERS and field ID give ORDERS.ID, or null if the
		// attribute was never mapped.
		String[] s= (String[])attributes.get(attribute.toUpperCase());
		if(s != null)
			return s[0]+"."+s[1];
		else
			return null;
	}
	
	public String getAttributeField(String attribute)
	{
		String[] _s = (String[])attributes.get(attribute.toUpperCase());
		if(_s!=null)
			return _s[1];
		else
			return null;
	}
	
	public String getAttributeTable(String attribute)
	{
		String _s[] = (String[])attributes.get(attribute.toUpperCase());
		if(_s!=null)
			return _s[0];
		else
			return null;
	}

	public Iterator getLinks(String link,boolean linkForeign)
	{
		ArrayList l;
		
		if(linkForeign)
			l = (ArrayList)directLinks.get(link.toUpperCase());
		else
			l = (ArrayList)externalTables.get(link.toUpperCase());
		
		// Returns null, not an empty iterator, when nothing was stored under that name for that
		// flag.
		if(l==null)
			return null;
		else
			return l.iterator();
	}

	public String getName()
	{
		return className;
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(className+"\n");
		buff.append("Tables:\n");
		for(Iterator iter = tables.iterator();iter.hasNext();)
			buff.append(" - "+iter.next()+"\n");
		buff.append("Associations:\n");
		for(Iterator k = attributes.keySet().iterator();k.hasNext();)
		{
			String key = (String)k.next();
			String[] s = (String[])attributes.get(key);
			buff.append(" - "+key+" <-> "+s[0]+"."+s[1]);
			buff.append("\n");
		}
		return buff.toString();
	}

}
