/*
 * Around each method of a RestController class, builds a label from the short signature and the
 * arguments, times the call with the wall clock, and logs the result or the exception at info
 * level. An exception is then rethrown.
 */
package com.calnevel.cloud.spring.mvc;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs each RestController handler call: its arguments, the time it took and its result or exception.
 */
@Aspect
public class RestControllerRequestAspect {
    private static final Logger log = LoggerFactory.getLogger(RestControllerRequestAspect.class);

    @Around("@within(org.springframework.web.bind.annotation.RestController)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // Built before proceed, so the label shows the arguments as they were passed in.
        String handler = joinPoint.getSignature().toShortString() + " args " + Arrays.toString(joinPoint.getArgs());
        long start = System.currentTimeMillis();
        try {
            Object result = joinPoint.proceed();
            log.info("{} took {} ms, result {}", handler, System.currentTimeMillis() - start, result);
            return result;
        } catch (Throwable e) {
            // Failures are logged at info level too. Only the exception's toString is logged, with
            // no stack trace.
            log.info("{} took {} ms, exception {}", handler, System.currentTimeMillis() - start, String.valueOf(e));
            throw e;
        }
    }
}
