/*
 * Narrows the inherited Swagger setup to document handlers in classes annotated with either
 * RestApi or RestController.
 */
package com.calnevel.cloud.configuration.swagger;

import com.calnevel.cloud.annotation.RestApi;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.RequestHandler;
import springfox.documentation.builders.RequestHandlerSelectors;

@Configuration
public class BaSwaggerAutoConfiguration extends SwaggerAutoConfiguration{
    @Override
    Predicate<RequestHandler> getApis() {
        // Either annotation is enough: a class with only RestApi is included, and so is one with
        // only RestController.
        return Predicates.or(RequestHandlerSelectors.withClassAnnotation(RestApi.class),
                RequestHandlerSelectors.withClassAnnotation(RestController.class));
    }
}
