/*
 * Dubbo-exported greeting that returns "hello " plus the name, so a null name gives "hello null".
 */
package com.calnevel.example;

import org.apache.dubbo.config.annotation.DubboService;

@DubboService
public class ExampleDubboServiceImpl implements ExampleDubboService {
    @Override
    public String hello(String name) {
        return "hello " + name;
    }
}
