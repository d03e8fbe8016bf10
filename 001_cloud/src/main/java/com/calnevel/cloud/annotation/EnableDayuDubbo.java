package com.calnevel.cloud.annotation;

import com.calnevel.cloud.configuration.dubbo.DayuDubboAutoConfiguration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * <p>
 * Add DayuDubboAutoConfiguration annotation
 * </p>
 */
@Target(value = ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(value = DayuDubboAutoConfiguration.class)
public @interface EnableDayuDubbo {
}
