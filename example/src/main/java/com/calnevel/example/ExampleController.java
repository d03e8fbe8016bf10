/*
 * Serves HTTP endpoints that list the request's headers and echo a validated parameter. It also
 * makes the same two calls through the ExampleClient Feign client to the service registered as
 * example.
 */
package com.calnevel.example;

import com.calnevel.example.api.ExampleClient;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotBlank;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class ExampleController {
    @Autowired
    private ExampleClient exampleClient;

    @GetMapping("/headers")
    public Map<String, String> headers(HttpServletRequest request) {
        Map<String, String> headers = new TreeMap<>();
        // TreeMap keeps the names sorted. A header sent twice keeps only the value that getHeader
        // returns.
        Collections.list(request.getHeaderNames()).forEach(name -> headers.put(name, request.getHeader(name)));
        // The port is put in after the headers, so it replaces any request header named port.
        headers.put("port", String.valueOf(request.getLocalPort()));
        return headers;
    }

    @GetMapping("/echo")
    public String echo(@NotBlank @RequestParam(defaultValue = "") String value) {
        return value;
    }

    @GetMapping("/call")
    public Map<String, String> call() {
        return exampleClient.headers();
    }

    @GetMapping("/call/echo")
    public String callEcho(@RequestParam(defaultValue = "") String value) {
        return exampleClient.echo(value);
    }
}
