package MDR.resource.jdbcresource;

import MDR.datamodel.Attribute;
import MDR.datamodel.DataModel;
import MDR.datamodel.Link;
import MDR.datamodel.ModelComponent;
import MDR.language.BinaryOperator;
import MDR.language.Constant;
import MDR.language.FromClass;
import MDR.language.LangExpr;
import MDR.language.LanguageCommand;
import MDR.language.Target;
import MDR.language.UnaryOperator;
import MDR.language.Variable;
import MDR.language.Visitor;
import MDR.resource.DataModelMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Translates one object query into SQL. Each class in FROM, or reached along a path, becomes its
 * mapped tables, each with a generated alias kept under the key "PATH.TABLE" in upper case. Joins
 * between those tables go into WHERE, and identifier columns go into ORDER BY and into the target.
 */
public class QueryTranslator implements Visitor {
    LanguageCommand query=null;
    LanguageCommand trQuery; // interrogazione tradotta
    DataModelMapping map; // questo e` sempre del tipo RDBMSMapping
    DataModel model;
    Database schema; // definira` chiavi esterne e implicite tra campi

    // tali depositi dati tengono aggiornati i percorsi tra
    // in istanze di classi e i legami tra tabella e campi
    // questo e` il dizionario tra percorsi e classe (oggetto
    // di tipo RDBMSMapping)
    HashMap classDictionary;
    // questo e` il dizionario di associazioni tra nomi di
    // tabelle con attributi appartenenti e relativo alias
    // generato
    HashMap tableDictionary;

    // struttura dati con corrispondenza tra alias
    // e nomi di classi del modello ad oggetti
    HashMap aliases;

    // qui vanno inseriti i nomi di classi impiegate
    // nell'interrogazione
    HashSet resultClasses;
    HashSet rootClasses; // classi di radice delle quali si vogliono gli id
    /**
     * One class name per target variable, in target order; the executor reads it by column
     * position.
     */
    ArrayList attributeList;
    // colonne richieste(e non opzionali) sotto forma di stringhe
    // <variabile>.<attributo di <variabile>
    HashSet usualTarget;
    // aggiunte al target che settano elementi identificativi per
    // la consistenza delle tuple restituite contenenti dati
    ArrayList extraTarget;
    /**
     * One generator serves the whole translation, so every alias in a statement is unique.
     */
    AliasGenerator aliasGen=new AliasGenerator();
    /**
     * All join conditions chained with "and"; null until the first join is added.
     */
    LangExpr joins=null; // unione dei join
    /**
     * True only while the target list is visited, so only target variables are recorded in
     * attributeList and usualTarget.
     */
    boolean inTarget;

    public QueryTranslator(DataModel model,DataModelMapping map,Database database){
        this.model=model;
        this.map=map;
        this.schema=database;
        classDictionary=new HashMap(10);
        tableDictionary=new HashMap(10);
        // istanzia la struttura dati per la memorizzazione degli alias di classi
        aliases=new HashMap(10);
        // tutti quei nomi di classe
        resultClasses=new HashSet();
        rootClasses=new HashSet();
        attributeList=new ArrayList(5);
        usualTarget=new HashSet();
        extraTarget=new ArrayList(5);
        trQuery=null; // la query tradotta è nulla
        inTarget=false;
    }

    // inserisce nella query il legame tra due tabelle con
    // particolare riferimento a due campi
    LangExpr addJoin(String t1,String t1int,String t2,String t2int,LangExpr baseVar){
        // The new condition goes in front: with existing X the result is "t1.f = t2.g and X"; with
        // null it is the equality alone.
        LangExpr joinExpr;
        joinExpr=new BinaryOperator("=",new Variable(t1,t1int),new Variable(t2,t2int));
        if (baseVar==null)
           baseVar=joinExpr;
        else
           baseVar=new BinaryOperator("and",joinExpr,baseVar);

        return baseVar;
    }
    // crea il join con classi di riferimento dei campi non reali
    // null se la query deve considerarsi errata
    Object createExternalJoins(String tableNameFrom, Collection phantomTables,String pathPrefix){
        // Returns trQuery on success and null only when the starting table is not in the schema.
        String aliasfrom,aliastarget;
        Table tableFrom=schema.getTable(tableNameFrom);
        if (tableFrom==null) return null;

        // Each entry is {target table, from field, target field}.
        Iterator<String[]> it=((Collection<String[]>)tableFrom.getRefsForTables(phantomTables.iterator())).iterator();
        // crea JOIN tra la tabella da cui si parte verso tabelle al di fuori di questo percorso
        while(it.hasNext()){
            String[] element=it.next();
            String targetTableName=element[0];

            String fromfield=element[1];
            String targetField=element[2];
            // Both ends are looked up under the same prefix, e.g. "E.DEPT.EMP" and "E.DEPT.DEPT".
            aliasfrom=(String)tableDictionary.get(pathPrefix.toUpperCase()+"."+tableNameFrom.toUpperCase());
            aliastarget=(String)tableDictionary.get(pathPrefix.toUpperCase()+"."+targetTableName.toUpperCase());
            joins=addJoin(aliasfrom,fromfield,aliastarget,targetField,joins);
        }
        return trQuery;
    }
    // crea i join tra le tabelle della classe di partenza e
    // quelle raggiunte attraverso l'attributo di collegamento

