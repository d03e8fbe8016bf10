/*
 * Narrows the inherited Swagger setup to handlers in RestController-annotated classes; classes
 * marked only with RestApi are left out of the documentation.
 */
package com.calnevel.cloud.configuration.swagger;

import com.google.common.base.Predicate;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.RequestHandler;
import springfox.documentation.builders.RequestHandlerSelectors;

@Configuration
public class FaSwaggerAutoConfiguration extends SwaggerAutoConfiguration {
    @Override
    Predicate<RequestHandler> getApis() {
        return RequestHandlerSelectors.withClassAnnotation(RestController.class);
    }
}
