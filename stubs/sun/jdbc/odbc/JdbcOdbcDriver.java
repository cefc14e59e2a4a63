// Stand-in for the JDBC-ODBC bridge driver (sun.jdbc.odbc.JdbcOdbcDriver), removed from the JDK
// since Java 8. It accepts "jdbc:odbc:<dsn>" URLs and hands each connection on to PostgreSQL
// (org.postgresql:postgresql): the data source name <dsn> is mapped to the JDBC URL given by the
// system property "odbc.<dsn>", by default "jdbc:postgresql:<dsn>" (the database of that name on
// this machine).
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
    static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static String target(String url) {
        String dsn = url.substring(PREFIX.length());
        int semi = dsn.indexOf(';');
        if (semi >= 0) dsn = dsn.substring(0, semi);
        return System.getProperty("odbc." + dsn, "jdbc:postgresql:" + dsn);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        return new org.postgresql.Driver().connect(target(url), info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return new org.postgresql.Driver().getPropertyInfo(target(url), info);
    }

    public int getMajorVersion() { return 1; }

    public int getMinorVersion() { return 0; }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
