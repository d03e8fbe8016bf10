/*
 * Binds DayuProperties and registers it as a bean so other configurations can inject it; the class
 * itself defines nothing.
 */
package com.calnevel.cloud.configuration.properties;

import com.calnevel.cloud.common.DayuProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({
        DayuProperties.class
})
public class DayuAutoConfiguration {

}
