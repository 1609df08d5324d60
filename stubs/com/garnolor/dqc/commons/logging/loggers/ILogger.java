package com.garnolor.dqc.commons.logging.loggers;

/**
 * Stand-in for the DQC server's logger.
 */
public interface ILogger {
    void fatal(String message);

    void debug(String message, Throwable t);
}
