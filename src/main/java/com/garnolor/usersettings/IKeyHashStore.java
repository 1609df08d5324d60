/*
 * Declares a two-level string store in which each key holds a hash of field-to-value strings.
 * Callers can read, write, remove or test a whole key or single fields, and can read a field list
 * as a map or an ordered list. close does nothing unless overridden.
 */
package com.garnolor.usersettings;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface IKeyHashStore extends Closeable {
    Map<String, String> get(String key);

    String get(String key, String field);

    Map<String, String> getMap(String key, String... fields);

    List<String> getList(String key, String... fields);

    void set(String key, Map<String, String> values);

    void set(String key, String field, String value);

    void remove(String key);

    void remove(String key, String... fields);

    boolean has(String key);

    boolean has(String key, String field);

    default void close() throws IOException {}
}