    Object createImplicitJoin(String originPath,String phantomAttrName,RDBMSMapping fromBase,RDBMSMapping toBase){
        // recupera tutti i possibili collegamenti di questo attributo
        // (interni ed esterni):
        Iterator<String[]> it=fromBase.getLinks(phantomAttrName,true), itext;
        // qualora siano interni:
        if (it!=null){
            while (it.hasNext()){
                String[] element=it.next();
                String fromTable=element[0]; // assieme di partenza
                String fromField=element[1];
                String targetTable=element[2]; // ...di arrivo
                String targetField=element[3];
                String aliasfrom=(String)tableDictionary.get(originPath.toUpperCase()+"."+fromTable.toUpperCase());
                String aliastarget=(String)tableDictionary.get(originPath.toUpperCase()+"."+phantomAttrName.toUpperCase()+"."+targetTable.toUpperCase());

                // A target table not yet seen on this path gets a fresh alias and a FROM entry
                // before the join uses it.
                if (aliastarget==null){ // la tabella non e` inserita ancora
                    aliastarget=aliasGen.newAlias();
                    tableDictionary.put(originPath.toUpperCase()+"."+phantomAttrName.toUpperCase()+"."+targetTable.toUpperCase(),aliastarget);
                    trQuery.addToFrom(targetTable,aliastarget);
                }
                joins=addJoin(aliasfrom,fromField,aliastarget,targetField,joins);
            }
        }

        // attributi esterni (tabelle esterne, oggetti esterni):
        if ((itext=fromBase.getLinks(phantomAttrName,false))!=null){
            HashSet<String> phantomLinkedClasses=new HashSet<String>();
            while (itext.hasNext()){

                String[] element=itext.next();
                String fromTable=element[0]; // assieme di partenza
                String fromField=element[1];
                String targetTable=element[2]; // ...di arrivo
                phantomLinkedClasses.add(targetTable);

                String targetField=element[3];
                String aliasfrom=(String)tableDictionary.get(originPath.toUpperCase()+"."+fromTable.toUpperCase());
                String aliastarget=(String)tableDictionary.get(originPath.toUpperCase()+"."+phantomAttrName.toUpperCase()+"."+targetTable.toUpperCase());

                if (aliastarget==null){ // la tabella non e` inserita ancora
                    aliastarget=aliasGen.newAlias();
                    tableDictionary.put(originPath.toUpperCase()+"."+phantomAttrName.toUpperCase()+"."+targetTable.toUpperCase(),aliastarget);
                    
                    trQuery.addToFrom(targetTable,aliastarget);
                }
                joins=addJoin(aliasfrom,fromField,aliastarget,targetField,joins);
            }
            // elabora anche le classi di riferimento:
            for(Iterator<String> it2=phantomLinkedClasses.iterator();it2.hasNext();){
                 String targetTable=it2.next();
                 ArrayList tableList=new ArrayList(5);
                 Iterator<String> tableNamesIt;
                 tableNamesIt=toBase.getAllTables();
                 while (tableNamesIt.hasNext()){
                     tableList.add(tableNamesIt.next());
                 }
                 // If such a table is missing from the schema, the whole join fails.
                 if (createExternalJoins(targetTable,tableList,originPath+"."+phantomAttrName)==null)
                    return null;
            }
        }

        return trQuery;
    }

