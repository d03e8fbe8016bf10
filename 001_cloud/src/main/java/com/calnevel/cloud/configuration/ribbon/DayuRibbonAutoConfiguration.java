/*
 * Supplies the Ribbon eager-load properties bean as the filtering subclass. It is ordered before
 * Ribbon's own auto-configuration so that this definition is in place first. An existing
 * RibbonEagerLoadProperties bean takes precedence, and then this one is skipped.
 */
package com.calnevel.cloud.configuration.ribbon;

import com.calnevel.cloud.configuration.properties.DayuRibbonEagerLoadProperties;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.netflix.ribbon.RibbonAutoConfiguration;
import org.springframework.cloud.netflix.ribbon.RibbonEagerLoadProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureBefore(RibbonAutoConfiguration.class)
@EnableConfigurationProperties(RibbonEagerLoadProperties.class)
public class DayuRibbonAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(RibbonEagerLoadProperties.class)
    public RibbonEagerLoadProperties ribbonEagerLoadProperties() {
        return new DayuRibbonEagerLoadProperties();
    }
}
