package com.garnolor.usersettings.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnolor.usersettings.InMemoryKeyHashStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the user settings REST service that UserSettingsRestClientImpl calls: serves on 127.0.0.1 the
 * settings kept in an InMemoryKeyHashStore, every answer a JSON object {"data": ...} holding what the store returned.
 */
public class UserSettingsService {
    private final InMemoryKeyHashStore store = new InMemoryKeyHashStore();
    private final ObjectMapper mapper = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("User settings service on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new UserSettingsService()::handle);
        server.start();
        return server;
    }

    // METHOD /ACTION/KEY[?field=F|?fields=a,b]
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", 3);
        String key = path.length > 2 ? path[2] : "";
        Map<String, String> query = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null) {
            for (String parameter : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] nameValue = parameter.split("=", 2);
                // the client leaves '+' as it is
                query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1].replace("+", "%2B") : "", StandardCharsets.UTF_8));
            }
        }
        String field = query.get("field");
        String[] fields = query.containsKey("fields") ? query.get("fields").split(",") : null;

        Object data = null;
        switch (exchange.getRequestMethod() + " " + (path.length > 1 ? path[1] : "")) {
            case "GET get" -> data = field == null ? store.get(key) : store.get(key, field);
            case "GET getMap" -> data = store.getMap(key, fields);
            case "GET getList" -> data = store.getList(key, fields);
            case "GET has" -> data = field == null ? store.has(key) : store.has(key, field);
            case "PATCH set" -> store.set(key, mapper.readValue(exchange.getRequestBody(), new TypeReference<Map<String, String>>() { }));
            case "DELETE remove" -> {
                if (fields == null) {
                    store.remove(key);
                } else {
                    store.remove(key, fields);
                }
            }
            default -> {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }

        byte[] body = mapper.writeValueAsBytes(Collections.singletonMap("data", data));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
