/*
 * Accepts every header except content-length, content-type and host; the name is lowercased first,
 * so "Content-Type" is rejected too.
 */
package com.calnevel.cloud.spring.cloud.hystrix;

import java.util.Arrays;
import java.util.List;

public class DayuRequestInterceptorFilterImpl implements DayuRequestInterceptorFilter {
    private static final List<String> EXCLUDED = Arrays.asList("content-length", "content-type", "host");

    @Override
    public boolean accept(String headerName) {
        return !EXCLUDED.contains(headerName.toLowerCase());
    }
}