    // crea i join interni ad una classe (definita da un insieme
    // di tabelle) mediante i riferimenti tra le tabelle
    Object createInternalJoins(Collection fromTable,String basePathPrefix){
        // Joins between the tables of one class, all under the same prefix; returns null as soon
        // as one table is missing from the schema.
        for(Iterator<String> it=fromTable.iterator();it.hasNext();){
            String nameFrom=it.next();
            // recupera una tabella del database
            Table tableFrom=schema.getTable(nameFrom);
            if (tableFrom==null) return null;
            // recupera i collegamenti verso altre tabelle(sono tutti
            // legami esterni alle tabelle)
            Iterator<String[]> itTarget=((Collection<String[]>)tableFrom.getRefsForTables(fromTable.iterator())).iterator();

            while(itTarget.hasNext()){
                String[] element=itTarget.next();
                String targetTableName=element[0];// nome della tabella
                // campi di uguaglianza delle relazioni della tabella:
                String fromField=element[1];
                String targetField=element[2];

                // recupera l'alias di questi campi:
                String aliasfrom=(String)tableDictionary.get(basePathPrefix.toUpperCase()+"."+nameFrom.toUpperCase());
                String aliastarget=(String)tableDictionary.get(basePathPrefix.toUpperCase()+"."+targetTableName.toUpperCase());
                joins=addJoin(aliasfrom,fromField,aliastarget,targetField,joins);
            }
        }
        return trQuery;
    }

    // recupera i riferimenti tra alias e classi
    public HashMap getAliases(){
        return aliases;
    }
    
    // recupera una struttura dati funzionale a ricomporre
    // le colonne richieste
    public ArrayList getAttributeList(){
        return attributeList;
    }
    // recupera i nomi delle classi risultanti
    public ArrayList getClasses(){
        // Returns a copy, so callers cannot change resultClasses; the order comes from a HashSet
        // and is not fixed.
        ArrayList clsList;
        clsList=new ArrayList(5);
        clsList.addAll(resultClasses);
        return clsList;
    }

    public HashSet getRootClasses()
    {
        // Returns the live set, not a copy.
        return rootClasses;
    }
    // serve per registrare una nuova classe e definisce
    // ovviamente anche le relative informazioni d'elaborazione:
    // - collegamento dell'alias con queste informazioni
    Object registerNewClass(String alias,RDBMSMapping cmap,boolean bRoot){
      
        // inizializza le classi note
        resultClasses.add(cmap.getName());
        // costruisce le informazioni sull'alias utilizzato:
        classDictionary.put(alias.toUpperCase(),cmap);
        // costruisce un'insieme di stringhe identificative delle tabelle impiegate
        ArrayList classTables=new ArrayList(5);
        Iterator<String> tableNamesIt=cmap.getAllTables();
        while(tableNamesIt.hasNext()){
            String tableName=tableNamesIt.next();
            classTables.add(tableName);
            registerNewTable(alias,tableName);
        }
        // definisci se questa classe deve essere oggetto di
        // costruzione di membri come id:
        if (bRoot) rootClasses.add(alias);

        // poi bisogna inserire le connessioni tra le tabelle della classe
        return createInternalJoins(classTables, alias);
    }

    // in base ad un prefisso del percorso e ad un nome fisico di tabella,
    // imposta il relativo alias generato contro eventuali duplicati
    // in un dizionario di tabelle. Contestualmente inscrive la tabella in
    // clausola from
    void registerNewTable(String basePathPrefix,String tableName){
        String alias,collAlias;
        // Key example: prefix "E" and table "emp" give "E.EMP". A repeat leaves the alias and the
        // FROM clause unchanged, while the same table under another path gets its own alias.
        collAlias=(String)tableDictionary.get(basePathPrefix.toUpperCase()+"."+tableName.toUpperCase());
        if (collAlias==null){ // mai considerata?
            alias=aliasGen.newAlias();
            tableDictionary.put(basePathPrefix.toUpperCase()+"."+tableName.toUpperCase(),alias);
            trQuery.addToFrom(tableName,alias);
        }
    }

