/*
 * Binds the dayu.* settings and provides pairs, the parser that RouteTagRoundRule,
 * SelfNacosDiscoveryProperties and the tests use to turn a tag string into a map.
 */
package com.calnevel.cloud.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * dayu.* : debugTag is one key=value, routeTag and containerTags are comma separated key=value pairs.
 */
@ConfigurationProperties(prefix = "dayu")
public class DayuProperties {
    private String debugTag;
    private String routeTag;
    private String containerTags;
    private DayuTraceProperties trace;

    /**
     * The key=value pairs of comma separated tags; an entry without exactly one "=" is skipped.
     */
    public static Map<String, String> pairs(String tags) {
        Map<String, String> pairs = new HashMap<>();
        // A null or blank string gives an empty map. Entries are not trimmed, so " zone=z1" gives
        // the key " zone".
        for (String tag : StringUtils.isBlank(tags) ? new String[0] : tags.split(",")) {
            // split drops trailing empty parts, so "a=" gives one part and is skipped, while "=b"
            // keeps an empty key.
            String[] keyValue = tag.split("=");
            if (keyValue.length == 2) {
                // A repeated key keeps its last value: "a=1,a=2" gives {a=2}.
                pairs.put(keyValue[0], keyValue[1]);
            }
        }
        return pairs;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public void setDebugTag(String debugTag) {
        this.debugTag = debugTag;
    }

    public String getRouteTag() {
        return routeTag;
    }

    public void setRouteTag(String routeTag) {
        this.routeTag = routeTag;
    }

    public String getContainerTags() {
        return containerTags;
    }

    public void setContainerTags(String containerTags) {
        this.containerTags = containerTags;
    }

    public DayuTraceProperties getTrace() {
        return trace;
    }

    public void setTrace(DayuTraceProperties trace) {
        this.trace = trace;
    }
}
