package com.garnolor.dqc.server.config;

/**
 * Stand-in for the DQC server's configuration error.
 */
public class ConfigException extends Exception {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
