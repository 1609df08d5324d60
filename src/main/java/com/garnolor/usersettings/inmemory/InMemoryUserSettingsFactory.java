/*
 * Each call builds a new in-memory settings store and passes it only the logger, so separate
 * instances share no data and nothing persists beyond them.
 */
package com.garnolor.usersettings.inmemory;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.IUserSettingsFactory;

public class InMemoryUserSettingsFactory implements IUserSettingsFactory {
    public InMemoryUserSettingsFactory() {
    }

    public IUserSettings createInstance(IServerConfig serverConfig, ILogger logger) {
        return new UserSettingsInMemoryImpl(logger);
    }
}
