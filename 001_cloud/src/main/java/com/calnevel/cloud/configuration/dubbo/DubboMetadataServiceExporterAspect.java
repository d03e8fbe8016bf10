/*
 * Wraps each call to DubboMetadataServiceExporter.export(): it builds a parameter map from the
 * DayuProperties held in DayuContextHolder, lets the export run, and then returns the exported
 * URLs with those parameters added.
 */
package com.calnevel.cloud.configuration.dubbo;

import com.calnevel.cloud.common.DayuContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.common.URL;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Adds the Dayu container parameters to the URLs of the exported Dubbo metadata service.
 */
@Aspect
public class DubboMetadataServiceExporterAspect {

    @Around("execution(* com.alibaba.cloud.dubbo.service.DubboMetadataServiceExporter.export())")
    public Object export(ProceedingJoinPoint joinPoint) throws Throwable {
        // Filled from the static DayuContextHolder before proceed, so the holder must already be
        // set when the export runs.
        Map<String, String> parameters = new HashMap<>();
        DayuExtInfoPostProcessor.setDayuContainerProperties(DayuContextHolder.getProperties(), parameters);
        @SuppressWarnings("unchecked")
        List<URL> urls = (List<URL>) joinPoint.proceed();
        // The caller receives a new list of URLs carrying the parameters in place of the
        // exporter's own list.
        return urls.stream().map(url -> url.addParameters(parameters)).collect(Collectors.toList());
    }
}
