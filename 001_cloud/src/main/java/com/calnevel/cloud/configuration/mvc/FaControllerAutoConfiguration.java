/*
 * Registers a RestControllerRequestAspect bean so that aspect takes part in the application
 * context.
 */
package com.calnevel.cloud.configuration.mvc;

import com.calnevel.cloud.spring.mvc.RestControllerRequestAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FaControllerAutoConfiguration {
    /**
     * 配置AOP切面
     */
    @Bean
    public RestControllerRequestAspect restControllerRequestAspect() {
        return new RestControllerRequestAspect();
    }
}
