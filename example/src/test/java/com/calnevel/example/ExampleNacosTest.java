/*
 * Starts the application with the nacos profile, pointing its Nacos server address at the
 * in-memory registry. It then checks that the registered instance of example in DEFAULT_GROUP
 * carries the debug, route, zone and rack metadata values.
 */
package com.calnevel.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

import stubs.RegistryStub;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("nacos")
class ExampleNacosTest {
    private static RegistryStub stub;

    @DynamicPropertySource
    static void registry(DynamicPropertyRegistry registry) throws IOException {
        stub = new RegistryStub(0);
        registry.add("spring.cloud.nacos.discovery.server-addr", () -> "127.0.0.1:" + stub.getPort());
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    @Test
    void instanceCarriesDayuMetadata() {
        // Asks the registry directly, not through the application, using the group-qualified
        // service name DEFAULT_GROUP@@example under which the registration is stored.
        String instances = new RestTemplate().getForObject("http://127.0.0.1:" + stub.getPort() + "/nacos/v1/ns/instance/list?serviceName=DEFAULT_GROUP@@example", String.class);
        assertThat(instances).contains("\"debug\":\"dev\"", "\"route\":\"blue\"", "\"zone\":\"z1\"", "\"rack\":\"r1\"");
    }
}
