/*
 * Boots the full application on a random port, with the in-memory registry acting as its Consul
 * agent. Over HTTP it then checks that Feign calls pass headers and are traced, validation and
 * fallback, registration tags and re-registration, Dubbo export parameters and Swagger groups. The
 * registry starts inside the dynamic property method, before the context reads its port, and stops
 * once after all tests.
 */
package com.calnevel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.cloud.dubbo.env.DubboCloudProperties;
import com.calnevel.cloud.trace.TraceRecorderHolder;
import com.jayway.jsonpath.JsonPath;
import com.yvan.actuator.common.IdUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.dubbo.config.spring.ServiceBean;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.netflix.ribbon.RibbonEagerLoadProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.RegistryStub;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.cloud.consul.discovery.health-check-critical-timeout=2s")
class ExampleApplicationTest {
    private static RegistryStub stub;
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ApplicationContext context;

    @DynamicPropertySource
    static void registry(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, and Spring reads it through getPort when it
        // resolves the Consul port.
        stub = new RegistryStub(0);
        registry.add("spring.cloud.consul.port", stub::getPort);
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    @Test
    void feignCallUnderHystrixPassesHeadersAndIsTraced() {
        List<String> recorded = new CopyOnWriteArrayList<>();
        // The recorder is global and keeps only keys, in a thread-safe list because recording may
        // happen off the test thread.
        TraceRecorderHolder.getInstance().setTraceRecorder((key, value) -> recorded.add(key));
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Caller", "me");
        headers.set("Content-Type", "text/plain");
        Map<?, ?> answer = rest.exchange("/call", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
        // The callee reports what it received: X-Caller must arrive under a lower-case name, and
        // Content-Type must not be passed on.
        assertEquals("me", answer.get("x-caller"));
        assertNull(answer.get("content-type"));
        assertThat(recorded).contains("http.request", "feign.request", "feign.response");
    }

    @Test
    void brokenConstraintIsRefusedAndFallbackAnswers() {
        // A single space is blank, so the call is refused with a message naming echo.value.
        assertThat(rest.getForObject("/echo?value= ", String.class)).contains("echo.value: must not be blank");
        assertEquals("kept", rest.getForObject("/echo?value=kept", String.class));
        // The empty value fails the same constraint on the callee, so the Feign call ends in the
        // fallback's answer.
        assertEquals("fallback", rest.getForObject("/call/echo?value=", String.class));
    }

    @Test
    void registeredWithDayuTagsAndBackAfterRemoval() throws InterruptedException {
        String health = "http://127.0.0.1:" + stub.getPort() + "/v1/health/service/example";
        String registration = rest.getForObject(health, String.class);
        // The tags must carry the configured values, this instance's random value, and Dubbo
        // metadata URLs that include zone z1.
        assertThat(registration).contains("namespace=*", "debug=dev", "route=blue", "zone=z1", "rack=r1", "?rd=" + IdUtils.getInstanceRandomValue())
                .containsPattern("dubbo.metadata-service.urls=\\[[^]]*zone=z1");
        String id = JsonPath.read(registration, "$[0].Service.ID");
        // Deregisters directly at the registry, so the list is empty at once. The loop then waits
        // up to 50 × 100 ms, about 5 s, for the same ID to come back.
        rest.put("http://127.0.0.1:" + stub.getPort() + "/v1/agent/service/deregister/" + id, null);
        assertEquals("[]", rest.getForObject(health, String.class));
        for (int i = 0; i < 50 && !rest.getForObject(health, String.class).contains(id); i++) {
            Thread.sleep(100);
        }
        assertThat(rest.getForObject(health, String.class)).contains(id);
    }

    @Test
    void dubboServiceExportedWithDayuParameters() {
        // Uses the first ServiceBean in the context and its first exported URL.
        ServiceBean<?> serviceBean = context.getBeansOfType(ServiceBean.class).values().iterator().next();
        assertEquals("dev", serviceBean.getExportedUrls().get(0).getParameter("debug"));
        assertEquals("z1", serviceBean.getExportedUrls().get(0).getParameter("zone"));
    }

    @Test
    void unresolvedSubscribedServicesReadAsEmpty() {
        // Subscribed services that were not resolved must read as an empty string, and Ribbon
        // eager loading must list no clients.
        assertEquals("", context.getBean(DubboCloudProperties.class).getSubscribedServices());
        assertThat(context.getBean("ribbonEagerLoadProperties", RibbonEagerLoadProperties.class).getClients()).isEmpty();
    }

    @Test
    void swaggerGroups() {
        // The default group must hold /call but not the SOA handler; osoa-api must hold only
        // /soa/greet.
        assertThat(rest.getForObject("/v2/api-docs", String.class)).contains("\"/call\"").doesNotContain("/soa/greet");
        String osoa = rest.getForObject("/v2/api-docs?group=osoa-api", String.class);
        assertEquals(Collections.singleton("/soa/greet"), JsonPath.<Map<String, ?>>read(osoa, "$.paths").keySet());
        assertEquals(Arrays.asList("body", "body"), JsonPath.read(osoa, "$.paths['/soa/greet'].post.parameters[*].in"));
        assertEquals(Arrays.asList(true, true), JsonPath.read(osoa, "$.paths['/soa/greet'].post.parameters[*].required"));
    }
}
