/*
 * Builds a user-settings store from the server configuration and a logger, and may fail with a
 * configuration exception. The annotation lists three implementing factory classes: in-memory,
 * REST client and JDBC.
 */
package com.garnolor.usersettings;

import com.garnolor.dqc.commons.annotations.AvailableImplementations;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.usersettings.inmemory.InMemoryUserSettingsFactory;
import com.garnolor.usersettings.jdbc.JdbcUserSettingsFactory;
import com.garnolor.usersettings.rest.RestClientUserSettingsFactory;

@AvailableImplementations({InMemoryUserSettingsFactory.class,
        RestClientUserSettingsFactory.class, JdbcUserSettingsFactory.class})
public interface IUserSettingsFactory {
    IUserSettings createInstance(IServerConfig serverConfig, ILogger logger) throws ConfigException;
}
