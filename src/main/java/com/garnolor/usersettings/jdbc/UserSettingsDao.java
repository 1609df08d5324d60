/*
 * Maps the user-settings table onto UserSettingsBean objects for the persistence layer. Each row
 * is one field of one key with its value, identified by a numeric id. The table definition, the
 * row builder and the bean builder share one column order (id, key, field, value), so changing one
 * means changing all three. Lookups and deletes match either by key alone or by key and field
 * together.
 */
package com.garnolor.usersettings.jdbc;

import com.garnolor.core.persistence.v2.AtaDbDao;
import com.garnolor.core.persistence.v2.AtaDbException;
import com.garnolor.core.persistence.v2.AtaDbQueryParameters;
import com.garnolor.core.persistence.v2.AtaDbTableAccessor;
import com.garnolor.core.persistence.v2.AtaDbTransaction;
import com.garnolor.dqc.io.jdbc.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingsDao extends AtaDbDao<UserSettingsBean, AtaDbException> {
    public static final String COL_ID = "US_ID";
    public static final String COL_KEY = "US_KEY";
    public static final String COL_FIELD = "US_FIELD";
    public static final String COL_VALUE = "US_VALUE";

    public UserSettingsDao(AtaDbTransaction transaction, AtaDbTableAccessor accessor) {
        super(transaction, accessor);
    }

    /**
     * The table name is the prefix plus USER_SETTINGS. Key and field columns take 250 characters,
     * the id is the primary key, and an index covers key and then field.
     */
    public static Table getTableDefinition(String tablePrefix) {
        Table t = new Table(tablePrefix + "USER_SETTINGS");
        t.addColumn(COL_ID, Long.class, true);
        t.addColumn(COL_KEY, String.class, 250, true);
        t.addColumn(COL_FIELD, String.class, 250, true);
        t.addColumn(COL_VALUE, String.class, -1, true);
        t.setPrimaryKeyColumn(COL_ID);

        Table.Index idx = t.addIndex(true);
        idx.addComponent(COL_KEY);
        idx.addComponent(COL_FIELD);

        return t;
    }

    @Override
    protected UserSettingsBean makeDaoBean(Object[] row) {
        // Positions 0 to 3 follow the column order set in getTableDefinition.
        Long id = (Long) row[0];
        String key = (String) row[1];
        String field = (String) row[2];
        String value = (String) row[3];

        return new UserSettingsBean(id, key, field, value);
    }

    @Override
    protected Object[] makeRow(UserSettingsBean bean) {
        Object[] row = new Object[4];
        row[0] = bean.getId();
        row[1] = bean.getKey();
        row[2] = bean.getField();
        row[3] = bean.getValue();

        return row;
    }

    @Override
    protected AtaDbException wrapException(AtaDbException e) {
        return e;
    }

    public List<UserSettingsBean> findByKey(String key) throws AtaDbException {
        return this.find(COL_KEY, key);
    }

    /**
     * Matches both columns and takes the first hit. Callers treat a null result as no row for that
     * pair and insert a new one.
     */
    public UserSettingsBean findByKeyAndField(String key, String field) throws AtaDbException {
        Map<String, Object> params = new HashMap<>();
        params.put(COL_KEY, key);
        params.put(COL_FIELD, field);

        return findFirst(params);
    }

    public void deleteByKey(String key) throws AtaDbException {
        this.delete(COL_KEY, key);
    }

    /**
     * Removes only the row or rows for this one field of the key, leaving the key's other fields.
     */
    public void deleteByKeyAndField(String key, String field) throws AtaDbException {
        AtaDbQueryParameters params = new AtaDbQueryParameters();
        params.addParameter(COL_KEY, key);
        params.addParameter(COL_FIELD, field);

        this.delete(params);
    }

}
