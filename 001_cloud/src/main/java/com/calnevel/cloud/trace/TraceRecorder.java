/*
 * Receives one key/value trace entry forwarded by TraceRecorderHolder.
 */
package com.calnevel.cloud.trace;

public interface TraceRecorder {
    void record(String key, String value);
}
