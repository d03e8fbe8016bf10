package com.calnevel.cloud.configuration.dubbo;

import com.alibaba.cloud.dubbo.env.DubboCloudProperties;
import com.alibaba.cloud.dubbo.service.DubboMetadataServiceExporter;
import com.calnevel.cloud.common.DayuProperties;
import com.calnevel.cloud.configuration.base.DayuPropertiesAutoConfiguration;

import org.apache.dubbo.spring.boot.autoconfigure.DubboAutoConfiguration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * <p>
 * Native Dubbo autoconfiguration
 * </p>
 */

@Configuration
@AutoConfigureBefore({DubboAutoConfiguration.class, DubboMetadataServiceExporter.class})
@AutoConfigureAfter(DayuPropertiesAutoConfiguration.class)
public class DayuDubboAutoConfiguration {

    /**
     * Register DayuExtInfoPostProcessor
     *
     * @param dayuProperties
     * @return DayuExtInfoPostProcessor
     */
    @Bean
    public DayuExtInfoPostProcessor dayuExtInfoPostProcessor(@Autowired DayuProperties dayuProperties) {
        // Runs as a BeanPostProcessor, so every Dubbo ServiceBean created later is tagged with the
        // Dayu debug and container parameters from this properties bean.
        return new DayuExtInfoPostProcessor(dayuProperties);
    }

    /**
     * Intercept MetadataService and handle Dayu information
     */
    @Bean
    public DubboMetadataServiceExporterAspect dubboMetadataServiceExporterAspect() {
        // Registered here so the aspect exists before DubboMetadataServiceExporter, which this
        // class is ordered ahead of.
        return new DubboMetadataServiceExporterAspect();
    }
    
    /**
     * Overwrite DubboCloudProperties, solve ${} placeholder
     */
    @Bean
    @Primary
    @ConditionalOnMissingBean(DubboCloudProperties.class)
    public DubboCloudProperties dubboCloudProperties(){
        // Only used when no other DubboCloudProperties bean is defined; primary over the one that
        // Dubbo's auto-configuration binds later.
        return new DayuDubboCloudProperties();
    }
}
