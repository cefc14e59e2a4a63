/*
 * Builds a film-catalogue setup in three stages that run in order and saves it to film2.cfg. First
 * it assembles a DataModel of Film, Attore, Comparsa and Regista components with their attributes
 * and cross links. Then it reads the database's tables, columns, primary keys and exported foreign
 * keys over JDBC into a Database of Table and Field objects, and it sets a few keys by hand. Last,
 * it maps model attributes to table columns and serializes model, mapping, Database and connection
 * parameters together as one JDBCResourceAgentConfiguration.
 */
import MDR.datamodel.DataModel;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponent;
import MDR.datamodel.SimpleAttribute;
import MDR.resource.DataModelMapping;
import MDR.resource.jdbcresource.Database;
import MDR.resource.jdbcresource.Field;
import MDR.resource.jdbcresource.JDBCResourceAgentConfiguration;
import MDR.resource.jdbcresource.RDBMSMapping;
import MDR.resource.jdbcresource.Table;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class SetupResource3 {
  public static void main(String[] args) {
	DataModel data = new DataModel();

    ModelComponent film = new ModelComponent("Film");
    // Attributes added with true are Titolo here and Nome and Cognome on Attore and Regista, the
    // same columns later passed to setPrimary on the matching tables.
    film.addAttribute(new SimpleAttribute("Titolo",1,1,"String"),true);
    film.addAttribute(new SimpleAttribute("Durata",1,1,"Integer"));
    film.addAttribute(new SimpleAttribute("Genere",1,1,"String"));
    data.addComponent(film);

    ModelComponent attore = new ModelComponent("Attore");
    attore.addAttribute(new SimpleAttribute("Nome",1,1,"String"),true);
    attore.addAttribute(new SimpleAttribute("Cognome",1,1,"String"),true);
    attore.addAttribute(new SimpleAttribute("Eta",1,1,"Integer"));
    data.addComponent(attore);

    // The links are added only after both components exist because each LinkAttribute takes its
    // target component; Attori and Films point at each other.
    film.addAttribute(new LinkAttribute("Attori",1,Integer.MAX_VALUE,attore));
    attore.addAttribute(new LinkAttribute("Films",1,Integer.MAX_VALUE,film));

    ModelComponent comparsa = new ModelComponent("Comparsa");
    comparsa.subClass(attore);
    comparsa.addAttribute(new SimpleAttribute("Tariffa",1,1,"Integer"));
    data.addComponent(comparsa);

    ModelComponent regista = new ModelComponent("Regista");
    regista.addAttribute(new SimpleAttribute("Cognome",1,1,"String"),true);
    regista.addAttribute(new SimpleAttribute("Nome",1,1,"String"),true);
    data.addComponent(regista);
    // Unlike Attori, this link passes 1 instead of Integer.MAX_VALUE as its third argument.
    film.addAttribute(new LinkAttribute("Regista",1,1,regista));

    // STRUTTURA DELLA BASE DI DATI
    String driver = "postgresql.Driver";
    String url = "jdbc:postgresql:filmografia";
    String username = "utente";
    String password = "";
    java.sql.Connection con = null;
    Database dbase=null;
    try {
       // Loading the driver class by name lets DriverManager find it; a missing class lands in the
       // ClassNotFoundException handler below.
       Class.forName(driver);
       con = DriverManager.getConnection(url,username,password);
       DatabaseMetaData meta = con.getMetaData();
       Table table;
       dbase = new Database();
       Field campo;

       // Cerco le tabelle
       ResultSet rs = meta.getTables(null,null, null, new String[]{"TABLE"});
       while (rs.next()) {
          String nomeTabella = rs.getString(3);
          System.out.println("Trovata tabella: "+nomeTabella);

          // Cerco le chiavi primarie
          ResultSet primkeys;
          // If the key lookup throws, primkeys stays null and the table is still built, just with
          // an empty key list; column 4 of getPrimaryKeys is COLUMN_NAME.
          try {
             primkeys = meta.getPrimaryKeys(null, null, nomeTabella);
          }
          catch (SQLException e) {
             primkeys = null;
          }
          ArrayList primKeys = new ArrayList(5);
          if (primkeys != null) {
             while (primkeys.next()) {
                primKeys.add(primkeys.getString(4));
             }
             primkeys.close();
          }

          System.out.println("  Creo tabella: "+nomeTabella);
          table = new Table(nomeTabella);
          // In getColumns rows, column 4 is COLUMN_NAME and column 5 is the java.sql.Types code,
          // which becomes the Field's second argument.
          ResultSet colonne = meta.getColumns(null,"%",nomeTabella,"%");
          while (colonne.next()) {
             String nomeColonna = colonne.getString(4);
             System.out.println(" Trovata colonna: "+nomeColonna);
             campo = new Field(nomeColonna,colonne.getInt(5));
             int colType = 0;
             if (primKeys.contains(campo.getName()))
             colType |= 1;
             table.addField(campo);
          }
          // Each table enters dbase only once its fields are all added, so the foreign-key pass
          // below sees complete tables.
          dbase.addTable(table);
          colonne.close();
       }
       rs.close();

       // Aggiungo le Foreign Keys
       System.out.println("Foreign Keys...");
       Table table1,table2;
       ResultSet foreign;
       // Foreign keys need a second pass because both the referenced and the referencing table
       // must already be in dbase. getExportedKeys on table1 lists the columns in other tables
       // that refer to table1.
       Iterator all = dbase.getAllTables();
       while (all.hasNext()) {

           // The try sits inside the loop, so an SQLException drops only the remaining keys of the
           // current table and the loop moves on.
           try {
            table1 = (Table)all.next();
           System.out.println(" Tabella: "+table1.getName());
           foreign = meta.getExportedKeys(null,null,table1.getName());
           if (foreign != null) {
               // The printed line shows FK_NAME (12), PKTABLE_NAME (3) and PK_NAME (13).
               while (foreign.next()) {
        	       // Indexes follow the JDBC getExportedKeys layout: 7 is FKTABLE_NAME, 8 is
        	       // FKCOLUMN_NAME, 4 is PKCOLUMN_NAME.
        	       System.out.println("  "+foreign.getString(12)+" --> "+foreign.getString(3)+" "+foreign.getString(13));
                   table2 = dbase.getTable(foreign.getString(7));
                   table2.setForeign(foreign.getString(8),
                                 table1,
                                 table1.getField(foreign.getString(4)));
           }
           foreign.close();
           }
           } catch (SQLException e) {
               // tabella ignorata
           }
       }

       // Alcuni ritocchi
       System.out.println("Foreign Keys. Fatto.");
       // These tables are fetched by lowercase name, and the setPrimary and setForeign calls below
       // run after the metadata pass, on top of whatever keys it found.
       Table film2 = dbase.getTable("film");
       Table regista2 = dbase.getTable("regista");
       Table attore2 = dbase.getTable("attore");
       System.out.println(film2);
       System.out.println(regista2);
       System.out.println(attore2);
       film2.setPrimary("Titolo");
       regista2.setPrimary("Cognome");
       regista2.setPrimary("Nome");
       attore2.setPrimary("Cognome");
       attore2.setPrimary("Nome");
       // Ties film's Regista column to regista's id field, the same pair that the Film mapping's
       // link association names below.
       film2.setForeign("Regista",regista2,regista2.getField("id"));

       System.out.println("Data: "+dbase);
    }
    catch (SQLException e) {
       e.printStackTrace();
       // 001 is an octal literal equal to 1, so the process exits with status 1.
       System.exit(001);
    }
    catch (ClassNotFoundException e) {
       e.printStackTrace();
       System.exit(001);
    }
    finally {
       // The connection is closed in finally whether reading succeeded or not; everything after
       // this uses only the in-memory dbase.
       if (con != null) {
          try {
             con.close();
          }
          catch (SQLException e) {
             e.printStackTrace();
          }
       }
    }

    // MAPPING
    DataModelMapping mapping = new DataModelMapping();
    // One RDBMSMapping per model component; each association names model attribute, table and
    // column. The link attributes Regista and Attori map to the Cognome column of the linked
    // table.
    RDBMSMapping rdbmsMap = new RDBMSMapping("Film");
    rdbmsMap.addAttributeAssociation("Titolo", "film", "Titolo");
    rdbmsMap.addAttributeAssociation("Genere", "film", "Genere");
    rdbmsMap.addAttributeAssociation("Durata", "film", "Durata");
    rdbmsMap.addAttributeAssociation("Regista", "regista", "Cognome");
    rdbmsMap.addAttributeAssociation("Attori", "attore", "Cognome");
    RDBMSMapping rdbmsMap2 = new RDBMSMapping("Attore");
    rdbmsMap2.addAttributeAssociation("Nome", "attore", "nome");
    rdbmsMap2.addAttributeAssociation("Cognome", "attore", "cognome");
    rdbmsMap2.addAttributeAssociation("Eta", "attore", "eta");
    rdbmsMap2.addAttributeAssociation("Films", "film", "titolo");
    RDBMSMapping rdbmsMap3 = new RDBMSMapping("Regista");
    rdbmsMap3.addAttributeAssociation("Nome", "regista", "nome");
    rdbmsMap3.addAttributeAssociation("Cognome", "regista", "cognome");
    // This link association goes on the Film mapping, joining film.id to regista.id; it only has
    // to be added before addMapping.
    rdbmsMap.addLinkAssociation("Regista","film","id","regista","id",false);

    mapping.addMapping(rdbmsMap);
    mapping.addMapping(rdbmsMap2);
    mapping.addMapping(rdbmsMap3);
    System.out.println(mapping);

    // CONFIGURATION FILE
    JDBCResourceAgentConfiguration config = new JDBCResourceAgentConfiguration("Filmografia",data,mapping,dbase,driver,url,username,password, "film2");
    try {
            // writeObject needs every object reachable from config to be Serializable, or it
            // throws NotSerializableException, an IOException printed below. Closing the
            // ObjectOutputStream first flushes the buffered bytes to the file.
            FileOutputStream f = new FileOutputStream("film2.cfg");
            BufferedOutputStream bo = new BufferedOutputStream(f);
            ObjectOutputStream config_file = new ObjectOutputStream(bo);
            config_file.writeObject(config);
            config_file.close();
            bo.close();
            f.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
  }
}
