package MDR.resource.jdbcresource;

import MDR.datamodel.DataModel;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.ModelComponentInstance;
import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.FromClass;
import MDR.language.LangExpr;
import MDR.language.LanguageCommand;
import MDR.language.UnaryOperator;
import MDR.language.Variable;
import MDR.language.Visitor;
import MDR.resource.DataModelMapping;
import MDR.resource.QueryExecutor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/* questo e` il motore di esecuzione delle interrogazioni sfruttando
 * il relativo driver JDBC per la connessione
 * Vengono riutilizzati una moltitudine di metodi utilizzati anche
 * durante l'attivita` di traduzione delle istruzioni di interrogazione.
 */
public class JDBCQueryExecutor implements Visitor,QueryExecutor {

    LanguageCommand origQuery = null; // interrogazione originale

    LanguageCommand trQuery; // interrogazione tradotta
    DataModel model;         // modello dati
    QueryTranslator queryTranslator; // il traduttore di query
    Connection dataConnection;   // la connessione
    DataModelMapping map; // questo e` sempre del tipo RDBMSMapping
    Database schema;
    DataModel resultModel=null;          // modello dei risultati
    DataModelInstance resultInstance=null,newResultInstance=null;    // istanze di quest'ultimo

    ArrayList classList=null,attributeList=null;
    HashMap aliases=null;
    ArrayList targetList;
    HashSet rootClasses=null;

    ResultSet currentRow=null;
    int rowPosition=0;
    HashMap currentValues; // percorso -> oggetto corrispondente
    int currentIdentifierPos=0;
    ModelComponentInstance currentObject = null;
    String oldPath=null;

    // con il costruttore viene utilizzato il modello dei dati,
    // la mappa di relazione (RDBMSMapping) e lo schema della base di 
    // dati: una struttura dati con la definizione delle tabelle del
    // modello logico dei dati. Viene richiesta anche una connessione JDBC.
    public JDBCQueryExecutor(DataModel model, DataModelMapping map,Database schema,Connection con){
        this.model=model;
        dataConnection=con;
        this.map=map;
        this.schema=schema;
        // crea il query translator:
        queryTranslator=new QueryTranslator(model,map,schema);
    }

    
    /**
     * The copy shares the model, mapping, schema and connection but has no query or result;
     * setQuery must be called on it before executeQuery returns anything.
     */
    public Object clone() {
        return new JDBCQueryExecutor(model,map,schema,dataConnection);
    }

    // esegue l'interrogazione dopo averla tradotta in SQL
    // restituendo un'istanza del modello dei risultati
    public Object executeQuery() {
        // Nothing runs until setQuery has been called.
        if (origQuery==null) return null;

        // Translation happens once per setQuery, which clears trQuery; later calls reuse the SQL,
        // the column lists and the result model, and only re-run the statement.
        if (trQuery==null){
           trQuery=queryTranslator.translate(); // tradurre l'interrogazione
           if (trQuery==null) return null;
           System.out.println("Query SQL: "+trQuery);

           System.out.println("Query traslata: "+trQuery);
           
           classList=queryTranslator.getClasses();
           // recupera una struttura dati funzionale a ricomporre le colonne ritornate
           attributeList=queryTranslator.getAttributeList();
           aliases=queryTranslator.getAliases();
           rootClasses=queryTranslator.getRootClasses();
           // The result model holds only the classes the translated query touches.
           resultModel=model.createSubModel(classList,null,"result");
        }

        // inizializza la struttura contenente la corrispondenza tra percorsi
        // e istanze di classi depurate da tali percorsi
        currentValues=new HashMap(10);

        // inizializza quella che sara` l'istanza di tipo gia` conosciuta
        // che conterra` al suo interno gli oggetti dell'interrogazione
        resultInstance=resultModel.newInstance();

        // currentValues and resultInstance are recreated above on every call, so a re-run never
        // mixes in objects from an earlier run.
        Statement st=null;
        try{
            // esegui l'interrogazione:
            st=dataConnection.createStatement();
            ResultSet rs=st.executeQuery(trQuery.toString());
            // per ogni variabile del target esiste un campo nella projection
            // risultante; si cerchera` quindi di ricomporre il tutto tramite
            // un'azione di parsing orientata agli oggetti
            ResultSetMetaData meta=rs.getMetaData();
            int columns=meta.getColumnCount();

            // Each row is decoded column by column in target-list order; see parseRow.
            while(rs.next()){
                parseRow(rs);

            }
            rs.close();
            st.close();
        } catch (SQLException ex){
            // Any SQL error makes the run return null; newResultInstance is left as it was, so
            // getResult still gives the previous run's result.
            System.out.println("RDBMSQueryExecutor: SQLException ( "+ex+" )");
            return null;
        } finally {
            try{ if (st!=null) st.close(); } catch (SQLException e){}
        }
        // ultime rifiniture
        newResultInstance=resultInstance;

        // The caller receives a clone, the same as getResult returns.
        return (DataModelInstance)newResultInstance.clone();
    }
    // recupera l'interrogazione originale
    public LanguageCommand getQuery(){
        return origQuery;
    }

    // recupera il risultato dell'interrogazione
    public Object getResult(){
        if (newResultInstance!=null)
           return (DataModelInstance)newResultInstance.clone();
        else
           return null;
    }

    // ricompone gli oggetti di una riga visitando
    // gli elementi della lista di target

