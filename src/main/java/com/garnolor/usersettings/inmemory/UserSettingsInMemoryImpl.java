/*
 * Meets the user-settings contract by forwarding every call unchanged to one private in-memory
 * key-hash store. Its null results, merge-on-set and empty-hash behaviour are therefore those of
 * that store. Data lives only as long as this object, and close keeps the interface's default.
 */
package com.garnolor.usersettings.inmemory;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.InMemoryKeyHashStore;

import java.util.List;
import java.util.Map;

public class UserSettingsInMemoryImpl implements IUserSettings {
    /**
     * Created once per instance and never replaced, so all calls on this object see the same data.
     */
    private final InMemoryKeyHashStore userSettings;

    public UserSettingsInMemoryImpl(ILogger logger) {
        this.userSettings = new InMemoryKeyHashStore();
    }

    public Map<String, String> get(String key) {
        return this.userSettings.get(key);
    }

    public String get(String key, String field) {
        return this.userSettings.get(key, field);
    }

    public Map<String, String> getMap(String key, String... fields) {
        return this.userSettings.getMap(key, fields);
    }

    public List<String> getList(String key, String... fields) {
        return this.userSettings.getList(key, fields);
    }

    /**
     * Adds or overwrites the given fields and keeps any others already stored under the key.
     */
    public void set(String key, Map<String, String> values) {
        this.userSettings.set(key, values);
    }

    public void set(String key, String field, String value) {
        this.userSettings.set(key, field, value);
    }

    public void remove(String key) {
        this.userSettings.remove(key);
    }

    public void remove(String key, String... fields) {
        this.userSettings.remove(key, fields);
    }

    public boolean has(String key) {
        return this.userSettings.has(key);
    }

    public boolean has(String key, String field) {
        return this.userSettings.has(key, field);
    }
}
