/*
 * Adds a Spring MVC interceptor that, before each handler runs, passes the HTTP method and URI
 * (for example "GET /orders") to TraceRecorderHolder under the key http.request.
 */
package com.calnevel.cloud.configuration.mvc;

import com.calnevel.cloud.trace.FeignRequestPartEnum;
import com.calnevel.cloud.trace.TraceRecorderHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Records each inbound request through the TraceRecorderHolder.
 */
@Configuration
public class TraceInterceptorAutoConfiguration implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                // Recorded as part All, so the holder's two switch tests both check All: the entry
                // is kept whenever a recorder is set and the switch allows All.
                TraceRecorderHolder.getInstance().record(FeignRequestPartEnum.All, "http.request", request.getMethod() + " " + request.getRequestURI());
                // Always true, so tracing never stops a request from reaching its handler.
                return true;
            }
        });
    }
}
