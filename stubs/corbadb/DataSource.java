package corbadb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.omg.CORBA.*;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * Stands in for the CORBA data source that a CORBA resource (MDR.resource.corbaresource) reads: a
 * database served as a CORBA object. Its operation query(in string sql) runs the query over JDBC
 * and returns a cursor object, whose next() moves to the next row (false past the last), get()
 * gives the row (an any holding its columns as a Java value) and getAttr(in long n) an any holding
 * the value of column n (from 0; empty past the last column).
 *
 * Start: java corbadb.DataSource -ORBInitialPort n NAME JDBC-URL [USER [PASSWORD]] - the object is
 * bound under NAME in the name service.
 */
public class DataSource extends DynamicImplementation {

    private final ORB orb;
    private final Connection db;

    DataSource(ORB orb, Connection db) {
        this.orb = orb;
        this.db = db;
    }

    public String[] _ids() {
        return new String[] {"IDL:corbadb/DataSource:1.0"};
    }

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        int i = 0;
        while (args[i].startsWith("-")) {
            i += 2;
        }
        Connection db = DriverManager.getConnection(args[i + 1], args.length > i + 2 ? args[i + 2] : null, args.length > i + 3 ? args[i + 3] : null);
        DataSource source = new DataSource(orb, db);
        orb.connect(source);
        NamingContextHelper.narrow(orb.resolve_initial_references("NameService"))
            .rebind(new NameComponent[] {new NameComponent(args[i], "")}, source);
        System.out.println("DataSource " + args[i] + " ready");
        orb.run();
    }

    public void invoke(ServerRequest r) {
        if (!r.operation().equals("query")) {
            throw new BAD_OPERATION(r.operation());
        }
        NVList list = orb.create_list(1);
        Any sql = orb.create_any();
        sql.type(orb.get_primitive_tc(TCKind.tk_string));
        list.add_value("query", sql, ARG_IN.value);
        r.arguments(list);
        String query = sql.extract_string();
        System.out.println("query: " + query);
        try (Statement s = db.createStatement(); ResultSet rs = s.executeQuery(query)) {
            java.util.ArrayList<java.util.ArrayList<java.io.Serializable>> rows = new java.util.ArrayList<>();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                java.util.ArrayList<java.io.Serializable> row = new java.util.ArrayList<>();
                for (int c = 1; c <= n; c++) {
                    row.add((java.io.Serializable) rs.getObject(c));
                }
                rows.add(row);
            }
            Cursor cursor = new Cursor(rows);
            orb.connect(cursor);
            Any result = orb.create_any();
            result.insert_Object(cursor);
            r.set_result(result);
        } catch (java.sql.SQLException e) {
            throw new BAD_PARAM("query: " + e.getMessage());
        }
    }

    /** The rows of one query, read one at a time. */
    class Cursor extends DynamicImplementation {
        private final java.util.ArrayList<java.util.ArrayList<java.io.Serializable>> rows;
        private int row = -1;

        Cursor(java.util.ArrayList<java.util.ArrayList<java.io.Serializable>> rows) {
            this.rows = rows;
        }

        public String[] _ids() {
            return new String[] {"IDL:corbadb/Cursor:1.0"};
        }

        public synchronized void invoke(ServerRequest r) {
            Any result = orb.create_any();
            switch (r.operation()) {
                case "next":
                    r.arguments(orb.create_list(0));
                    row++;
                    result.insert_boolean(row < rows.size());
                    break;
                case "get": {
                    r.arguments(orb.create_list(0));
                    if (row < 0 || row >= rows.size()) {
                        throw new BAD_INV_ORDER("no current row");
                    }
                    Any value = orb.create_any();
                    value.insert_Value(rows.get(row));
                    result.insert_any(value);
                    break;
                }
                case "getAttr": {
                    NVList list = orb.create_list(1);
                    Any n = orb.create_any();
                    n.type(orb.get_primitive_tc(TCKind.tk_long));
                    list.add_value("colnum", n, ARG_IN.value);
                    r.arguments(list);
                    int c = n.extract_long();
                    Any value = orb.create_any();
                    if (row >= 0 && row < rows.size() && c >= 0 && c < rows.get(row).size()) {
                        value.insert_Value(rows.get(row).get(c));
                    }
                    result.insert_any(value);
                    break;
                }
                default:
                    throw new BAD_OPERATION(r.operation());
            }
            r.set_result(result);
        }
    }
}
