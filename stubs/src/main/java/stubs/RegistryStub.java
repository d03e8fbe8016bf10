/*
 * Keeps registrations in memory and runs none of the real servers' checks or timers; one counter,
 * raised on each write, is sent as X-Consul-Index on its replies.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for a Consul agent and a Nacos 1.x naming server on this machine: one HTTP port (8500
 * unless the first argument names another) answering the calls that the services make, from what
 * has been registered with it, kept in memory. Every instance is reported healthy.
 */
public class RegistryStub {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Object NOT_FOUND = new Object();
    private final Map<String, Map<String, Object>> consul = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> nacos = new ConcurrentHashMap<>();
    private final AtomicLong index = new AtomicLong(1);
    private final HttpServer server;

    public RegistryStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("registry stand-in on port " + new RegistryStub(args.length > 0 ? Integer.parseInt(args[0]) : 8500).getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            // Consul holds a blocking query until its index moves or the wait ends; this stub
            // ignores those parameters and answers at once.
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()), exchange);
            if (answer == NOT_FOUND) {
                System.err.println("unanswered: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
                status = 404;
                answer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] out = (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("X-Consul-Index", String.valueOf(index.get()));
        exchange.getResponseHeaders().add("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private Object answer(String method, String path, Map<String, String> q, HttpExchange exchange) throws IOException {
        String[] parts = path.split("/");
        if (path.equals("/v1/agent/service/register")) {
            Map<String, Object> service = JSON.readValue(exchange.getRequestBody(), Map.class);
            // The Check sent with a service is kept but never run, so nothing is dropped after a
            // critical timeout as Consul can do.
            consul.put((String) service.get("ID"), service);
        } else if (path.startsWith("/v1/agent/service/deregister/")) {
            consul.remove(parts[5]);
        } else if (path.equals("/v1/catalog/services")) {
            Map<Object, Set<Object>> services = new TreeMap<>();
            consul.values().forEach(s -> services.computeIfAbsent(s.get("Name"), n -> new TreeSet<>()).addAll(tags(s)));
            return services;
        } else if (path.startsWith("/v1/catalog/service/")) {
            return consulServices(parts[4]).map(s -> map("Node", "stub", "Address", "127.0.0.1", "ServiceID", s.get("ID"), "ServiceName", s.get("Name"),
                    "ServiceTags", tags(s), "ServiceAddress", s.get("Address"), "ServicePort", s.get("Port"), "ServiceMeta", s.get("Meta"))).collect(Collectors.toList());
        } else if (path.startsWith("/v1/health/service/")) {
            return consulServices(parts[4]).map(s -> map("Node", map("Node", "stub", "Address", "127.0.0.1"),
                    "Service", map("ID", s.get("ID"), "Service", s.get("Name"), "Tags", tags(s), "Address", s.get("Address"), "Port", s.get("Port"), "Meta", s.get("Meta")),
                    "Checks", Collections.singletonList(map("Node", "stub", "CheckID", "service:" + s.get("ID"), "Status", "passing", "ServiceID", s.get("ID"), "ServiceName", s.get("Name"), "Definition", s.get("Check"))))).collect(Collectors.toList());
        } else if (path.equals("/nacos/v1/ns/instance")) {
            Map<String, Map<String, Object>> hosts = nacos.computeIfAbsent(q.get("serviceName"), n -> new ConcurrentHashMap<>());
            String key = q.get("ip") + ":" + q.get("port");
            if ("DELETE".equals(method)) {
                hosts.remove(key);
            } else {
                hosts.put(key, map("instanceId", key, "ip", q.get("ip"), "port", Integer.valueOf(q.get("port")), "weight", Double.valueOf(q.getOrDefault("weight", "1")),
                        "healthy", true, "enabled", !"false".equals(q.get("enable")), "ephemeral", !"false".equals(q.get("ephemeral")), "clusterName", q.get("clusterName"),
                        "serviceName", q.get("serviceName"), "metadata", q.containsKey("metadata") ? JSON.readValue(q.get("metadata"), Map.class) : new HashMap<>()));
            }
            index.incrementAndGet();
            return "ok";
        } else if (path.equals("/nacos/v1/ns/instance/beat")) {
            // Beats are not recorded. On Nacos, missing beats make an ephemeral instance unhealthy
            // and then remove it, while here it stays.
            return map("clientBeatInterval", 5000, "code", 10200, "lightBeatEnabled", true);
        } else if (path.equals("/nacos/v1/ns/instance/list")) {
            // The clusters parameter is only echoed back; Nacos would filter hosts by it.
            return map("name", q.get("serviceName"), "clusters", q.getOrDefault("clusters", ""), "cacheMillis", 3000, "lastRefTime", System.currentTimeMillis(),
                    "checksum", "", "allIPs", false, "valid", true, "hosts", new ArrayList<>(nacos.getOrDefault(q.get("serviceName"), Collections.emptyMap()).values()));
        } else if (path.equals("/nacos/v1/ns/service/list")) {
            String prefix = q.getOrDefault("groupName", "DEFAULT_GROUP") + "@@";
            List<String> names = nacos.entrySet().stream().filter(e -> e.getKey().startsWith(prefix) && !e.getValue().isEmpty())
                    .map(e -> e.getKey().substring(prefix.length())).collect(Collectors.toList());
            return map("count", names.size(), "doms", names);
        } else {
            return NOT_FOUND;
        }
        index.incrementAndGet();
        return "";
    }

    private Stream<Map<String, Object>> consulServices(String name) {
        return consul.values().stream().filter(s -> name.equals(s.get("Name")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> tags(Map<String, Object> service) {
        return service.get("Tags") == null ? Collections.emptyList() : (List<Object>) service.get("Tags");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }
}