    public void setQuery(LanguageCommand comm){
        query=comm;
    }
    // e` un metodo ricorsivo in stile parser, la traduzione e`
    // anch'essa ricorsiva
    public LanguageCommand translate(){
        Object obj;
        // setQuery must be called first; null is returned when there is no query or when any step
        // of the visit fails.
        if (query==null) return null;
        // trQuery must exist before the visit, because the helpers add FROM, WHERE, ORDER BY and
        // target entries to it directly.
        trQuery=new LanguageCommand();
        // la struttura dati iniziale e' query
        obj=query.accept(this);
        return (LanguageCommand)obj;
    }

    // crea una nuova variabile con corretto riferimento alle tabelle
    // il mapping dice in quale tabella e in quale campo
    // si traduce l'attributo della classe
    Variable translateVariable(RDBMSMapping map,String pathPrefix,String name){
        // recupera la tabella in cui si trova l'attributo
        String tableName=map.getAttributeTable(name);
        if (tableName==null) return null;
        String field,alias;
        // recupera il nome del campo attraverso l'attributo name
        field=map.getAttributeField(name);

        // recupera l'alias della corrispondente tabella
        alias=(String)tableDictionary.get(pathPrefix.toUpperCase()+"."+tableName.toUpperCase());
        if (alias==null) return null;
        // hai trovato tutto e ritorna questa variabile
        return new Variable(alias,field);
    }
    // recupera le informazioni riguardanti la classe
    // richiesta con prefisso del percorso come alias
    // per ordinare le colonne
    Object updateOrderBy(String classPrefix,String pathPrefix,RDBMSMapping map){

        // recupera l'istanza di classe richiesta
        ModelComponent classCompo=model.getComponent(classPrefix);
        if (classCompo==null) return null;
        // recupera tutti gli identificatori della classe, cerca le
        // corrispondenti colonne e le aggiunge all'ordinamento e al target

        Iterator it;
        it=classCompo.getAllIdentifiers();
        while (it.hasNext()){
            String idName=(String)it.next();
            String tableName=map.getAttributeTable(idName);
            if (tableName==null) return null;
            String field=map.getAttributeField(idName);
            String alias=(String)tableDictionary.get(pathPrefix.toUpperCase()+"."+tableName.toUpperCase());
            if (alias==null) return null;
            trQuery.addToOrderBy(alias,field);
            // aggiungi l'extratarget:
            extraTarget.add(new Variable(alias,field));
        }

        return trQuery;
    }

    public Object visitBinaryOperator(BinaryOperator sub) {
        Object val;
        // in sostanza sono operazioni di unione o confronto/paragone
        LangExpr left=(LangExpr)sub.getLeft().accept(this);
        LangExpr right=(LangExpr)sub.getRight().accept(this);
        if (left==null||right==null) return null;
        val=new BinaryOperator(sub.getName(), left, right);
        return val;
    }

    public Object visitConstant(Constant sub) {
        return new Constant(sub.getType(), sub.getValue());
    }

    // visita gli elementi della clausola FROM; in tutti i casi
    // si otterra` un riferimento a qualche tabella nella forma di alias
    public Object visitFrom(Iterator it) {
        Object sub;
        while (it.hasNext()){
            sub=((LangExpr)it.next()).accept(this);
            if (sub==null) return null;
        }
        return trQuery;
    }
    public Object visitFromClass(FromClass casub) {
        String resolvedPrefix;
        // An unmapped class makes the whole translation fail.
        RDBMSMapping map2=(RDBMSMapping)map.getMapping(casub.getName());
        if (map2==null) return null;
        // recupera un'alias su cui la condizione sara` applicata,
        // altrimenti usa il nome di classe:
        if (casub.getAlias()!=null){
            resolvedPrefix=casub.getAlias();
            aliases.put(resolvedPrefix.toUpperCase(), casub.getName());
        } else resolvedPrefix=casub.getName();
        // registra la classe e le sue tabelle:
        if (registerNewClass(resolvedPrefix,map2,casub.isRoot())==null) return null;
        return updateOrderBy(casub.getName(),resolvedPrefix,map2);
    }

