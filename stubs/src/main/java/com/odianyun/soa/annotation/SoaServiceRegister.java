package com.odianyun.soa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the SOA framework's marker of a class whose handlers it exposes; 002_swagger selects
 * the osoa-api group's handlers by it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SoaServiceRegister {
}
