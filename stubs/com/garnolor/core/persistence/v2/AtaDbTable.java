package com.garnolor.core.persistence.v2;

import com.garnolor.dqc.io.jdbc.Table;

/**
 * Replacement of the maker's persistence layer: a table registered in an {@link AtaDbLayer}.
 */
public class AtaDbTable {
    private final String name;
    private final Table definition;

    AtaDbTable(String name, Table definition) {
        this.name = name;
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public Table getDefinition() {
        return definition;
    }
}
