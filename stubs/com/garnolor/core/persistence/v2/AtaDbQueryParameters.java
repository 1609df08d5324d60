package com.garnolor.core.persistence.v2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement of the maker's persistence layer: the column values that the rows of a query match.
 */
public class AtaDbQueryParameters {
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public void addParameter(String column, Object value) {
        parameters.put(column, value);
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
