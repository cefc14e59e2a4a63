// Stand-in for the PostgreSQL JDBC driver under its pre-7.0 class name "postgresql.Driver".
// It registers itself with DriverManager and hands every "jdbc:postgresql:" connection on to the
// current driver, org.postgresql.Driver (org.postgresql:postgresql).
package postgresql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final java.sql.Driver target = new org.postgresql.Driver();

    public Connection connect(String url, Properties info) throws SQLException {
        return target.connect(url, info);
    }

    public boolean acceptsURL(String url) throws SQLException {
        return target.acceptsURL(url);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return target.getPropertyInfo(url, info);
    }

    public int getMajorVersion() { return target.getMajorVersion(); }

    public int getMinorVersion() { return target.getMinorVersion(); }

    public boolean jdbcCompliant() { return target.jdbcCompliant(); }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return target.getParentLogger();
    }
}
