/*
 * Registers a SoaRequestHandlerCombiner as the RequestHandlerCombiner bean, and
 * @AutoConfigureBefore has Spring Boot process this configuration before
 * Swagger2DocumentationConfiguration.
 */
package com.calnevel.cloud.osoa.swagger.autoconfigure;

import com.calnevel.cloud.osoa.swagger.SoaRequestHandlerCombiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.spi.service.RequestHandlerCombiner;
import springfox.documentation.swagger2.configuration.Swagger2DocumentationConfiguration;

@Configuration
@AutoConfigureBefore(Swagger2DocumentationConfiguration.class)
public class SoaRequestHandlerCombinerAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(SoaRequestHandlerCombinerAutoConfiguration.class);

    /**
     * The bean is declared under the interface type, so anything injecting a
     * RequestHandlerCombiner receives this instance.
     */
    @Bean
    public RequestHandlerCombiner soaRequestHandlerCombiner(){
        return new SoaRequestHandlerCombiner();
    }
}