    public Object visitLanguageCommand(LanguageCommand sub) {
        // visita innanzi tutto la clausola FROM per creare le strutture per la visita dei variabili
        // alias della classe -> oggetto di mapping
        if (visitFrom(sub.getFrom())==null) return null;

        // dopodiche` visita gli elementi del target che sono sempre variabili e/o espressioni su queste ultime
        if (visitTarget(sub.getTargetList())==null) return null;
        
        // oppure query senza condizioni
        if (query.getWhere()==null)
            trQuery.setWhere(joins);
        else {
            LangExpr trWhere=(LangExpr)query.getWhere().accept(this);
            if (trWhere==null) return null;
            trQuery.setWhere(joins==null?trWhere:new BinaryOperator("and",joins,trWhere));
        }
        // aggiungi al target i campi identificativi degli oggetti
        // non gia` richiesti esplicitamente
        for(Iterator<Variable> it=extraTarget.iterator();it.hasNext();){
            Variable variable=it.next();
            if (!usualTarget.contains(variable.toString()))
                trQuery.addToTarget(variable);
        }
        
        return trQuery;
    }
    // traduce gli elementi del target
    public Object visitTarget(Iterator it) {
        Object sub;
        LangExpr subexpr;
        Target tsub;
        
        inTarget=true;
        
        while (it.hasNext()){
            subexpr=(LangExpr)it.next();
            // A target element that is not a Target fails the translation.
            if (!(subexpr instanceof Target))
                return null;
            sub=subexpr.accept(this);
            if (sub==null) return null;
            tsub=(Target)sub;
            // accoda l'attuale al TARGET della query tradotta:
            
            trQuery.addToTarget(tsub);
        }
        inTarget=false;
        return trQuery;
    }

    public Object visitUnaryOperator(UnaryOperator sub) {
        Object val;
        LangExpr operand=(LangExpr)sub.getOperand().accept(this);
        if (operand==null) return null;
        val=new UnaryOperator(sub.getName(), operand,sub.getType());
        return val;
    }

    public Object visitVariable(Variable sub) {

        String finalpath;
        finalpath=sub.getClassName();
        String resolvedPath=finalpath,attrClass=finalpath;

        // recupera il nome di classe reale dall'eventuale alias

        resolvedPath=(String)aliases.get(finalpath.toUpperCase());
        if (resolvedPath==null) resolvedPath=finalpath;

        attrClass=resolvedPath;
        // trova un componente in base all'inizio del percorso (quindi nel caso piu` comune
        // e` una classe
        ModelComponent modElement=model.getComponent(resolvedPath);
        if (modElement==null) return null;

        RDBMSMapping map;

        // recupera il prefisso dopo la traduzione in un'insieme di riferimenti
        // analizzati attraverso campi di tabella
        String pathPrefix=finalpath;
        int i;
        Attribute attributeElement;
        // The first element must have been registered by the FROM clause, otherwise null.
        map=(RDBMSMapping)classDictionary.get(pathPrefix.toUpperCase());
        if (map==null){
            return null;
        }
        
        // seguendo il percorso, si ricerca l'oggetto:
        for(i=0;i<sub.getPathSize()-1;i++){
            attributeElement=modElement.getAttribute(sub.getPath(i));
            if (attributeElement==null||!(attributeElement instanceof Link)) return null;

            String classNewName=((Link)attributeElement).getLinkName();
            attrClass=classNewName;
            RDBMSMapping m2=map;
            modElement=model.getComponent(classNewName);
            String tempPref;
            tempPref=pathPrefix;
            pathPrefix=pathPrefix+"."+sub.getPath(i);
            map=(RDBMSMapping)classDictionary.get(pathPrefix.toUpperCase());
            // qualcosa di nuovo in questo percorso
            if (map==null){
                map=(RDBMSMapping)this.map.getMapping(classNewName);
                if (map==null){
                    return null;
                }

                // inserisci gli oggetti incontrati in questo percorso:
                if (registerNewClass(pathPrefix,map,false)==null){
                    return null;
                }

                // accoda gli identificatori di questi oggetti al target:
                if (updateOrderBy(classNewName, pathPrefix, map)==null){
                    return null;
                }


                // crea il join per l'oggetto trovato
                if (createImplicitJoin(tempPref, attributeElement.getName(), m2,map)==null){
                    return null;
                }

            }
        }

        // The last path element is the attribute itself.
        Variable varx=translateVariable(map,pathPrefix,sub.getPath(sub.getPathSize()-1));
        if (varx==null) return null;
        // Only target variables are recorded; WHERE variables are translated the same way but
        // leave these lists alone.
        if (inTarget)
        {
            attributeList.add(attrClass);
            usualTarget.add(varx.toString());
        }
        return varx;
    }
}
