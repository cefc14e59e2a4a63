package MDR.resource.jdbcresource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

// definisce uno schema logico di una base di dati
// nella pratica e' una collezione di tabelle


public class Database implements Serializable{

    HashMap tables;

    // crea una base di dati vuota (senza tabelle)
    public Database(){
        tables=new HashMap(50);
    }
    // aggiunge una tabella ad questa base di dati
    public void addTable(Table table){
        // Tables are keyed by getName(), so adding a second table with the same name replaces the
        // first.
        tables.put(table.getName(), table);
    }
    // recupera tutte le tabelle al suo interno
    public Iterator getAllTables(){
        return tables.values().iterator();
    }

    // recupera una tabella data il suo nome
    public Table getTable(String name){
        // Returns null when no table has exactly this name; String keys make the lookup
        // case-sensitive.
        return (Table)tables.get(name);
    }

    public String toString(){
        StringBuffer strb=new StringBuffer();
        for(Object tab: tables.values())
            strb.append(tab);
        return strb.toString();
        
    }

}
