package com.garnolor.dqc.server.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DQC server's service registry: the services of the server, by the class they are registered for.
 */
public class ServiceRegistry {
    private final Map<Class<?>, Object> services = new HashMap<>();

    public void register(Class<?> type, Object service) {
        services.put(type, service);
    }

    public Object findService(Class<?> type) {
        return services.get(type);
    }
}
