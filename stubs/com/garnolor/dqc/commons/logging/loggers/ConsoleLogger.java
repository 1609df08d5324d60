package com.garnolor.dqc.commons.logging.loggers;

/**
 * Stand-in for the logger that the DQC server hands in: writes to the console.
 */
public class ConsoleLogger implements ILogger {
    public void fatal(String message) {
        System.err.println("FATAL " + message);
    }

    public void debug(String message, Throwable t) {
        System.err.println("DEBUG " + message + ": " + t);
    }
}
