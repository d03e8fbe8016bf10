/*
 * Declares the ConsulServiceRegistry bean as a SelfConsulServiceRegistry, built from the Consul
 * client, the discovery and heartbeat settings and the DayuProperties, so every injection point of
 * that type receives the subclass.
 */
package com.calnevel.cloud.configuration.discovery.consul;

import com.calnevel.cloud.common.DayuProperties;
import com.ecwid.consul.v1.ConsulClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.consul.ConditionalOnConsulEnabled;
import org.springframework.cloud.consul.discovery.ConsulDiscoveryProperties;
import org.springframework.cloud.consul.discovery.HeartbeatProperties;
import org.springframework.cloud.consul.discovery.TtlScheduler;
import org.springframework.cloud.consul.serviceregistry.ConsulServiceRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers through SelfConsulServiceRegistry wherever Consul's own service registry would be on.
 */
@Configuration
@ConditionalOnConsulEnabled
@ConditionalOnProperty(value = "spring.cloud.service-registry.enabled", matchIfMissing = true)
public class ConsulAutoConfiguration {

    /**
     * The TtlScheduler is optional: when no such bean exists, null is passed.
     * SelfConsulServiceRegistryTest builds the registry with null in the same way, and still
     * registers both TTL-checked and unchecked services.
     */
    @Bean
    public ConsulServiceRegistry consulServiceRegistry(ConsulClient consulClient, ConsulDiscoveryProperties properties,
            @Autowired(required = false) TtlScheduler ttlScheduler, HeartbeatProperties heartbeatProperties, DayuProperties dayuProperties) {
        return new SelfConsulServiceRegistry(consulClient, properties, ttlScheduler, heartbeatProperties, dayuProperties);
    }
}
