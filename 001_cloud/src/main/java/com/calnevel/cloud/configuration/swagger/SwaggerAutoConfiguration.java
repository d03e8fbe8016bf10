/*
 * Defines a Swagger 2 Docket titled api-swagger that covers every path; which handlers it includes
 * is left to the predicate a subclass returns from getApis.
 */
package com.calnevel.cloud.configuration.swagger;

import com.google.common.base.Predicate;

import org.springframework.context.annotation.Bean;

import springfox.documentation.RequestHandler;
import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * The default Swagger group, holding the handlers that the variant selects.
 */
public abstract class SwaggerAutoConfiguration {

    @Bean
    public Docket api() {
        return new Docket(DocumentationType.SWAGGER_2)
                .apiInfo(new ApiInfoBuilder().title("api-swagger").build())
                .select()
                .apis(getApis())
                .paths(PathSelectors.any())
                .build();
    }

    /**
     * Package-private, so only subclasses in this package can supply it. The test shows
     * FaSwaggerAutoConfiguration selecting RestController handlers, and BaSwaggerAutoConfiguration
     * selecting RestApi ones as well.
     */
    abstract Predicate<RequestHandler> getApis();
}
