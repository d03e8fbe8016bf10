/*
 * Feign client for the service registered as example, mirroring the controller's /headers and
 * /echo; ExampleClientFallback supplies the answers when a call fails.
 */
package com.calnevel.example.api;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "example", fallback = ExampleClientFallback.class)
public interface ExampleClient {
    @GetMapping("/headers")
    Map<String, String> headers();

    @GetMapping("/echo")
    String echo(@RequestParam("value") String value);
}
