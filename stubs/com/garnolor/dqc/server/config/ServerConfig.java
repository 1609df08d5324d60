package com.garnolor.dqc.server.config;

import com.garnolor.dqc.commons.sql.util.IDatabaseSupport;
import com.garnolor.dqc.commons.sql.util.SystemPropertyDatabaseSupport;

/**
 * Stand-in for the DQC server's configuration: its registry holds the database support.
 */
public class ServerConfig implements IServerConfig {
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();

    public ServerConfig() {
        serviceRegistry.register(IDatabaseSupport.class, new SystemPropertyDatabaseSupport());
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }
}
