/*
 * Copies the headers of the servlet request bound to the current thread onto each outgoing Feign
 * request, keeping only those the DayuRequestInterceptorFilter accepts. With
 * DayuRequestInterceptorFilterImpl, content-length, content-type and host are not copied.
 */
package com.calnevel.cloud.spring.cloud.hystrix;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Passes the inbound request's headers that the filter accepts on to the Feign request.
 */
public class FeginCustomizedRequestInterceptor implements RequestInterceptor {
    /**
     * Field-injected, so the interceptor must be created as a Spring bean to have a filter.
     */
    @Autowired
    private DayuRequestInterceptorFilter dayuRequestInterceptorFilter;

    @Override
    public void apply(RequestTemplate template) {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Off a request thread, or when the attributes are not servlet ones, nothing is copied. On
        // Hystrix threads, FeignHystrixConcurrencyStrategy binds the caller's attributes so this
        // check can pass.
        if (!(attributes instanceof ServletRequestAttributes)) {
            return;
        }
        HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            if (dayuRequestInterceptorFilter.accept(name)) {
                // Every value of a repeated header is passed on together as one list.
                template.header(name, Collections.list(request.getHeaders(name)));
            }
        }
    }
}
