package com.calnevel.cloud.fegin;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Turns on the Feign clients of the com.**.api packages, beside their FallBackBaseComponent fallbacks.
 */
@Configuration
@EnableFeignClients(basePackages = "com.**.api")
public class DayuFeignConfiguration {
}
