/*
 * Starts a Spring Boot application with the EnableFaServer and EnableDayuDubbo setups switched on,
 * passing the command-line arguments through.
 */
package com.calnevel.example;

import com.calnevel.cloud.annotation.EnableDayuDubbo;
import com.calnevel.cloud.annotation.EnableFaServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableFaServer
@EnableDayuDubbo
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
