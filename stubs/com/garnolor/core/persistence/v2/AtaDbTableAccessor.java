package com.garnolor.core.persistence.v2;

import com.garnolor.dqc.io.jdbc.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement of the maker's persistence layer: the rows of one table in a transaction, each in the table's column order.
 */
public class AtaDbTableAccessor {
    private final Connection connection;
    private final AtaDbTable table;
    private final List<Table.Column> columns;
    private final List<String> columnNames = new ArrayList<>();
    private final int primaryKey;

    AtaDbTableAccessor(Connection connection, AtaDbTable table) {
        this.connection = connection;
        this.table = table;
        this.columns = table.getDefinition().getColumns();
        for (Table.Column column : columns) {
            columnNames.add(column.name());
        }
        this.primaryKey = columnNames.indexOf(table.getDefinition().getPrimaryKeyColumn());
    }

    public List<Object[]> select(AtaDbQueryParameters params) throws AtaDbException {
        String sql = "SELECT " + String.join(", ", columnNames) + " FROM " + table.getName() + where(params);
        try (PreparedStatement statement = prepare(sql, new ArrayList<>(params.getParameters().values()));
             ResultSet rs = statement.executeQuery()) {
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] row = new Object[columns.size()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1, columns.get(i).type());
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new AtaDbException("Cannot select from " + table.getName() + ": " + e.getMessage(), e);
        }
    }

    // A row without a primary key gets the next free one.
    public void insert(Object[] row) throws AtaDbException {
        String pk = columnNames.get(primaryKey);
        if (row[primaryKey] == null) {
            try (PreparedStatement statement = prepare("SELECT COALESCE(MAX(" + pk + "), 0) + 1 FROM " + table.getName(), List.of());
                 ResultSet rs = statement.executeQuery()) {
                rs.next();
                row[primaryKey] = rs.getLong(1);
            } catch (SQLException e) {
                throw new AtaDbException("Cannot get the next id of " + table.getName() + ": " + e.getMessage(), e);
            }
        }
        String[] marks = new String[row.length];
        Arrays.fill(marks, "?");
        execute("INSERT INTO " + table.getName() + " (" + String.join(", ", columnNames) + ") VALUES (" + String.join(", ", marks) + ")",
                Arrays.asList(row));
    }

    // Updates the row that has the same primary key.
    public void update(Object[] row) throws AtaDbException {
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < row.length; i++) {
            if (i != primaryKey) {
                sets.add(columnNames.get(i) + " = ?");
                values.add(row[i]);
            }
        }
        values.add(row[primaryKey]);
        execute("UPDATE " + table.getName() + " SET " + String.join(", ", sets) + " WHERE " + columnNames.get(primaryKey) + " = ?", values);
    }

    public void delete(AtaDbQueryParameters params) throws AtaDbException {
        execute("DELETE FROM " + table.getName() + where(params), new ArrayList<>(params.getParameters().values()));
    }

    private String where(AtaDbQueryParameters params) {
        if (params.getParameters().isEmpty()) {
            return "";
        }
        return " WHERE " + String.join(" = ? AND ", params.getParameters().keySet()) + " = ?";
    }

    private void execute(String sql, List<Object> values) throws AtaDbException {
        try (PreparedStatement statement = prepare(sql, values)) {
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new AtaDbException("Cannot write to " + table.getName() + ": " + e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(String sql, List<Object> values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }
}
