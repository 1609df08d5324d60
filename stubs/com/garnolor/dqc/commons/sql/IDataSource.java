package com.garnolor.dqc.commons.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the DQC server's data source: gives a JDBC connection.
 */
public interface IDataSource {
    Connection getConnection() throws SQLException;
}
