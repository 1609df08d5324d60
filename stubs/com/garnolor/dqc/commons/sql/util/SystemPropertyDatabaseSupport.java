package com.garnolor.dqc.commons.sql.util;

import com.garnolor.core.persistence.v2.AtaDbException;
import com.garnolor.dqc.commons.sql.IDataSource;

import java.sql.DriverManager;

/**
 * Stand-in for the DQC server's database support: data source N is the JDBC URL in the system property datasource.N.
 */
public class SystemPropertyDatabaseSupport implements IDatabaseSupport {
    public IDataSource getDataSourceByName(String name) throws AtaDbException {
        String url = System.getProperty("datasource." + name);
        if (url == null) {
            throw new AtaDbException("Unknown data source: " + name);
        }

        return () -> DriverManager.getConnection(url);
    }
}
