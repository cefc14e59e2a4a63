package MDR.resource.jdbcresource;

import java.io.Serializable;

// classe che definisce un riferimento esterno tra
// un campo ed un tabella

public class CrossReference implements Serializable{
    private Table tableref;
    private Field fieldref;

    /**
     * Pairs a referenced table with one of its fields; both are stored as given.
     */
    public CrossReference(Table tbref, Field fieldref){
        this.tableref=tbref;
        this.fieldref=fieldref;
    }

    // per recuperare il campo riferito
    public Field getField(){
        return fieldref;
    }

    // per recuperare la tabella riferita
    public Table getTable(){
        return tableref;
    }
}
