/*
 * Drives FeginRequestAspect with mocked join points under two switch settings, built through
 * TraceFeignRequestAutoConfiguration, using a recorder that keeps only the keys. The switch and
 * recorder live in the TraceRecorderHolder singleton, so each switchOn call replaces the previous
 * state for every test in the JVM.
 */
package com.calnevel.cloud.spring.cloud.hystrix;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.calnevel.cloud.common.DayuProperties;
import com.calnevel.cloud.common.DayuTraceFeignProperties;
import com.calnevel.cloud.common.DayuTraceProperties;
import com.calnevel.cloud.configuration.fegin.TraceFeignRequestAutoConfiguration;
import com.calnevel.cloud.trace.TraceRecorderHolder;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.junit.jupiter.api.Test;

class FeginRequestAspectTest {
    /**
     * Keys in call order, so containsExactly checks the order as well as the content.
     */
    private final List<String> recorded = new ArrayList<>();

    @Test
    void recordsOnlyTheSwitchedParts() throws Throwable {
        // Arguments are enable, request, response, error. A successful call records feign.request
        // but not feign.response; the failing call records feign.request, then feign.error, giving
        // the three keys asserted below.
        switchOn(true, true, false, true);
        // The aspect returns the join point's result unchanged.
        assertEquals("answer", new FeginRequestAspect().around(call(null)));
        IllegalStateException failure = new IllegalStateException("down");
        assertThrows(IllegalStateException.class, () -> new FeginRequestAspect().around(call(failure)));
        assertThat(recorded).containsExactly("feign.request", "feign.request", "feign.error");

        recorded.clear();
        // The assertions expect enable=false to silence every part, even with request, response
        // and error all on.
        switchOn(false, true, true, true);
        new FeginRequestAspect().around(call(null));
        assertThat(recorded).isEmpty();
    }

    private void switchOn(boolean enable, boolean request, boolean response, boolean error) {
        DayuTraceFeignProperties feign = new DayuTraceFeignProperties();
        feign.setRequest(request);
        feign.setResponse(response);
        feign.setError(error);
        DayuTraceProperties trace = new DayuTraceProperties();
        trace.setEnable(enable);
        trace.setType(DayuTraceProperties.Type.skywalking);
        trace.setFeign(feign);
        DayuProperties properties = new DayuProperties();
        properties.setTrace(trace);
        // Created only for its side effect: the assertions expect it to install a switch on the
        // holder, built from these properties.
        new TraceFeignRequestAutoConfiguration(properties);
        // Set after the switch; the lambda adds each key and ignores the value.
        TraceRecorderHolder.getInstance().setTraceRecorder((key, value) -> recorded.add(key));
    }

    private static ProceedingJoinPoint call(Throwable failure) throws Throwable {
        ProceedingJoinPoint joinPoint = mock(ProceedingJoinPoint.class);
        // The aspect calls getSignature().toShortString(), so the mock must return a Signature
        // rather than null.
        when(joinPoint.getSignature()).thenReturn(mock(Signature.class));
        if (failure == null) {
            when(joinPoint.proceed()).thenReturn("answer");
        } else {
            when(joinPoint.proceed()).thenThrow(failure);
        }
        return joinPoint;
    }
}
