/*
 * Holds the dayu.trace settings: a master enable flag, the tracer type (skywalking is its only
 * constant) and the nested feign switches; enable defaults to false, and type and feign to null.
 */
package com.calnevel.cloud.common;

public class DayuTraceProperties {
    private boolean enable;
    private Type type;
    private DayuTraceFeignProperties feign;

    public enum Type {
        skywalking
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public DayuTraceFeignProperties getFeign() {
        return feign;
    }

    public void setFeign(DayuTraceFeignProperties feign) {
        this.feign = feign;
    }
}
