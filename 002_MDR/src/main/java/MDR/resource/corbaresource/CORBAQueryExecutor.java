/*
 * Runs a query against a remote CORBA object and turns the reply into a data-model instance.
 * setQuery stores the query and its target expressions. executeQuery translates the query once
 * through QueryTranslator, sends the text to a method named at construction by dynamic invocation,
 * and hands the returned cursor to a CORBAResultParserInterface. For each row, parseRow visits the
 * target expressions in order, and visitVariable reads one column per variable, groups identifier
 * columns into objects, reuses objects already indexed and links nested paths to their parent.
 * setQuery must be called before executeQuery, which otherwise returns null.
 */
package MDR.resource.corbaresource;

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
import MDR.resource.jdbcresource.Database;
import MDR.resource.jdbcresource.QueryTranslator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class CORBAQueryExecutor implements Visitor, QueryExecutor {
	
	/**
	 * trQuery stays null until executeQuery translates origQuery; setQuery clears it so that a new
	 * query is translated again.
	 */
	LanguageCommand origQuery=null, trQuery;
	DataModel model;	
	QueryTranslator queryTranslator;
	DataModelMapping map;
	Database schema;
	DataModel resultModel=null;
	DataModelInstance resultInstance=null, newResultInstance=null;	
	ArrayList classList=null, attributeList=null;
	HashMap aliases=null;
	ArrayList targetList;
	HashSet rootClasses=null;

        // variabili utilizzate nel behaviour del visitor 
	int rowPosition=0;
	/**
	 * Maps a variable path such as Emp.dept to the last object completed for it; it is built anew
	 * for each executeQuery, so it carries over from row to row.
	 */
	HashMap currentValues;
	/**
	 * Counts the identifier columns already read for the object being built, and returns to zero
	 * once all its identifier values are in.
	 */
	int currentIdentifierPos=0;
	ModelComponentInstance currentObject=null;
	String oldPath=null;
public CORBAQueryExecutor(DataModel model, DataModelMapping map, Database schema,String nomeOggettoDB, String nomeMetodoDB, CORBAResultParserInterface resultParser)
{
  super();
  
  this.model=model;
  this.map=map;
  this.schema=schema;
  this.nomeOggettoDB=nomeOggettoDB;
  this.nomeMetodoDB=nomeMetodoDB;
  this.resultParser=resultParser;
  queryTranslator=new QueryTranslator(model, map, schema);
  
  try {
    // crea l'ORB ed ottieni l'oggetto
	String[] argv={""};	
   	// All executors share one ORB; each instance looks up the name service reference and the
   	// remote object for itself.
   	orb=getSharedOrb(argv);
	ncRef=NamingContextHelper.narrow(orb.resolve_initial_references("NameService"));

	NameComponent nc=new NameComponent(nomeOggettoDB,"");
   	NameComponent path[]={nc};

   	// Failures are only printed, so the constructor still completes and leaves oggettoDB unset.
   	oggettoDB=ncRef.resolve(path);
        }
    catch(NotFound e) {
        System.out.println("CORBAQueryExecutor: Oggetto non trovato nel Naming Service");
        }
    catch(Exception e) {
        System.out.println("CORBAQueryExecutor: "+e);
        };
   
}

public Object clone()
{
// Copies only the configuration: no query is carried over, and the naming lookup runs again.
return new CORBAQueryExecutor(this.model, this.map, this.schema,this.nomeOggettoDB,this.nomeMetodoDB,this.resultParser);
}

public Object executeQuery()
{
	if(origQuery==null)	
		return null;
	
	// The translation and the lists derived from it are computed once per query and reused on
	// later calls.
	if(trQuery==null)
	{
		trQuery=queryTranslator.translate();
	        System.out.println("Query SQL: "+trQuery);
		System.out.println("Query tradotta: "+(trQuery));	
		classList=queryTranslator.getClasses();
		attributeList=queryTranslator.getAttributeList();
		aliases=queryTranslator.getAliases();
		rootClasses=queryTranslator.getRootClasses();		
		resultModel=model.createSubModel(classList, null, "result");
	}
	// Created fresh on each call, so objects from an earlier execution never merge into this
	// result.
	currentValues=new HashMap(10);
	resultInstance=resultModel.newInstance();

/*
/ esegui il metodo remoto
*/
    try {

/*
/ dati di input del metodo
*/
    Context myContext=null; // the ORB has no default context (get_default_context) 

    NVList sendargs=prepareArguments();

/*
/ dati di return del metodo
*/
        Any response = orb.create_any();
        // the reply is the reference of the result's cursor
        response.type(orb.create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));

	NamedValue responseNV = orb.create_named_value( "risultato", response, 
							org.omg.CORBA.ARG_OUT.value );

/*
/ esegue un metodo
*/
        oggettoDB._create_request(myContext, nomeMetodoDB , sendargs, responseNV).invoke();


        resultParser.init(responseNV.value()); // inizializza il parser

        // nextRow returns null after the last row; a ResultException leaves the loop through the
        // catch below, and the call returns null.
        while (resultParser.nextRow()!=null)
          {
        parseRow();
          }

   }
 catch (Exception e)
   {
      System.out.println("CORBAQueryExecutor: Exception ( "+ e +" )");
      // On failure newResultInstance keeps the previous result, so getResult still returns that
      // one.
      return null;
   }
	
	newResultInstance=resultInstance;
	return (DataModelInstance)newResultInstance.clone();
}

