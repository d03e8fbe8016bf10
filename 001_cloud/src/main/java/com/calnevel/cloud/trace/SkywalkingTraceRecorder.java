package com.calnevel.cloud.trace;

import org.apache.skywalking.apm.toolkit.trace.ActiveSpan;

/**
 * Tags the active SkyWalking span; without the SkyWalking agent the toolkit does nothing.
 */
public class SkywalkingTraceRecorder implements TraceRecorder {
    @Override
    public void record(String key, String value) {
        // Tags only the span that is active on the calling thread at this moment.
        ActiveSpan.tag(key, value);
    }
}
