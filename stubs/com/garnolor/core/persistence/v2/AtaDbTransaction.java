package com.garnolor.core.persistence.v2;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Replacement of the maker's persistence layer: one connection, ended by commit or rollback.
 */
public class AtaDbTransaction {
    private final Connection connection;

    AtaDbTransaction(Connection connection) {
        this.connection = connection;
    }

    public AtaDbTableAccessor getTableAccessor(AtaDbTable table) {
        return new AtaDbTableAccessor(connection, table);
    }

    public void commit() throws AtaDbException {
        try (connection) {
            connection.commit();
        } catch (SQLException e) {
            throw new AtaDbException("Cannot commit: " + e.getMessage(), e);
        }
    }

    public void rollback() throws AtaDbException {
        try (connection) {
            connection.rollback();
        } catch (SQLException e) {
            throw new AtaDbException("Cannot roll back: " + e.getMessage(), e);
        }
    }
}
