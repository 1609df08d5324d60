/*
 * Runs one shared set of checks, checkStore, against each kind of store that createInstance builds
 * from a factory name and property=value arguments: in memory, JDBC on an in-memory H2 database,
 * and REST against a local UserSettingsService. Further tests check that JDBC prefixes keep
 * settings apart within one database, and that bad configuration gives a ConfigException.
 */
package com.garnolor.usersettings;

import static com.garnolor.dqc.server.UserSettingsExample.createInstance;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.usersettings.service.UserSettingsService;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserSettingsTest {

    // What every store does, through the store that the server's configuration creates.
    static void checkStore(IUserSettings store) {
        // The store must start with no settings for u1.
        assertNull(store.get("u1"));
        assertFalse(store.has("u1"));

        // A map given to set is merged into the fields already there rather than replacing them,
        // and the later single set overwrites lang, so the key ends with lang=fr, theme=dark and
        // size=10.
        store.set("u1", "lang", "en");
        store.set("u1", Map.of("theme", "dark", "size", "10"));
        store.set("u1", "lang", "fr");
        assertEquals(Map.of("lang", "fr", "theme", "dark", "size", "10"), store.get("u1"));
        assertEquals("dark", store.get("u1", "theme"));
        assertNull(store.get("u1", "font"));

        // A HashMap is used because Map.of refuses null values, and getMap reports a missing field
        // with a null value instead of leaving it out.
        Map<String, String> expected = new HashMap<>();
        expected.put("lang", "fr");
        expected.put("font", null);
        assertEquals(expected, store.getMap("u1", "lang", "font"));
        // getList keeps the order of the requested fields and puts null where a field is missing.
        assertEquals(Arrays.asList("10", null, "fr"), store.getList("u1", "size", "font", "lang"));
        assertTrue(store.has("u1"));
        assertTrue(store.has("u1", "theme"));
        assertFalse(store.has("u1", "font"));

        store.remove("u1", "theme", "size");
        assertEquals(Map.of("lang", "fr"), store.get("u1"));
        assertFalse(store.has("u1", "theme"));

        // Once the whole key is removed, every read gives null rather than an empty map or list.
        store.remove("u1");
        assertNull(store.get("u1"));
        assertNull(store.get("u1", "lang"));
        assertNull(store.getMap("u1", "lang"));
        assertNull(store.getList("u1", "lang"));
        assertFalse(store.has("u1"));
    }

    @Test
    void inMemoryStore() throws Exception {
        // The name must equal the simple class name of one of the factories listed in
        // IUserSettingsFactory's AvailableImplementations.
        checkStore(createInstance("InMemoryUserSettingsFactory"));
    }

    @Test
    void databaseStore() throws Exception {
        // The stub database support resolves the data source name "stores" from this property.
        // DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive while no connection is open, since
        // each getConnection opens a new connection.
        System.setProperty("datasource.stores", "jdbc:h2:mem:stores;DB_CLOSE_DELAY=-1");
        checkStore(createInstance("JdbcUserSettingsFactory", "dataSource=stores"));
    }

    @Test
    void restStore() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = UserSettingsService.start(0);
        try {
            checkStore(createInstance("RestClientUserSettingsFactory", "baseUrl=http://localhost:" + server.getAddress().getPort()));
        } finally {
            // Stopping in finally ends the server even when a check fails.
            server.stop(0);
        }
    }

    @Test
    void databasePrefixesKeepSettingsApart() throws Exception {
        // A database of its own, so the rows written by databaseStore don't show here.
        System.setProperty("datasource.prefixes", "jdbc:h2:mem:prefixes;DB_CLOSE_DELAY=-1");
        createInstance("JdbcUserSettingsFactory", "dataSource=prefixes", "prefix=A_").set("u1", "lang", "fr");
        createInstance("JdbcUserSettingsFactory", "dataSource=prefixes", "prefix=B_").set("u1", "lang", "de");

        // a second start on the same tables reads what the first one set
        assertEquals(Map.of("lang", "fr"), createInstance("JdbcUserSettingsFactory", "dataSource=prefixes", "prefix=A_").get("u1"));
        // Each prefix reads back only its own value, so writes under A_ don't show under B_.
        assertEquals(Map.of("lang", "de"), createInstance("JdbcUserSettingsFactory", "dataSource=prefixes", "prefix=B_").get("u1"));
    }

    @Test
    void unknownDataSourceIsAConfigException() {
        // No property datasource.nowhere is set, so the name can't be resolved, and the message
        // must name it.
        ConfigException e = assertThrows(ConfigException.class,
                () -> createInstance("JdbcUserSettingsFactory", "dataSource=nowhere"));
        assertTrue(e.getMessage().contains("nowhere"), e.getMessage());
    }

    @Test
    void configurationRefusesUnsetRequiredPropertyAndUnlistedFactory() {
        // dataSource is left unset here, and createInstance refuses a factory whose @Required
        // getter returns null.
        assertThrows(ConfigException.class, () -> createInstance("JdbcUserSettingsFactory", "prefix=A_"));
        // baseUrl is left unset, so the required-property check fails.
        assertThrows(ConfigException.class, () -> createInstance("RestClientUserSettingsFactory"));
        // This name is expected to match no factory in the AvailableImplementations list.
        assertThrows(ConfigException.class, () -> createInstance("UserSettingsInMemoryImpl"));
    }
}
