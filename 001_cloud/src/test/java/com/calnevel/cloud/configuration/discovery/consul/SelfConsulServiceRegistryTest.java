/*
 * Runs SelfConsulServiceRegistry against a RegistryStub on a local port. It registers one service
 * with a 30s TTL check and one with no check, and expects the catalog to list both under the
 * shared name svc.
 */
package com.calnevel.cloud.configuration.discovery.consul;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnevel.cloud.common.DayuProperties;
import com.ecwid.consul.v1.ConsulClient;
import com.ecwid.consul.v1.QueryParams;
import com.ecwid.consul.v1.agent.model.NewService;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.cloud.commons.util.InetUtils;
import org.springframework.cloud.commons.util.InetUtilsProperties;
import org.springframework.cloud.consul.discovery.ConsulDiscoveryProperties;
import org.springframework.cloud.consul.discovery.HeartbeatProperties;
import org.springframework.cloud.consul.serviceregistry.ConsulRegistration;

import stubs.RegistryStub;

class SelfConsulServiceRegistryTest {

    @Test
    void registersWithTtlCheckOrWithoutCheck() throws IOException {
        RegistryStub stub = new RegistryStub(0);
        try {
            // The Consul client is pointed at the port the RegistryStub reports.
            ConsulClient client = new ConsulClient("127.0.0.1", stub.getPort());
            ConsulDiscoveryProperties properties = new ConsulDiscoveryProperties(new InetUtils(new InetUtilsProperties()));
            // A null TtlScheduler, plus default heartbeat and dayu properties, matches what
            // ConsulAutoConfiguration passes when no TtlScheduler bean exists and no dayu.* values
            // are set.
            SelfConsulServiceRegistry registry = new SelfConsulServiceRegistry(client, properties, null, new HeartbeatProperties(), new DayuProperties());
            NewService.Check ttl = new NewService.Check();
            ttl.setTtl("30s");
            registry.register(new ConsulRegistration(service("svc-ttl", ttl), properties));
            registry.register(new ConsulRegistration(service("svc-none", null), properties));
            // Both ids share the name svc, so a single catalog query finds both registrations.
            assertThat(client.getCatalogService("svc", QueryParams.DEFAULT).getValue()).hasSize(2);
            registry.close();
        } finally {
            stub.stop();
        }
    }

    /**
     * Builds a service named svc with an empty tag list; check may be null for a service that has
     * no check.
     */
    private static NewService service(String id, NewService.Check check) {
        NewService service = new NewService();
        service.setId(id);
        service.setName("svc");
        service.setTags(new ArrayList<>());
        service.setCheck(check);
        return service;
    }
}
