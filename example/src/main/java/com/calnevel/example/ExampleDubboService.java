/*
 * Contract of the one greeting call that the Dubbo service exports.
 */
package com.calnevel.example;

public interface ExampleDubboService {
    String hello(String name);
}
