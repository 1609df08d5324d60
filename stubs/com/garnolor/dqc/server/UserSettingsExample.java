package com.garnolor.dqc.server;

import com.garnolor.dqc.commons.annotations.AvailableImplementations;
import com.garnolor.dqc.commons.annotations.Required;
import com.garnolor.dqc.commons.logging.loggers.ConsoleLogger;
import com.garnolor.dqc.server.config.ConfigException;
import com.garnolor.dqc.server.config.ServerConfig;
import com.garnolor.usersettings.IUserSettings;
import com.garnolor.usersettings.IUserSettingsFactory;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the DQC server's part: configures the user settings factory named in the arguments as the server does,
 * creates its store and runs on it the commands read from standard input, one a line.
 */
public class UserSettingsExample {

    public static void main(String[] args) throws Exception {
        IUserSettings store;
        try {
            store = createInstance(args);
        } catch (ConfigException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }

        try (store; BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isBlank()) {
                    try {
                        System.out.println(run(store, line.trim().split("\\s+")));
                    } catch (RuntimeException e) {
                        System.out.println("Error: " + e);
                    }
                }
            }
        }
    }

    // FACTORY [PROPERTY=VALUE]...: FACTORY is the simple name of one of IUserSettingsFactory's available implementations.
    public static IUserSettings createInstance(String... args) throws Exception {
        if (args.length == 0) {
            throw new ConfigException("Usage: FACTORY [PROPERTY=VALUE]...", null);
        }
        Class<?> factoryClass = Arrays.stream(IUserSettingsFactory.class.getAnnotation(AvailableImplementations.class).value())
                .filter(c -> c.getSimpleName().equals(args[0])).findFirst()
                .orElseThrow(() -> new ConfigException("Unknown user settings factory: " + args[0], null));
        IUserSettingsFactory factory = (IUserSettingsFactory) factoryClass.getConstructor().newInstance();

        Map<String, PropertyDescriptor> properties = new HashMap<>();
        for (PropertyDescriptor property : Introspector.getBeanInfo(factoryClass).getPropertyDescriptors()) {
            properties.put(property.getName(), property);
        }
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            PropertyDescriptor property = properties.get(pair[0]);
            if (pair.length < 2 || property == null || property.getWriteMethod() == null) {
                throw new ConfigException("Unknown property of " + args[0] + ": " + args[i], null);
            }
            property.getWriteMethod().invoke(factory, pair[1]);
        }
        for (PropertyDescriptor property : properties.values()) {
            Method getter = property.getReadMethod();
            if (getter != null && getter.isAnnotationPresent(Required.class) && getter.invoke(factory) == null) {
                throw new ConfigException("Property " + property.getName() + " of " + args[0] + " is required", null);
            }
        }

        return factory.createInstance(new ServerConfig(), new ConsoleLogger());
    }

    private static Object run(IUserSettings store, String[] words) {
        String key = words.length > 1 ? words[1] : null;
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        switch (words[0]) {
            case "get":
                return rest.length == 0 ? store.get(key) : store.get(key, rest[0]);
            case "getMap":
                return store.getMap(key, rest);
            case "getList":
                return store.getList(key, rest);
            case "set":
                store.set(key, rest[0], rest[1]);
                return "OK";
            case "setMap":
                Map<String, String> values = new LinkedHashMap<>();
                for (String pair : rest) {
                    String[] fieldValue = pair.split("=", 2);
                    values.put(fieldValue[0], fieldValue[1]);
                }
                store.set(key, values);
                return "OK";
            case "remove":
                if (rest.length == 0) {
                    store.remove(key);
                } else {
                    store.remove(key, rest);
                }
                return "OK";
            case "has":
                return rest.length == 0 ? store.has(key) : store.has(key, rest[0]);
            default:
                return "Unknown command: " + words[0];
        }
    }
}
