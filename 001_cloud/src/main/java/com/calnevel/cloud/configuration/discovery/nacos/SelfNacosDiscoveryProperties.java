package com.calnevel.cloud.configuration.discovery.nacos;

import com.alibaba.cloud.nacos.NacosDiscoveryProperties;
import com.calnevel.cloud.common.DayuProperties;

/**
 * Nacos discovery settings whose instance metadata also carries the dayu debug, route and
 * container tags as key/value pairs.
 */
public class SelfNacosDiscoveryProperties extends NacosDiscoveryProperties {
    private final DayuProperties dayuProperties;

    public SelfNacosDiscoveryProperties(DayuProperties dayuProperties) {
        this.dayuProperties = dayuProperties;
    }

    @Override
    public void init() throws Exception {
        // Tags go in after super.init() and override any metadata key it set; on a clash,
        // container tags beat route tags, which beat debug tags.
        super.init();
        getMetadata().putAll(DayuProperties.pairs(dayuProperties.getDebugTag()));
        getMetadata().putAll(DayuProperties.pairs(dayuProperties.getRouteTag()));
        getMetadata().putAll(DayuProperties.pairs(dayuProperties.getContainerTags()));
    }
}
