package com.calnevel.cloud.spring.cloud.hystrix;

/**
 * Decides which headers of the inbound request are passed on to Feign requests.
 */
public interface DayuRequestInterceptorFilter {
    /**
     * Returns true to copy the named header; the name comes as the request gives it.
     */
    boolean accept(String headerName);
}
