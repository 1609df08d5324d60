/*
 * Holds an id, a key, a field and a value together, where only the value can be replaced after
 * construction, through setValue.
 */
package com.garnolor.usersettings.jdbc;

public class UserSettingsBean {
    /**
     * A boxed Long, so it can be null, and the constructor stores all four arguments without any
     * checks.
     */
    private final Long id;
    private final String key;
    private final String field;
    private String value;

    public UserSettingsBean(Long id, String key, String field, String value) {
        this.id = id;
        this.key = key;
        this.field = field;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
