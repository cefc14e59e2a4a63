/*
 * Holds the settings for a CORBA resource. The resource name, data model, mapping and driver name
 * go to the superclass, while this class keeps the schema, the remote object and method names, the
 * result parser and the credentials, and exposes them through getters.
 */
package MDR.resource.corbaresource;

import MDR.datamodel.DataModel;
import MDR.resource.DataModelMapping;
import MDR.resource.ResourceAgentConfiguration;
import MDR.resource.jdbcresource.Database;

import java.io.Serializable;

public class CORBAResourceAgentConfiguration extends ResourceAgentConfiguration implements Serializable
{
	Database schema;
	String driverName;
	String user;
	String password;
	String dbObjectName, dbMethodName;
	CORBAResultParserInterface resultParser;
	
/**
 * The user and password are only stored here and handed back by their getters.
 */
public CORBAResourceAgentConfiguration(String resourceName, DataModel dataModel, DataModelMapping map, Database schema, String driverName, String dbObjectName, String dbMethodName, CORBAResultParserInterface resultParser, String user, String password)
{
	super(resourceName, dataModel, map, driverName);
	this.schema=schema;
	this.dbObjectName=dbObjectName;
	this.dbMethodName=dbMethodName;
	this.resultParser=resultParser;
        this.user=user;
        this.password=password;
}

// ritorna il nome del metodo del database che espone l'interfaccia cercata 
public String getDBMethod()
{
	return dbMethodName;
}
public String getDBObject() 
{
    return dbObjectName;
}

public Database getDatabaseSchema()
{
	return schema;
}

public String getPassword() {
	return password;
}

public CORBAResultParserInterface getResultParser() {
	return resultParser;
}

public String getUser()
{
    return user;
}

}
