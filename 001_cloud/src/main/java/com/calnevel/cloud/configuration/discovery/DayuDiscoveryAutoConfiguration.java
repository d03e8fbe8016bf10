/*
 * Groups the Consul and Nacos discovery configurations behind one import, so the enabling
 * annotations need only this single class.
 */
package com.calnevel.cloud.configuration.discovery;

import com.calnevel.cloud.configuration.discovery.consul.ConsulAutoConfiguration;
import com.calnevel.cloud.configuration.discovery.nacos.NacosAutoConfiguration;

import org.springframework.context.annotation.Import;

@Import({ConsulAutoConfiguration.class, NacosAutoConfiguration.class})
public class DayuDiscoveryAutoConfiguration {
}
