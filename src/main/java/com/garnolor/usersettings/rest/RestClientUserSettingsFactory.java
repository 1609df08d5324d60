package com.garnolor.usersettings.rest;

import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.server.config.IServerConfig;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.IUserSettingsFactory;

/**
 * Factory that creates instances of {@link UserSettingsRestClientImpl}.
 */
public class RestClientUserSettingsFactory implements IUserSettingsFactory {

    // Attributes
    private String baseUrl;

    /**
     * @return  base URL of user settings REST API
     */
    @Required
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @param baseUrl  base URL of user settings REST API
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The server config is ignored. Each instance gets only baseUrl, so setBaseUrl must run before
     * this, and every client created afterwards uses the same value.
     */
    @Override
    public IUserSettings createInstance(IServerConfig serverConfig, ILogger logger) {
        return new UserSettingsRestClientImpl(baseUrl, logger);
    }
}
