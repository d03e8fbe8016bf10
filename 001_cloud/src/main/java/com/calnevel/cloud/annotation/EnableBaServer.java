package com.calnevel.cloud.annotation;

import com.calnevel.cloud.configuration.base.DayuPropertiesAutoConfiguration;
import com.calnevel.cloud.configuration.discovery.DayuDiscoveryAutoConfiguration;
import com.calnevel.cloud.configuration.fegin.FallBackBaseAutoConfiguration;
import com.calnevel.cloud.configuration.fegin.FeginClientsAutoConfiguration;
import com.calnevel.cloud.configuration.fegin.TraceFeignRequestAutoConfiguration;
import com.calnevel.cloud.configuration.mvc.TraceInterceptorAutoConfiguration;
import com.calnevel.cloud.configuration.properties.DayuAutoConfiguration;
import com.calnevel.cloud.configuration.ribbon.DayuRibbonAutoConfiguration;
import com.calnevel.cloud.configuration.ribbon.loadbalancer.DebugTagRoundRuleAutoConfiguration;
import com.calnevel.cloud.configuration.swagger.BaSwaggerAutoConfiguration;
import com.calnevel.cloud.configuration.validate.ValidatorAutoConfiguration;
import com.calnevel.cloud.fegin.DayuFeignConfiguration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.client.circuitbreaker.EnableCircuitBreaker;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * 自定义扩展spring cloud组件依赖
 * 包括 farmework 集成框架的 基础设施接入：
 *  服务发现(consul、nacos)、
 *  basic-part cloud ribbon、debug-tag 路由负载均衡、
 *  basic-part cloud fegin、
 *  basic-part cloud fallBackFactory、
 *  参数校验、
 *  trace 拦截器、
 *  swagger
 */
@EnableAspectJAutoProxy(proxyTargetClass = true)
@EnableDiscoveryClient
@EnableCircuitBreaker
@EnableHystrix
@EnableSwagger2
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Import({DayuPropertiesAutoConfiguration.class,DayuAutoConfiguration.class, DayuDiscoveryAutoConfiguration.class,
        DayuRibbonAutoConfiguration.class,
        DebugTagRoundRuleAutoConfiguration.class,

        BaSwaggerAutoConfiguration.class,
        ValidatorAutoConfiguration.class,
        FallBackBaseAutoConfiguration.class,
        FeginClientsAutoConfiguration.class,
        DayuFeignConfiguration.class,
        TraceInterceptorAutoConfiguration.class, TraceFeignRequestAutoConfiguration.class})
public @interface EnableBaServer {
}
