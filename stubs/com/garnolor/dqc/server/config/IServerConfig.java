package com.garnolor.dqc.server.config;

/**
 * Stand-in for the DQC server's configuration.
 */
public interface IServerConfig {
    ServiceRegistry getServiceRegistry();
}
