package com.garnolor.core.persistence.v2;

import com.garnolor.dqc.commons.sql.IDataSource;
import com.garnolor.dqc.io.jdbc.Table;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringJoiner;

/**
 * Replacement of the maker's persistence layer: tables and transactions over a data source, in plain SQL.
 * Rows are written one at a time, whatever the batch size.
 */
public class AtaDbLayer {
    private final IDataSource dataSource;
    private final String prefix;

    public AtaDbLayer(IDataSource dataSource, String schema, int batchSize) {
        this.dataSource = dataSource;
        this.prefix = schema.isEmpty() ? "" : schema + ".";
    }

    // Creates the table and its indexes where they don't exist yet.
    public AtaDbTable registerTable(Table table) throws AtaDbException {
        String name = prefix + table.getName();
        StringJoiner columns = new StringJoiner(", ");
        for (Table.Column column : table.getColumns()) {
            String type = column.type() == Long.class ? "BIGINT" : column.size() < 0 ? "VARCHAR" : "VARCHAR(" + column.size() + ")";
            columns.add(column.name() + " " + type + (column.notNull() ? " NOT NULL" : ""));
        }
        columns.add("PRIMARY KEY (" + table.getPrimaryKeyColumn() + ")");

        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
            int i = 0;
            for (Table.Index index : table.getIndexes()) {
                statement.execute("CREATE " + (index.isUnique() ? "UNIQUE " : "") + "INDEX IF NOT EXISTS " + name + "_IDX" + (++i)
                        + " ON " + name + " (" + String.join(", ", index.getComponents()) + ")");
            }
        } catch (SQLException e) {
            throw new AtaDbException("Cannot register table " + name + ": " + e.getMessage(), e);
        }

        return new AtaDbTable(name, table);
    }

    public AtaDbTransaction createTransaction() throws AtaDbException {
        try {
            Connection connection = dataSource.getConnection();
            connection.setAutoCommit(false);
            return new AtaDbTransaction(connection);
        } catch (SQLException e) {
            throw new AtaDbException("Cannot start a transaction: " + e.getMessage(), e);
        }
    }
}
