/*
 * Parts of a traced call that the TraceRecorderHolder switch tests.
 */
package com.calnevel.cloud.trace;

public enum FeignRequestPartEnum {
    All, Request, Response, Error
}
