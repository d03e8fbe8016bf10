/*
 * Hands the injected DayuProperties bean to the static DayuContextHolder when Spring constructs
 * this configuration.
 */
package com.calnevel.cloud.configuration.base;

import com.calnevel.cloud.common.DayuContextHolder;
import com.calnevel.cloud.common.DayuProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DayuPropertiesAutoConfiguration {

    public DayuPropertiesAutoConfiguration(@Autowired DayuProperties dayuProperties) {
        DayuContextHolder.setProperties(dayuProperties);
    }
}
