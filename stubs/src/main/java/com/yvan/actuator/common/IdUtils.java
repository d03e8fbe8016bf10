package com.yvan.actuator.common;

import java.util.UUID;

/**
 * Stand-in for the actuator library's id helper: one random value per running instance.
 */
public class IdUtils {
    private static final String INSTANCE_RANDOM_VALUE = UUID.randomUUID().toString().replace("-", "");

    public static String getInstanceRandomValue() {
        return INSTANCE_RANDOM_VALUE;
    }
}
