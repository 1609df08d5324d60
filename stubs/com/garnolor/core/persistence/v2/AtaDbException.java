package com.garnolor.core.persistence.v2;

/**
 * Replacement of the maker's persistence layer: its error.
 */
public class AtaDbException extends Exception {
    public AtaDbException(String message) {
        super(message);
    }

    public AtaDbException(String message, Throwable cause) {
        super(message, cause);
    }
}
