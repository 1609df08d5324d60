/*
 * Stores each field of each key as its own table row and runs every public operation in a separate
 * transaction on the shared persistence layer. Reads commit in a finally block; writes commit only
 * when every step succeeded and roll back otherwise. Database errors are logged and swallowed, so
 * reads return null or false and writes return normally. Callers therefore cannot tell a failure
 * from a missing value.
 */
package com.garnolor.usersettings.jdbc;

import com.garnolor.core.persistence.v2.AtaDbException;
import com.garnolor.core.persistence.v2.AtaDbLayer;
import com.garnolor.core.persistence.v2.AtaDbTable;
import com.garnolor.core.persistence.v2.AtaDbTableAccessor;
import com.garnolor.core.persistence.v2.AtaDbTransaction;
import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.sql.IDataSource;
import com.garnolor.usersettings.IUserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserSettingsJdbcImpl implements IUserSettings {

    private static final int BATCH_SIZE = 0;

    private final ILogger logger;
    private final AtaDbLayer dbLayer;
    private final AtaDbTable userSettingsTable;

    /**
     * Registers the prefixed table definition once so later transactions can get an accessor for
     * it. A failure escapes as AtaDbException, which the factory turns into a configuration error.
     */
    public UserSettingsJdbcImpl(IDataSource ds, String prefix, ILogger logger) throws AtaDbException {
        dbLayer = new AtaDbLayer(ds, "", BATCH_SIZE);
        userSettingsTable = dbLayer.registerTable(UserSettingsDao.getTableDefinition(prefix));
        this.logger = logger;
    }

    /**
     * Binds a fresh DAO to the given transaction's accessor for the settings table; each operation
     * builds its own.
     */
    private UserSettingsDao getUserSettingsDao(AtaDbTransaction trans) throws AtaDbException {
        AtaDbTableAccessor tableAccessor = trans.getTableAccessor(userSettingsTable);
        return new UserSettingsDao(trans, tableAccessor);
    }

    public Map<String, String> get(String key) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                // Insertion order keeps the fields in the order findByKey returns the rows.
                Map<String, String> map = new LinkedHashMap<>();

                List<UserSettingsBean> beans = dao.findByKey(key);
                for (UserSettingsBean bean : beans) {
                    map.put(bean.getField(), bean.getValue());
                }

                // A key with no rows reads as null rather than an empty map, which getMap and
                // getList rely on.
                return map.isEmpty() ? null : map;
            } finally {
                // This read-only work is committed even when the lookup throws, before the
                // exception reaches the handler below.
                trans.commit();
            }
        } catch (AtaDbException e) {
            // The failure is reported only through the logger; the caller receives null, exactly
            // as for a missing key.
            logger.fatal("Cannot get UserSetings" + e.getMessage());
            logger.debug("Cannot get UserSetings", e);
            return null;
        }


    }

    public String get(String key, String field) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                UserSettingsBean bean = dao.findByKeyAndField(key, field);
                return bean != null ? bean.getValue() : null;
            } finally {
                trans.commit();
            }
        } catch (AtaDbException e) {
            logger.fatal("Cannot get UserSetings" + e.getMessage());
            logger.debug("Cannot get UserSetings", e);
            return null;
        }
    }

    public Map<String, String> getMap(String key, String... fields) {
        // Loads all fields of the key in one transaction and then picks the requested ones. For
        // example, stored theme=dark with fields theme and lang gives theme=dark and lang=null,
        // and a key with no rows gives null.
        Map<String, String> map = get(key);
        if (map != null) {
            Map<String, String> out = new HashMap<>(fields.length);
            for (String field : fields) {
                out.put(field, map.get(field));
            }
            return out;
        }

        return null;
    }

    public List<String> getList(String key, String... fields) {
        // Does the same load as getMap, but values come back in request order: fields lang, theme
        // give [null, dark].
        Map<String, String> map = get(key);
        if (map != null) {
            List<String> out = new ArrayList<>(fields.length);
            for (String field : fields) {
                out.add(map.get(field));
            }
            return out;
        }

        return null;
    }

    public void set(String key, Map<String, String> values) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            // Stays false if any find, update or insert throws, so the finally block rolls back
            // every field written so far.
            boolean success = false;
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                // Looks each field up first: an existing row gets its value updated in place;
                // otherwise a new row is inserted with a null id.
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    UserSettingsBean bean = dao.findByKeyAndField(key, entry.getKey());
                    if (bean != null) {
                        bean.setValue(entry.getValue());
                        dao.update(bean);
                    } else {
                        bean = new UserSettingsBean(null, key, entry.getKey(), entry.getValue());

                        dao.insert(bean);
                    }
                }
                success = true;
            } finally {
                if (success) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
        } catch (AtaDbException e) {
            // Write failures are only logged, so the caller gets no exception and the transaction
            // has already been rolled back.
            logger.fatal("Cannot set UserSetings" + e.getMessage());
            logger.debug("Cannot set UserSetings", e);
        }
    }

    public void set(String key, String field, String value) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            boolean success = false;
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                // Makes the same update-or-insert choice as the map form, for one field in its own
                // transaction.
                UserSettingsBean bean = dao.findByKeyAndField(key, field);
                if (bean != null) {
                    bean.setValue(value);
                    dao.update(bean);
                } else {
                    bean = new UserSettingsBean(null, key, field, value);

                    dao.insert(bean);
                }
                success = true;
            } finally {
                if (success) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
        } catch (AtaDbException e) {
            logger.fatal("Cannot set UserSetings" + e.getMessage());
            logger.debug("Cannot set UserSetings", e);
        }
    }

    public void remove(String key) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            boolean success = false;
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                dao.deleteByKey(key);
                success = true;
            } finally {
                if (success) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
        } catch (AtaDbException e) {
            logger.fatal("Cannot remove UserSetings" + e.getMessage());
            logger.debug("Cannot remove UserSetings", e);
        }
    }

    public void remove(String key, String... fields) {

        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            boolean success = false;
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                // Deletes the fields one at a time inside one transaction, so a failure on any of
                // them undoes the earlier deletes.
                for (String field : fields) {
                    dao.deleteByKeyAndField(key, field);
                }
                success = true;
            } finally {
                if (success) {
                    trans.commit();
                } else {
                    trans.rollback();
                }
            }
        } catch (AtaDbException e) {
            logger.fatal("Cannot remove UserSetings" + e.getMessage());
            logger.debug("Cannot remove UserSetings", e);
        }
    }

    public boolean has(String key) {
        try {
            AtaDbTransaction trans = dbLayer.createTransaction();
            try {
                UserSettingsDao dao = getUserSettingsDao(trans);

                List<UserSettingsBean> beans = dao.findByKey(key);

                // Loads every row of the key just to test for at least one.
                return beans.size() > 0;
            } finally {
                trans.commit();
            }
        } catch (AtaDbException e) {
            logger.fatal("Cannot get UserSetings" + e.getMessage());
            logger.debug("Cannot get UserSetings", e);
            return false;
        }
    }

    public boolean has(String key, String field) {
        // Goes through get(key, field), so it is true only when a row exists with a non-null
        // value, and false on any database error.
        return get(key, field) != null;
    }

}
