// Stand-in for the PostgreSQL JDBC driver under its pre-7.0 class name "postgresql.Driver".
// It registers itself with DriverManager and is the current driver, org.postgresql.Driver
// (org.postgresql:postgresql), for every "jdbc:postgresql:" connection.
package postgresql;

import java.sql.DriverManager;
import java.sql.SQLException;

public class Driver extends org.postgresql.Driver {
    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
