/*
 * Gives RouteTagRoundRule three Nacos servers with tag metadata and asserts which of them six
 * successive choices reach for a given debug tag and route tag.
 */
package com.calnevel.cloud.spring.cloud.ribbon.loadbalancer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.cloud.nacos.ribbon.NacosServer;
import com.alibaba.nacos.api.naming.pojo.Instance;
import com.calnevel.cloud.common.DayuContextHolder;
import com.calnevel.cloud.common.DayuProperties;
import com.netflix.loadbalancer.ILoadBalancer;
import com.netflix.loadbalancer.Server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RouteTagRoundRuleTest {
    /**
     * blue and green both carry debug=dev; other lacks the debug tag but shares blue's route and
     * zone.
     */
    private final Server blue = server(8001, "debug=dev,route=blue,zone=z1");
    private final Server green = server(8002, "debug=dev,route=green,zone=z1");
    private final Server other = server(8003, "route=blue,zone=z1");

    @Test
    void narrowsToDebugTagThenRouteTag() {
        // debug=dev keeps blue and green; route=blue, zone=z1 then matches only blue.
        assertThat(chosen("debug=dev", "route=blue,zone=z1")).containsOnly(blue);
        // debug=dev keeps blue and green; no server has route=red, so both remain and round robin
        // reaches each.
        assertThat(chosen("debug=dev", "route=red")).containsOnly(blue, green);
        // debug=none matches no server, and zone=z2 matches none either, so all three remain and
        // each is chosen twice.
        assertThat(chosen("debug=none", "route=blue,zone=z2")).containsOnly(blue, green, other);
    }

    private Set<Server> chosen(String debugTag, String routeTag) {
        DayuProperties properties = new DayuProperties();
        properties.setDebugTag(debugTag);
        properties.setRouteTag(routeTag);
        // The rule reads its properties from the static DayuContextHolder, so they must be set
        // before choosing; they also stay set after the test.
        DayuContextHolder.setProperties(properties);
        ILoadBalancer loadBalancer = mock(ILoadBalancer.class);
        List<Server> servers = Arrays.asList(blue, green, other);
        when(loadBalancer.getReachableServers()).thenReturn(servers);
        // A fresh rule for each case, so its counter starts at 0.
        RouteTagRoundRule rule = new RouteTagRoundRule();
        rule.setLoadBalancer(loadBalancer);
        Set<Server> chosen = new HashSet<>();
        // Six picks are a whole number of rounds for a list of one, two or three servers.
        for (int i = 0; i < 6; i++) {
            chosen.add(rule.choose(null));
        }
        return chosen;
    }

    private static Server server(int port, String tags) {
        Instance instance = new Instance();
        instance.setIp("127.0.0.1");
        instance.setPort(port);
        // The metadata is parsed with the same pairs method the rule uses for the wanted tags.
        instance.setMetadata(DayuProperties.pairs(tags));
        return new NacosServer(instance);
    }
}
