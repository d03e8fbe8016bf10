/*
 * Scans every package matching com.**.api, picks up only classes annotated with
 * FallBackBaseComponent, and names the resulting beans with FallbackBeanNameGenerator so they
 * carry a fixed prefix.
 */
package com.calnevel.cloud.configuration.fegin;

import com.calnevel.cloud.api.FallBackBaseComponent;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

@Configuration
@ComponentScan(value = "com.**.api", useDefaultFilters = false,
        nameGenerator = FallbackBeanNameGenerator.class,
        includeFilters = @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = FallBackBaseComponent.class))
public class FallBackBaseAutoConfiguration {
}
