/*
 * Holds the dayu.trace.feign switches for a Feign call's request, response and error parts; each
 * defaults to false, and FeginRequestAspectTest shows them limiting what FeginRequestAspect
 * records.
 */
package com.calnevel.cloud.common;

public class DayuTraceFeignProperties {
    private boolean request;
    private boolean response;
    private boolean error;

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
