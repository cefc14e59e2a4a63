package MDR.resource.jdbcresource;

import java.io.Serializable;

// un campo (colonna) di una tabella della base di dati:
// il nome e il tipo SQL (java.sql.Types)
public class Field implements Serializable {

    private String name;
    private int type;

    public Field(String name, int type) {
        this.name = name;
        this.type = type;
    }

    // per recuperare il nome della colonna
    public String getName() {
        return name;
    }

    public String toString() {
        return name + " (" + type + ")";
    }
}
