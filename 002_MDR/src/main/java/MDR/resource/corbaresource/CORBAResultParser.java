package MDR.resource.corbaresource;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContext;

/**
 * Walks a remote cursor taken from a query response: nextMethod advances, getMethod fetches the
 * row, getAttrMethod fetches a column. nattr is the current column index.
 */
public class CORBAResultParser implements CORBAResultParserInterface, java.io.Serializable {
Any risultato;
boolean ready=false;
transient ORB orb; // not serializable: readObject gets this JVM's ORB
NamingContext ncRef;
org.omg.CORBA.Object oggetto;
Context ctx;
String nextMethod;
String getMethod;
String getAttrMethod;
int nattr;

public CORBAResultParser(ORB orb, NamingContext ncRef, String nextMethod, String getMethod, String getAttrMethod) {
    this.orb=orb;
    this.ncRef=ncRef;

    // (no orb.get_default_context(): the ORB has none, and the requests carry no context)
    this.nextMethod=nextMethod;
    this.getMethod=getMethod;
    this.getAttrMethod=getAttrMethod;
    nattr=0;
    };

private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    orb=ORB.init(new String[] {""},null); // as CORBAQueryExecutor gets its ORB
}


/**
 * Returns null when the reply holds no extractable value.
 */
public java.io.Serializable getColumn() throws ResultException {

// costruisco la signature del metodo

    NVList sendargs = orb.create_list(1);

        Any param = orb.create_any();
        param.insert_long(nattr);

        sendargs.add_value("colnum", param, org.omg.CORBA.ARG_IN.value);

// costruisco la signature del valore di ritorno

      Any response = orb.create_any();
      // the reply is an any that holds the column's value
      response.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_any));

      NamedValue responseNV = orb.create_named_value( "risultato", response,
                                                        org.omg.CORBA.ARG_OUT.value );
    oggetto._create_request(ctx, getAttrMethod, sendargs, responseNV).invoke();

    try { 
	Any lorisultatoOut=responseNV.value().extract_any();
    	java.io.Serializable la=lorisultatoOut.extract_Value();
        return la;
    	}
    catch (Exception e) { return null; }
}

/**
 * Refetches the current row without advancing, and resets the column index to 0.
 */
public org.omg.CORBA.Any getRow() throws ResultException {

// dove sarà messo il risultato

    Any response = orb.create_any();
    response.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_any));
    NamedValue responseNV = orb.create_named_value( "risultato", response,
                                                    org.omg.CORBA.ARG_OUT.value );

    oggetto._create_request(ctx, getMethod, null, responseNV).invoke();

    nattr=0;
    return responseNV.value();
}

/**
 * If the reply holds no object reference, ready is set back to false and oggetto keeps its
 * previous value.
 */
public void init(org.omg.CORBA.Any risultato) {
    try {
        this.risultato=risultato;
        ready=true;
       	oggetto=risultato.extract_Object();
	}
    catch(org.omg.CORBA.BAD_OPERATION e) { ready=false; }
}

/**
 * Advances first, so it returns the next column, not the current one.
 */
public java.io.Serializable nextColumn() throws ResultException {
    // incremento la colonna
    nattr++;
    return getColumn();    
}

/**
 * Advancing before fetching means the first call yields the first row; past the last row it
 * returns null; any failure becomes a ResultException.
 */
public org.omg.CORBA.Any nextRow() throws ResultException {

  if (!ready)
      throw new ResultException();
  try {
    // the next method tells whether there is a row
    Any more = orb.create_any();
    more.type(orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
    oggetto._create_request(ctx, nextMethod, null, orb.create_named_value("continua", more, org.omg.CORBA.ARG_OUT.value)).invoke();
    if (!more.extract_boolean())
        return null;
    return getRow();
     } catch (Exception e) { throw new ResultException(); }
}

}
