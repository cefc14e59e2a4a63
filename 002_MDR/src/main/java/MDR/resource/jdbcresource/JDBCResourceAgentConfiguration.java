package MDR.resource.jdbcresource;

import MDR.datamodel.DataModel;
import MDR.resource.DataModelMapping;
import MDR.resource.ResourceAgentConfiguration;

import java.io.Serializable;

// Classe di Agent Configuration necessaria per specificare i
// parametri necessari alla connessione a database.
// Bisogna specificare:
// - nome del driver
// - l'URL
// - user e password
// viene impiegato anche un modello dei dati (per spiegare le interrogazioni)
// e una sua mappa di relazione con il modello logico
public class JDBCResourceAgentConfiguration extends ResourceAgentConfiguration implements Serializable{

    // definisce lo schema logico di persistenza dei dati
    Database schema;
    String driverName;
    String connectionUrl;
    String user;
    String password;

    /**
     * Stores the settings exactly as given; the getters hand them back unchanged, and nothing here
     * opens a connection.
     */
    public JDBCResourceAgentConfiguration(String name,DataModel model,DataModelMapping map,Database db,String drvName,String url,String user,String pass,String description){
        // costruisce l'agent configuration base su cui poi costruire quella specifica:
        super(name,model,map,description);
        schema=db;
        driverName=drvName;
        connectionUrl=url;
        this.user=user;
        password=pass;
    }
    
    /**
     * This is the table layout the query translator reads to build joins between tables.
     */
    public Database getDatabaseSchema(){
        return schema;
    }

    // recupera il nome del driver 
    public String getDriver(){
        return driverName;
    }
    // recupera la password d'accesso al database attraverso JDBC
    public String getPassword(){
        return password;
    }
    // recupera l'url verso il database/server
    public String getURL(){
        return connectionUrl;
    }
    // recupera il nome dell'utente che effettua l'accesso al database attraverso JDBC
    public String getUser(){
        return user;
    }

}
