/*
 * Wires the Feign client support: a Hystrix concurrency strategy, a request-interceptor filter, a
 * request interceptor and an aspect around Feign requests. Only the filter can be swapped out,
 * since it is created just when no other DayuRequestInterceptorFilter bean exists; the other three
 * beans are registered unconditionally.
 */
package com.calnevel.cloud.configuration.fegin;

import com.calnevel.cloud.spring.cloud.hystrix.DayuRequestInterceptorFilter;
import com.calnevel.cloud.spring.cloud.hystrix.DayuRequestInterceptorFilterImpl;
import com.calnevel.cloud.spring.cloud.hystrix.FeginCustomizedRequestInterceptor;
import com.calnevel.cloud.spring.cloud.hystrix.FeginRequestAspect;
import com.calnevel.cloud.spring.cloud.hystrix.FeignHystrixConcurrencyStrategy;

import feign.RequestInterceptor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeginClientsAutoConfiguration {

    @Bean
    public FeignHystrixConcurrencyStrategy feignHystrixConcurrencyStrategy() {
        return new FeignHystrixConcurrencyStrategy();
    }

    @Bean
    @ConditionalOnMissingBean(DayuRequestInterceptorFilter.class)
    public DayuRequestInterceptorFilter dayuRequestInterceptorFilter() {
        return new DayuRequestInterceptorFilterImpl();
    }

    @Bean
    public RequestInterceptor requestInterceptor() {
        return new FeginCustomizedRequestInterceptor();
    }

    @Bean
    public FeginRequestAspect feginRequestAspect() {
        return new FeginRequestAspect();
    }
}
