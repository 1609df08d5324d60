package com.garnolor.core.persistence.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the maker's persistence layer: beans of type B stored as rows of one table,
 * each {@link AtaDbException} handed on through {@link #wrapException}.
 */
public abstract class AtaDbDao<B, E extends Exception> {
    private final AtaDbTableAccessor accessor;

    protected AtaDbDao(AtaDbTransaction transaction, AtaDbTableAccessor accessor) {
        this.accessor = accessor;
    }

    protected abstract B makeDaoBean(Object[] row);

    protected abstract Object[] makeRow(B bean);

    protected abstract E wrapException(AtaDbException e);

    protected List<B> find(String column, Object value) throws E {
        return find(params(column, value));
    }

    // Returns the first bean whose columns hold the given values, or null.
    protected B findFirst(Map<String, Object> values) throws E {
        AtaDbQueryParameters params = new AtaDbQueryParameters();
        values.forEach(params::addParameter);
        List<B> beans = find(params);
        return beans.isEmpty() ? null : beans.get(0);
    }

    protected void delete(String column, Object value) throws E {
        delete(params(column, value));
    }

    protected void delete(AtaDbQueryParameters params) throws E {
        try {
            accessor.delete(params);
        } catch (AtaDbException e) {
            throw wrapException(e);
        }
    }

    public void insert(B bean) throws E {
        try {
            accessor.insert(makeRow(bean));
        } catch (AtaDbException e) {
            throw wrapException(e);
        }
    }

    public void update(B bean) throws E {
        try {
            accessor.update(makeRow(bean));
        } catch (AtaDbException e) {
            throw wrapException(e);
        }
    }

    private List<B> find(AtaDbQueryParameters params) throws E {
        try {
            List<B> beans = new ArrayList<>();
            for (Object[] row : accessor.select(params)) {
                beans.add(makeDaoBean(row));
            }
            return beans;
        } catch (AtaDbException e) {
            throw wrapException(e);
        }
    }

    private static AtaDbQueryParameters params(String column, Object value) {
        AtaDbQueryParameters params = new AtaDbQueryParameters();
        params.addParameter(column, value);
        return params;
    }
}
