package com.garnolor.dqc.io.jdbc;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the maker's table definition: what it takes to create a table.
 */
public class Table {
    private final String name;
    private final List<Column> columns = new ArrayList<>();
    private final List<Index> indexes = new ArrayList<>();
    private String primaryKeyColumn;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<Index> getIndexes() {
        return indexes;
    }

    public String getPrimaryKeyColumn() {
        return primaryKeyColumn;
    }

    public void setPrimaryKeyColumn(String primaryKeyColumn) {
        this.primaryKeyColumn = primaryKeyColumn;
    }

    public void addColumn(String name, Class<?> type, boolean notNull) {
        addColumn(name, type, -1, notNull);
    }

    // A size of -1 means unbounded.
    public void addColumn(String name, Class<?> type, int size, boolean notNull) {
        columns.add(new Column(name, type, size, notNull));
    }

    public Index addIndex(boolean unique) {
        Index index = new Index(unique);
        indexes.add(index);
        return index;
    }

    public record Column(String name, Class<?> type, int size, boolean notNull) {
    }

    public static class Index {
        private final boolean unique;
        private final List<String> components = new ArrayList<>();

        private Index(boolean unique) {
            this.unique = unique;
        }

        public boolean isUnique() {
            return unique;
        }

        public List<String> getComponents() {
            return components;
        }

        public void addComponent(String column) {
            components.add(column);
        }
    }
}
