/*
 * A process-wide singleton that passes entries to the current TraceRecorder only when a switch
 * predicate allows them; both the recorder and the switch are set from outside and can be replaced
 * at any time.
 */
package com.calnevel.cloud.trace;

import java.util.function.Predicate;

public class TraceRecorderHolder {
    private static final TraceRecorderHolder INSTANCE = new TraceRecorderHolder();
    /**
     * Volatile so that a recorder or switch set on one thread is seen by the threads that record.
     */
    private volatile TraceRecorder traceRecorder;
    private volatile Predicate<FeignRequestPartEnum> traceRecorderSwitchFunction;

    public static TraceRecorderHolder getInstance() {
        return INSTANCE;
    }

    public void setTraceRecorder(TraceRecorder traceRecorder) {
        this.traceRecorder = traceRecorder;
    }

    public void setTraceRecorderSwitchFunction(Predicate<FeignRequestPartEnum> traceRecorderSwitchFunction) {
        this.traceRecorderSwitchFunction = traceRecorderSwitchFunction;
    }

    /**
     * Records only where the switch allows both All and the given part.
     */
    public void record(FeignRequestPartEnum part, String key, String value) {
        // Read once into locals so that the null checks and the calls use the same objects, even
        // if a setter runs in between.
        TraceRecorder recorder = traceRecorder;
        Predicate<FeignRequestPartEnum> on = traceRecorderSwitchFunction;
        // Until both a recorder and a switch are set, nothing is recorded.
        if (recorder != null && on != null && on.test(FeignRequestPartEnum.All) && on.test(part)) {
            recorder.record(key, value);
        }
    }
}
