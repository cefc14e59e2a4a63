package MDR.resource.jdbcresource;

// genera una sequenza di alias a partire da "a0" 
// e nomi degli alias successivi
// (a1, a2, a3, ecc...)

class AliasGenerator {
    int counter;
    AliasGenerator() {
        init();
    }
    /**
     * Starting at -1 makes the first alias "a0", because newAlias increments before it formats.
     */
    void init() {
        counter=-1;
    }

    public String newAlias(){
        counter++;
        StringBuffer buffer=new StringBuffer();
        buffer.append("a");
        buffer.append(counter);
        return buffer.toString();
    }
}
