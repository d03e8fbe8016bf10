package com.calnevel.cloud.common;

/**
 * The dayu.* properties for classes that Spring does not inject.
 */
public class DayuContextHolder {
    /**
     * Null until setProperties is called; RouteTagRoundRule then applies no tag narrowing.
     */
    private static DayuProperties properties;

    public static DayuProperties getProperties() {
        return properties;
    }

    public static void setProperties(DayuProperties properties) {
        DayuContextHolder.properties = properties;
    }
}
