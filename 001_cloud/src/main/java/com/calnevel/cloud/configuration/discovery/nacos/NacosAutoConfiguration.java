/*
 * Registers a Nacos discovery properties bean built from the application's DayuProperties, so
 * discovery settings come from that object. It is ordered before the Nacos registry
 * auto-configuration so this bean is defined first, and it backs off if another
 * NacosDiscoveryProperties bean already exists.
 */
package com.calnevel.cloud.configuration.discovery.nacos;

import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.alibaba.cloud.nacos.registry.NacosServiceRegistryAutoConfiguration;
import com.calnevel.cloud.common.DayuProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureBefore(NacosServiceRegistryAutoConfiguration.class)
@ConditionalOnProperty(value = "spring.cloud.nacos.discovery.enabled", matchIfMissing = true)
public class NacosAutoConfiguration {

    @Autowired
    private DayuProperties dayuProperties;

    @Bean
    @ConditionalOnMissingBean
    public NacosDiscoveryProperties nacosProperties() {
        return new SelfNacosDiscoveryProperties(dayuProperties);
    }
}
