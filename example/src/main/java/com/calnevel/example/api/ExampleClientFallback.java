/*
 * Answers used when an ExampleClient call fails: headers gives the single entry fallback=true, and
 * echo returns "fallback" whatever value was sent.
 */
package com.calnevel.example.api;

import com.calnevel.cloud.api.FallBackBaseComponent;

import java.util.Collections;
import java.util.Map;

@FallBackBaseComponent
public class ExampleClientFallback implements ExampleClient {
    @Override
    public Map<String, String> headers() {
        return Collections.singletonMap("fallback", "true");
    }

    @Override
    public String echo(String value) {
        return "fallback";
    }
}