     void parseRow(ResultSet rs){
        // rowPosition is the 1-based JDBC column index and advances once per visited Variable, so
        // target variables must match the first result columns one to one and in order; the
        // identifier columns added in translation come after them.
        currentRow=rs;
        rowPosition=1;
        // Identifier state is reset for every row, so a partly filled object never carries over
        // into the next row.
        currentIdentifierPos=0;
        currentObject=null;
        oldPath=null;

        // una nuova tupla:
        // bisogna ripartire con la visita dal 
        // primo elemento della lista di target:
        for(Iterator it=targetList.iterator();it.hasNext();)
            ((LangExpr)it.next()).accept(this);

    }

   

 public void setQuery(LanguageCommand comm){
        // trQuery is cleared so the next executeQuery translates again; the target list is copied
        // so parseRow can walk it once for each row.
        queryTranslator.setQuery(comm);
        origQuery=comm;
        trQuery=null;
        targetList=new ArrayList(5);
        for(Iterator it=origQuery.getTargetList();it.hasNext();){
           targetList.add(it.next());
        }
 }


    /**
     * Only Variable targets consume a column; the other node kinds do nothing here.
     */
    public Object visitBinaryOperator(BinaryOperator sub) {
        return null;
    }

    public Object visitConstant(Constant sub) {
        return null;
    }

    public Object visitFromClass(FromClass sub) {
        return null;
    }

    public Object visitLanguageCommand(LanguageCommand query) {
        return null;
    }

    public Object visitUnaryOperator(UnaryOperator sub) {
        return null;
    }

    public Object visitVariable(Variable sub) {

        // recupera il nome della variabile:
        String classname=sub.getClassName();
        Object value;
        
        // recupera il valore della corrispondente colonna:
        try{
           value=currentRow.getObject(rowPosition);
        } catch (SQLException e){
            rowPosition++;
            return null;
        }
        String attrClass;
        // attributeList has one class name per target variable, in translation order, so index
        // rowPosition-1 gives the class that owns this column.
        attrClass=(String)attributeList.get(rowPosition-1);
        // inizia a costruire un percorso che parte dal nome originale
        // di classe, mediante l'ampliamento iterativo con i rimanenti campi
        // partendo da quello d'indice 0
        String currentPath;
        currentPath=(String)aliases.get(classname.toUpperCase());
        if (currentPath==null) currentPath=classname;
        currentPath=classname;
        // The last path element is the attribute itself and stays out of the path; for class name
        // "E" and path (dept, name) the result is "E.dept".
        for(int i=0;i<sub.getPathSize()-1;i++){
            currentPath=currentPath+"."+sub.getPath(i);
        }
        // bRoot is set only for the variable's own class with no path, and only when the
        // translator marked it as root.
        boolean bRoot=currentPath.equals(classname)&&rootClasses.contains(classname);

        String lastPathPart=sub.getPath(sub.getPathSize()-1);

        // questa variabile attraverso il suo percorso e` chiaramente
        // un'attributo di un qualche tipo
        if (model.getComponent((String)attributeList.get(rowPosition-1)).isIdentifier(lastPathPart)){
            // e` un'identificatore:
            // si creera` un nuovo oggetto (se non ancora esiste)
            if (currentIdentifierPos==0){
                // A new object starts at the first identifier column; the following identifier
                // columns of the same variable chain fill it in.
                currentObject=resultInstance.getNewInstance(attrClass);
            } // altrimenti l'ultimo oggetto e` stato usato da poco
            // si e` a stessa tupla; si procede agli identificatori successivi


            // annota il valore:
            currentIdentifierPos++;
            currentObject.addAttributeValue(lastPathPart,value);
            // se l'oggetto creato e` completo (ogni attributo identificatore ha ricevuto un valore)
            // si procede a ricercare nell'istanza dei dati un'oggetto simile e, se
            // non c'e`, si inserisce quello in uso
            if (currentIdentifierPos==currentObject.getIdentifierSize()){

                // bisogna verificare che tale oggetto sia il primo in quel percorso

                
                ModelComponentInstance cvObj;
                cvObj=(ModelComponentInstance)currentValues.get(currentPath);
                if (cvObj==null||!cvObj.equals(currentObject)){
                    // l'oggetto appena ricevuto non e` lo stesso di quello gia identificato nell'insieme delle
                    // attuali istanze
                    cvObj=resultInstance.getFromIndex(attrClass,currentObject.getIdentifierValue());
                }
                if (cvObj==null){
                   cvObj=currentObject;
                   resultInstance.refreshIndex(cvObj,bRoot);
                }
                currentValues.put(currentPath,cvObj);

                // When this path extends the previous one, the object is attached to its parent
                // through the link named by the second-to-last path element; for oldPath "E" and
                // path "E.dept" it goes under "dept".
                if (oldPath!=null&&currentPath.startsWith(oldPath+".")){
                    ((ModelComponentInstance)currentValues.get(oldPath)).addAttributeValue(sub.getPath(sub.getPathSize()-2),cvObj);
                }
                // resetta l'oggetto corrente
                oldPath=currentPath;
                currentObject=null;
                currentIdentifierPos=0;
            }
        }
        else{
            // resetta l'oggetto corrente
            currentObject=null;
            currentIdentifierPos=0;
            // altrimenti inserisci questo valore nell'attuale ModelComponentInstance
            // recuperato, in altre parole, aggiorna l'oggetto
            // andando a recuperare l'istanza con l'ultimo percorso seguito:
            ((ModelComponentInstance)currentValues.get(currentPath)).addAttributeValue(lastPathPart,value);
        }

       
        // Every visited variable consumes exactly one column.
        rowPosition++;

        return resultInstance;
    }

}
