/*
 * Builds springfox request handlers for a RestController class and a RestApi class, and asserts
 * that FaSwaggerAutoConfiguration's predicate accepts only the first, while
 * BaSwaggerAutoConfiguration's accepts both.
 */
package com.calnevel.cloud.configuration.swagger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnevel.cloud.annotation.RestApi;
import com.fasterxml.classmate.TypeResolver;

import org.junit.jupiter.api.Test;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;

import springfox.documentation.RequestHandler;
import springfox.documentation.spring.web.WebMvcRequestHandler;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

class SwaggerAutoConfigurationTest {

    @Test
    void faTakesRestControllersOnlyAndBaRestApisToo() throws NoSuchMethodException {
        RequestHandler restController = handler(new Rest());
        RequestHandler restApi = handler(new Api());
        assertTrue(new FaSwaggerAutoConfiguration().getApis().apply(restController));
        assertFalse(new FaSwaggerAutoConfiguration().getApis().apply(restApi));
        assertTrue(new BaSwaggerAutoConfiguration().getApis().apply(restController));
        assertTrue(new BaSwaggerAutoConfiguration().getApis().apply(restApi));
    }

    private static RequestHandler handler(Object bean) throws NoSuchMethodException {
        // Each handler wraps the bean's inherited toString method and has a null request mapping.
        // The two handlers differ only in the bean's class, so the differing results come from the
        // class annotations.
        return new WebMvcRequestHandler(new HandlerMethodResolver(new TypeResolver()), null, new HandlerMethod(bean, "toString"));
    }

    /**
     * Empty on purpose; only the annotation on each class matters.
     */
    @RestController
    static class Rest {
    }

    @RestApi
    static class Api {
    }
}