public LanguageCommand getQuery()
{
	return origQuery;
}

public Object getResult()
{
	if(newResultInstance!=null)
		return (DataModelInstance)newResultInstance.clone();
	else return null;
}


void parseRow()
{
    // Resets the per-row state; currentValues is kept so that objects from the previous row can be
    // reused.
    rowPosition=0;
    currentIdentifierPos=0;
    currentObject=null;
    oldPath=null;

    Iterator it=targetList.iterator();
    while(it.hasNext())
        {
	((LangExpr)it.next()).accept(this);
        };
   
}

NVList prepareArguments()
{

NVList sendargs = orb.create_list(1);

	Any query = orb.create_any();	
        query.insert_string(new String(trQuery.toString()));

        sendargs.add_value("query", query, org.omg.CORBA.ARG_IN.value);
return sendargs;
}	

public void setQuery(LanguageCommand query)
{
	queryTranslator.setQuery(query);
	origQuery=query;
	trQuery=null;
// The target iterator is copied into a list because parseRow walks the targets once for every row.
targetList = new ArrayList(5);
Iterator it=origQuery.getTargetList();
    while(it.hasNext())
        {
        targetList.add(it.next());
        };


}



public Object visitBinaryOperator(BinaryOperator b)
{

	return null;
}

public Object visitConstant(Constant c)
{
	return null;
}

public Object visitFromClass(FromClass fc)
{
	return null;
}

public Object visitLanguageCommand(LanguageCommand lc)
{
	return null;
}

public Object visitUnaryOperator(UnaryOperator u)
{

	return null;
}

/**
 * Only variables read data; the other visit methods return null. Each call consumes one column, so
 * the target order must match the translated query's columns, and attributeList is indexed in
 * parallel by rowPosition.
 */
public Object visitVariable(Variable v) {
    String path, columnName, className=v.getClassName();
    Serializable column=null;
    try {
    column=resultParser.getColumn();
        }
    catch (ResultException e) {return null;};

    columnName=(String)attributeList.get(rowPosition);

    String table=(String)aliases.get(className.toUpperCase());
    if (table==null)
        table=className;

    // il percorso parte sempre dal nome della classe
    path=className;
    // The path is the class plus every segment but the last: class Emp with path dept.name gives
    // Emp.dept and the attribute name.
    for(int i=0;i<v.getPathSize()-1;i++)
        path+="."+v.getPath(i);

            // Only an object of a root class, reached with no path segments, is indexed as a root.
            boolean isRoot=path.equals(className) && rootClasses.contains(className);

    String attribute=v.getPath(v.getPathSize()-1);

    ModelComponentInstance currentObjectTemp=null;
    // Identifier columns build a new object. Other columns are added to the object already stored
    // for this path, so that object's identifier columns must come earlier in the row.
    if (model.getComponent((String)attributeList.get(rowPosition)).isIdentifier(attribute))
        {
	if (currentIdentifierPos==0) {
            currentObject=resultInstance.getNewInstance(columnName);
            currentObjectTemp=currentObject;
            }
        else
            currentObjectTemp=currentObject;
        currentIdentifierPos++;
        currentObjectTemp.addAttributeValue(attribute, column);
	// With a two-part identifier, the first column creates the object and the second completes it
	// here.
	if (currentIdentifierPos==currentObjectTemp.getIdentifierSize()) {

            ModelComponentInstance temp=(ModelComponentInstance)currentValues.get(path);
            // The object kept from an earlier row is reused when equal. Otherwise the result's
            // index is searched by identifier value, and only an unseen object is registered.
            if (temp==null || !temp.equals(currentObjectTemp))
                temp=resultInstance.getFromIndex(columnName,currentObjectTemp.getIdentifierValue());
            if (temp==null)
                {
                    temp=currentObjectTemp;
                    resultInstance.refreshIndex(temp, isRoot);
                }
	    currentObjectTemp=temp;
            currentValues.put(path, currentObjectTemp);
            // When the path begins with oldPath plus a dot, as Emp.dept does after Emp, this
            // object is stored in the parent under the second-to-last path segment.
            if (oldPath!=null)
                if (path.startsWith(oldPath+"."))
                    ((ModelComponentInstance)currentValues.get(oldPath)).addAttributeValue(v.getPath(v.getPathSize()-2), currentObjectTemp);
            oldPath=path;
            currentObject=null;
            currentIdentifierPos=0;
            }        
        }
    else
        {
        currentObject=null;
        currentIdentifierPos=0;
	ModelComponentInstance tempModelComponentInstance=(ModelComponentInstance)currentValues.get(path);

        tempModelComponentInstance.addAttributeValue(attribute, column);
        }
    rowPosition++;
    try {
        resultParser.nextColumn();
    } catch (ResultException e) {System.out.println("CORBAQueryExecutor: parsing della riga terminato.");};
    return resultInstance;

    }


String nomeOggettoDB;

String nomeMetodoDB;

ORB orb;
private static ORB sharedOrb=null;

// One ORB serves every executor, including clones.
private static synchronized ORB getSharedOrb(String[] argv)
{
	// synchronized stops concurrent first calls from creating two ORBs; the argv passed on later
	// calls is ignored.
	if(sharedOrb==null)
		sharedOrb=ORB.init(argv,null);
	return sharedOrb;
}
NamingContext ncRef;
CORBAResultParserInterface resultParser;

org.omg.CORBA.Object oggettoDB;

}
