/*
 * Chooses a Ribbon server by round robin after narrowing the reachable list, using the
 * DayuProperties from DayuContextHolder. The list is narrowed first by the debug tag, then by the
 * route tag. A narrowing step that matches no server keeps the list it was given, so a non-empty
 * list is never emptied by tags.
 */
package com.calnevel.cloud.spring.cloud.ribbon.loadbalancer;

import com.alibaba.cloud.nacos.ribbon.NacosServer;
import com.calnevel.cloud.common.DayuContextHolder;
import com.calnevel.cloud.common.DayuProperties;
import com.netflix.client.config.IClientConfig;
import com.netflix.loadbalancer.AbstractLoadBalancerRule;
import com.netflix.loadbalancer.Server;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.cloud.consul.discovery.ConsulServer;

/**
 * Round robin over the reachable servers, narrowed to those that carry this instance's debug tag,
 * then to those that carry all of its route tags, where any do.
 */
public class RouteTagRoundRule extends AbstractLoadBalancerRule {
    /**
     * One counter for every choose call on this rule instance; it keeps counting when the size of
     * the server list changes.
     */
    private final AtomicInteger next = new AtomicInteger();

    @Override
    public void initWithNiwsConfig(IClientConfig clientConfig) {
    }

    @Override
    public Server choose(Object key) {
        List<Server> servers = getLoadBalancer().getReachableServers();
        DayuProperties properties = DayuContextHolder.getProperties();
        // Without properties in DayuContextHolder, no narrowing happens and the rule is plain
        // round robin.
        if (properties != null) {
            servers = narrow(servers, properties.getDebugTag());
            servers = narrow(servers, properties.getRouteTag());
        }
        // Returns null when no server is reachable. The modulo runs before abs so that an
        // overflowed counter stays in range: Integer.MIN_VALUE % 3 is -2, giving index 2.
        return servers.isEmpty() ? null : servers.get(Math.abs(next.getAndIncrement() % servers.size()));
    }

    private List<Server> narrow(List<Server> servers, String tags) {
        Map<String, String> wanted = DayuProperties.pairs(tags);
        if (wanted.isEmpty()) {
            return servers;
        }
        // A server matches only if its metadata holds every wanted key with an equal value: wanted
        // {route=blue, zone=z1} rejects a server tagged route=blue, zone=z2.
        List<Server> tagged = servers.stream().filter(server -> metadata(server).entrySet().containsAll(wanted.entrySet())).collect(Collectors.toList());
        return tagged.isEmpty() ? servers : tagged;
    }

    private Map<String, String> metadata(Server server) {
        if (server instanceof ConsulServer) {
            return ((ConsulServer) server).getMetadata();
        }
        // Servers of any other type count as having no metadata, so they never match a non-empty
        // set of tags.
        return server instanceof NacosServer ? ((NacosServer) server).getMetadata() : Collections.emptyMap();
    }
}
