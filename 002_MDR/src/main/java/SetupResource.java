/*
 * Builds a configuration for a JDBC resource agent and saves it. It defines a data model of films,
 * actors and extras, then reads the database's tables, columns, primary keys and foreign keys
 * through JDBC metadata. Next it sets the keys of four movie tables explicitly and maps model
 * attributes to table columns. Finally it serializes model, mapping and database description
 * together to resource.cfg.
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
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class SetupResource {

	public static void main(String[] args) {
		String driver, url, user, password;

		DataModel dm = new DataModel();
		
		ModelComponent mcFilm = new ModelComponent("Film");
		mcFilm.addAttribute(new SimpleAttribute("Titolo", 1, 1, "String"), true);
		mcFilm.addAttribute(new SimpleAttribute("Durata", 1, 1, "Integer"));
		mcFilm.addAttribute(new SimpleAttribute("Genere", 1, 1, "String"));
		dm.addComponent(mcFilm);
		ModelComponent mcActor = new ModelComponent("Attore");
		mcActor.addAttribute(new SimpleAttribute("Nome", 1, 1, "String"), true);
		mcActor.addAttribute(new SimpleAttribute("Cognome", 1, 1, "String"), true);
		mcActor.addAttribute(new SimpleAttribute("Eta", 1, 1, "Integer"));
		dm.addComponent(mcActor);
		// The links are added once both components exist so each can name the other; Attori and
		// Films are the two directions of the film–actor relation, taking 1 and Integer.MAX_VALUE
		// where the simple attributes take 1 and 1.
		mcFilm.addAttribute(new LinkAttribute("Attori", 1, Integer.MAX_VALUE, mcActor));
		mcActor.addAttribute(new LinkAttribute("Films", 1, Integer.MAX_VALUE, mcFilm));
		ModelComponent mcComp = new ModelComponent("Comparsa");
		// Comparsa is declared a subclass of Attore and adds a Tariffa attribute of its own.
		mcComp.subClass(mcActor);
		mcComp.addAttribute(new SimpleAttribute("Tariffa", 1, 1, "Integer"));
		dm.addComponent(mcComp);

		driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		url = "jdbc:odbc:prova";
		user = "dbuser";
		password = "PASSWORD_PLACEHOLDER";
		DatabaseMetaData dmd = null;
		Database database = null;
		try {
			Class.forName(driver);
			Connection con = DriverManager.getConnection(url, user, password);
			dmd = con.getMetaData();
			database = new Database(); 
			ResultSet tabelle =
				dmd.getTables(null, null, null, new String[] { "TABLE" });
			while (tabelle.next()) {
				// Column 3 of getTables is TABLE_NAME; the "TABLE" type filter leaves out views
				// and system tables.
				String nomeTabella = tabelle.getString(3);
				ResultSet chiavi;
                try {
                    // A driver that can't report primary keys throws here, which leaves the key
                    // list empty instead of aborting the scan.
                    chiavi = dmd.getPrimaryKeys(null, null, nomeTabella);
                } catch (SQLException sqle) {
                    chiavi = null;
                }
                ArrayList primaryKeys = new ArrayList(5);
                if (chiavi != null) {
                    while (chiavi.next()) {
                        primaryKeys.add(chiavi.getString(4));
                    }
                    chiavi.close();
                }
				Table table = new Table(nomeTabella);
				ResultSet campi = dmd.getColumns(null, null, nomeTabella, null);
				while (campi.next()) {
					// Columns 4 and 5 of getColumns are COLUMN_NAME and DATA_TYPE, the
					// java.sql.Types code.
					Field field = new Field(campi.getString(4), campi.getInt(5));
					int attrs = 0;
					if (primaryKeys.contains(field.getName()))
						attrs |= 1;
					table.addField(field);
				}
				database.addTable(table);
				campi.close();
			}
			tabelle.close();
			// Runs as a second pass, after every table is in database, because each exported key
			// names a referencing table that must already exist. Column 7 is that table, 8 its
			// column and 4 the referenced column in t, so setForeign points the referencing column
			// at t; a SQLException skips only the current table.
			for (Iterator tit = database.getAllTables(); tit.hasNext();) {
				try {
					Table t = (Table) tit.next();
					ResultSet fcrs = dmd.getExportedKeys(null, null, t.getName());
					while (fcrs.next()) {
						Table t2 = database.getTable(fcrs.getString(7));
						Field f2 = t.getField(fcrs.getString(4));
						t2.setForeign(fcrs.getString(8), t, f2);
					}
					fcrs.close();
				} catch (SQLException sqle) {
				}
			}
			// The four movie tables get their keys set explicitly; repeated setPrimary calls give
			// actors a key of name and surname and actorsinmovies one of movietitle, actorname and
			// actorsurname.
			Table movies = database.getTable("movies");
			Table types = database.getTable("type");
			Table actors = database.getTable("actors");
			Table actorsinmovies = database.getTable("actorsinmovies");
			movies.setPrimary("title");
			types.setPrimary("id");
			actors.setPrimary("name");
			actors.setPrimary("surname");
			actorsinmovies.setPrimary("movietitle");
			actorsinmovies.setPrimary("actorname");
			actorsinmovies.setPrimary("actorsurname");
			movies.setForeign("genre", types, types.getField("id"));
			actorsinmovies.setForeign("movietitle", movies, movies.getField("title"));
			actorsinmovies.setForeign("actorname", actors, actors.getField("name"));
			actorsinmovies.setForeign("actorsurname", actors, actors.getField("surname"));
			System.out.println("Data: " + database);
		} catch (SQLException ex) {
			ex.printStackTrace();
			// A SQL or driver-loading failure ends the program, since the configuration needs the
			// database description.
			System.exit(1);
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
			System.exit(1);
		}

		DataModelMapping dmm = new DataModelMapping();
		RDBMSMapping rdbmsm = new RDBMSMapping("Film");
		RDBMSMapping rdbmsa = new RDBMSMapping("Attore");
		rdbmsm.addAttributeAssociation("Titolo", "movies", "title");
		rdbmsm.addAttributeAssociation("Genere", "type", "description");
		rdbmsm.addAttributeAssociation("Durata", "movies", "length");
		rdbmsa.addAttributeAssociation("Nome", "actors", "name");
		rdbmsa.addAttributeAssociation("Cognome", "actors", "surname");
		rdbmsa.addAttributeAssociation("Eta", "actors", "age");
		// Each link association joins a column of the owner table to a column of actorsinmovies;
		// Films needs two, one for each column of the actors' composite key.
		rdbmsm.addLinkAssociation("Attori", "movies", "title",
									"actorsinmovies", "movietitle", false);
		rdbmsa.addLinkAssociation("Films", "actors", "name",
									"actorsinmovies", "actorname", false);
		rdbmsa.addLinkAssociation("Films", "actors", "surname",
									"actorsinmovies", "actorsurname", false);
		dmm.addMapping(rdbmsm);
		dmm.addMapping(rdbmsa);
		System.out.println(dmm);
		
		JDBCResourceAgentConfiguration res =
			new JDBCResourceAgentConfiguration(
				"Filmografia",
				dm,
				dmm,
				database,
				driver,
				url,
				user,
				password,
				"prova");
		try {
			// Closing the ObjectOutputStream flushes the buffered bytes into the file, so the
			// later closes of buffer and file have nothing left to do.
			FileOutputStream file = new FileOutputStream("resource.cfg");
			FilterOutputStream buffer = new BufferedOutputStream(file);
			ObjectOutputStream serializator = new ObjectOutputStream(buffer);
			serializator.writeObject(res);
			serializator.close();
			buffer.close();
			file.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
