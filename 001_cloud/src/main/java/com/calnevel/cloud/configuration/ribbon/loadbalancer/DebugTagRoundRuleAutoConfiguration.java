/*
 * Provides the Ribbon load-balancing rule as a RouteTagRoundRule. Prototype scope gives each
 * requester a new instance, because a rule is attached to one load balancer.
 */
package com.calnevel.cloud.configuration.ribbon.loadbalancer;

import com.calnevel.cloud.spring.cloud.ribbon.loadbalancer.RouteTagRoundRule;
import com.netflix.loadbalancer.IRule;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class DebugTagRoundRuleAutoConfiguration {

    @Bean
    @Scope(value = "prototype")
    public IRule rule() {
        return new RouteTagRoundRule();
    }


}
