/*
 * Describes one database table: its fields by name, which of them are primary keys, and which are
 * foreign keys with the table and field they point to. Each foreign key is kept twice: by local
 * field name as a CrossReference, and grouped under the referenced table's name as {localField,
 * foreignField} pairs. getRefsForTables flattens those pairs into triplets for the requested table
 * names.
 */
package MDR.resource.jdbcresource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Table implements Serializable
{
	/**
	 * Types are bit flags and may be combined, e.g. TYPE_PRIMARY_KEY | TYPE_FOREIGN_KEY = 3 marks
	 * a field as both.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_PRIMARY_KEY = 1;
	public static final int TYPE_FOREIGN_KEY = 2;

	String name;
	private HashMap fields;
	private ArrayList primaryKeys;
	private HashMap foreignKeys;
	private HashMap tablesRef;

	public Table(String DBName)
	{
		this.name=DBName;
		fields = new HashMap(10);
		primaryKeys = new ArrayList(5);
		foreignKeys = new HashMap(5);
		tablesRef = new HashMap(5);
	}

	public void addField(Field toAdd)
	{
		addField(toAdd,TYPE_NONE);
	}

	/**
	 * A TYPE_FOREIGN_KEY bit has no effect here because no referenced table is given. Fields are
	 * keyed by exact name, so a same-named field replaces the earlier one in the map.
	 */
	public void addField(Field toAdd,int type)
	{
		fields.put(toAdd.getName(),toAdd);
		if(match(type,TYPE_PRIMARY_KEY))
			primaryKeys.add(toAdd);
	}
	
	public void addField(Field toAdd,int type,Table foreignTable,Field foreignField)
	{
		fields.put(toAdd.getName(),toAdd);
		if(match(type,TYPE_PRIMARY_KEY))
			primaryKeys.add(toAdd);
		if(match(type,TYPE_FOREIGN_KEY))
			setForeign(toAdd.getName(),foreignTable,foreignField);
	}
	
	public Iterator getAllForeigns()
	{
		return foreignKeys.keySet().iterator();
	}

	public Field getField(String name)
	{
		return (Field)fields.get(name);
	}

	public String getName()
	{
		return name;
	}

	public CrossReference getReference(String name)
	{
		return (CrossReference)foreignKeys.get(name);
	}

	/**
	 * For each remote table name, emits {remoteTable, localField, remoteField} per stored pair.
	 * Names with no references add nothing, and an empty iterator gives an empty list.
	 */
	public Collection getRefsForTables(Iterator remTables)
	{
		ArrayList v = new ArrayList(5);
		
		while(remTables.hasNext())
		{
			String remTable = (String)remTables.next();
			ArrayList refs = (ArrayList)tablesRef.get(remTable);
			if(refs != null)
				for(Iterator iter = refs.iterator();iter.hasNext();)
				{
					String[] triplet = new String[3];
					triplet[0] = remTable;
					String[] remCol = (String[])iter.next();
					triplet[1] = remCol[0];
					triplet[2] = remCol[1];
					v.add(triplet);
				}
		}
		return v;
	}

	private boolean match(int i,int val)
	{
		// True when every bit of val is set in i, e.g. match(3, 2) is true and match(1, 2) is
		// false.
		return ((i & val) == val);
	}

	public void setForeign(String field,Table foreignTable,Field foreignField)
	{
		// A second call for the same field replaces its CrossReference but adds another pair to
		// tablesRef.
		foreignKeys.put(field,new CrossReference(foreignTable,foreignField));
		String[] foreigns = new String[2];
		foreigns[0] = field;
		foreigns[1] = foreignField.getName();
		
		ArrayList refs = (ArrayList)tablesRef.get(foreignTable.getName());
		if(refs==null)
			refs = new ArrayList(5);
		refs.add(foreigns);
		tablesRef.put(foreignTable.getName(),refs);
	}

	public void setPrimary(String field)
	{
		// Adds null if no field has that name.
		primaryKeys.add((Field)(fields.get(field)));
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("Table: "+name+"\n");
		
		buff.append(" Fields:\n");
		for(Iterator iter = fields.values().iterator();iter.hasNext();)
		{
			Field curr = (Field)iter.next();
			buff.append("  -> "+curr);
			if(primaryKeys.contains(curr))
				buff.append(" PRIMARY KEY");
			if(foreignKeys.containsKey(curr.getName()))
			{
				CrossReference ref = (CrossReference)foreignKeys.get(curr.getName());
				buff.append(" references field "+ref.getField().getName()
							+" in table "+ref.getTable().getName());
			}
			buff.append("\n");
		}
		return buff.toString();
	}
}
