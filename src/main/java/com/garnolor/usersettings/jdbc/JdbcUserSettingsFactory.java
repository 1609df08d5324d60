/*
 * Is configured through a data source name and a table prefix, then builds a database-backed
 * settings store. createInstance finds the database support service in the server's service
 * registry and resolves the named data source through it. It hands that data source and the prefix
 * to the store. Any database exception becomes a configuration error carrying the same message and
 * cause.
 */
package com.garnolor.usersettings.jdbc;

import com.garnolor.core.persistence.v2.AtaDbException;
import com.garnolor.dqc.commons.annotations.DataSource;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.sql.IDataSource;
import com.garnolor.dqc.commons.sql.util.IDatabaseSupport;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.IUserSettingsFactory;

public class JdbcUserSettingsFactory implements IUserSettingsFactory {

    /**
     * Prepended to the table name: left empty, the table is USER_SETTINGS; with prefix APP_ it is
     * APP_USER_SETTINGS.
     */
    private String prefix = "";
    private String dataSource;

    public JdbcUserSettingsFactory() {
    }


    @Required
    @DataSource
    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public IUserSettings createInstance(IServerConfig serverConfig, ILogger logger) throws ConfigException {
        try {
            IDatabaseSupport dbSupport = (IDatabaseSupport) serverConfig.getServiceRegistry().findService(IDatabaseSupport.class);
            IDataSource ds = dbSupport.getDataSourceByName(dataSource);

            return new UserSettingsJdbcImpl(ds, prefix, logger);
        } catch (AtaDbException e) {
            throw new ConfigException(e.getMessage(), e);
        }
    }
}
