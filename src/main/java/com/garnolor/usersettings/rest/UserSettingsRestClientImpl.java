/*
 * Implements the user settings interface as an HTTP client of a REST service at a configured base
 * URL, using Spring's RestTemplate. Reads fill a path template with the key and fields, get back a
 * JSON object, and return its "data" entry. Writes send the field-value map as a PATCH body, and
 * removals send DELETE with the key and optional comma-joined fields.
 */
package com.garnolor.usersettings.rest;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.usersettings.IUserSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Implementation of user settings API as a client of a REST service.
 */
public class UserSettingsRestClientImpl implements IUserSettings {

    /**
     * Each template is appended to baseUrl, and RestTemplate fills the braced placeholders from
     * the varargs in the order given and URL-encodes them.
     */
    public static final String GET_KEY_PATH = "/get/{key}";
    public static final String GET_FIELD_PATH = GET_KEY_PATH + "?field={field}";
    /**
     * Several fields go as one comma-joined value: fields "a" and "b" become fields=a,b, and no
     * fields gives an empty fields= value.
     */
    public static final String GET_MAP_PATH = "/getMap/{key}?fields={fields}";
    public static final String GET_LIST_PATH = "/getList/{key}?fields={fields}";
    public static final String SET_KEY_PATH = "/set/{key}";

    public static final String REMOVE_KEY_PATH = "/remove/{key}";
    public static final String REMOVE_FIELDS_PATH = REMOVE_KEY_PATH + "?fields={fields}";
    public static final String HAS_KEY_PATH = "/has/{key}";
    public static final String HAS_FIELD_PATH = HAS_KEY_PATH + "?field={field}";

    /**
     * Responses to reads carry their payload under this entry.
     */
    public static final String RESPONSE_DATA = "data";

    // Attributes

    private final String baseUrl;
    private final RestTemplate restTemplate;

    public UserSettingsRestClientImpl(String baseUrl, ILogger logger) {
        this.baseUrl = baseUrl;
        // The HttpComponents request factory is used because the JDK's default connection cannot
        // send the PATCH that set uses.
        this.restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());
    }

    @Override
    public Map<String, String> get(String key) {
        // The body is read as a raw Map, so the cast of the data entry is unchecked and its
        // element types are not verified here.
        ResponseEntity<Map> result = restTemplate.getForEntity(baseUrl + GET_KEY_PATH, Map.class, key);
        Map map = result.getBody();
        return (Map<String, String>) map.get(RESPONSE_DATA);
    }

    @Override
    public String get(String key, String field) {
        ResponseEntity<Map> result = restTemplate.getForEntity(baseUrl + GET_FIELD_PATH, Map.class, key, field);
        Map<String, String> map = result.getBody();
        return map.get(RESPONSE_DATA);
    }

    @Override
    public Map<String, String> getMap(String key, String... fields) {
        ResponseEntity<Map> result = restTemplate.getForEntity(baseUrl + GET_MAP_PATH, Map.class, key, String.join(",", fields));
        Map map = result.getBody();
        return (Map<String, String>) map.get(RESPONSE_DATA);
    }

    @Override
    public List<String> getList(String key, String... fields) {
        ResponseEntity<Map> result = restTemplate.getForEntity(baseUrl + GET_LIST_PATH, Map.class, key, String.join(",", fields));
        Map map = result.getBody();
        return (List<String>) map.get(RESPONSE_DATA);
    }

    @Override
    public void set(String key, Map<String, String> values) {
        HttpEntity<Map<String, String>> request = new HttpEntity<>(values);
        // Only the fields in values are sent, and the response body is discarded through
        // Void.class.
        restTemplate.exchange(baseUrl + SET_KEY_PATH, HttpMethod.PATCH, request, Void.class, key);
    }

    @Override
    public void set(String key, String field, String value) {
        // The single pair is wrapped in a one-entry map so it goes through the same PATCH request.
        Map<String, String> map = new HashMap<>();
        map.put(field, value);
        set(key, map);
    }

    @Override
    public void remove(String key) {
        restTemplate.delete(baseUrl + REMOVE_KEY_PATH, key);
    }

    @Override
    public void remove(String key, String... fields) {
        restTemplate.delete(baseUrl + REMOVE_FIELDS_PATH, key, String.join(",", fields));
    }

    @Override
    public boolean has(String key) {
        Map<String, Boolean> result = restTemplate.getForObject(baseUrl + HAS_KEY_PATH, Map.class, key);
        // The Boolean is unboxed on return, so a response without a data entry throws
        // NullPointerException.
        return result.get(RESPONSE_DATA);
    }

    @Override
    public boolean has(String key, String field) {
        Map<String, Boolean> result = restTemplate.getForObject(baseUrl + HAS_FIELD_PATH, Map.class, key, field);
        return result.get(RESPONSE_DATA);
    }
}
