/*
 * Around each method of a class annotated FeignClient, records the signature and arguments before
 * the call, then the result or the thrown exception. Each entry is recorded under its own part, so
 * the TraceRecorderHolder switch can keep or drop it separately.
 */
package com.calnevel.cloud.spring.cloud.hystrix;

import com.calnevel.cloud.trace.FeignRequestPartEnum;
import com.calnevel.cloud.trace.TraceRecorderHolder;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Records each Feign client call's request, response and error through the TraceRecorderHolder.
 */
@Aspect
public class FeginRequestAspect {

    @Around("@within(org.springframework.cloud.openfeign.FeignClient)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        TraceRecorderHolder holder = TraceRecorderHolder.getInstance();
        // Arguments are rendered with Arrays.toString, giving for example
        // "OrderClient.get(..)[42]".
        holder.record(FeignRequestPartEnum.Request, "feign.request", joinPoint.getSignature().toShortString() + Arrays.toString(joinPoint.getArgs()));
        try {
            Object result = joinPoint.proceed();
            holder.record(FeignRequestPartEnum.Response, "feign.response", String.valueOf(result));
            return result;
        } catch (Throwable e) {
            holder.record(FeignRequestPartEnum.Error, "feign.error", String.valueOf(e));
            // Rethrown after recording, so callers see the same exception as without the aspect.
            throw e;
        }
    }
}
