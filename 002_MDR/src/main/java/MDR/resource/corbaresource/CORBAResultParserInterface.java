/*
 * Contract for walking a CORBA query result: init takes the reply, then nextRow moves through rows
 * and getColumn or nextColumn read columns.
 */
package MDR.resource.corbaresource;

public interface CORBAResultParserInterface
{
public void init(org.omg.CORBA.Any risultato);
public java.io.Serializable nextColumn() throws ResultException;
public org.omg.CORBA.Any nextRow() throws ResultException;
public org.omg.CORBA.Any getRow() throws ResultException;
public java.io.Serializable getColumn() throws ResultException;
}
