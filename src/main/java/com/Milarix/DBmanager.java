/*
 * Opens a new JDBC connection on every call from the url, user and password keys of the
 * db.properties classpath resource.
 */
package com.Milarix;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBmanager {

    public static Connection getConnection() throws IOException, SQLException {
        // read the database settings shipped in db.properties
        Properties props = new Properties();
        try (InputStream in = DBmanager.class.getResourceAsStream("/db.properties")) {
            props.load(in);
        }
        // A missing key reaches the driver as null. The caller owns the returned connection and
        // must close it.
        return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"),
            props.getProperty("password"));
    }
}
