/*
 * Registers a MethodValidationPostProcessor that validates through a Hibernate Validator built in
 * fail-fast mode.
 */
package com.calnevel.cloud.configuration.validate;

import javax.validation.Validation;

import org.hibernate.validator.HibernateValidator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;

/**
 * Method-parameter validation of Validated beans, failing at the first broken constraint.
 */
@Configuration
public class ValidatorAutoConfiguration {

    /**
     * Static so that Spring can create this post-processor without first instantiating the
     * configuration class, and before it post-processes other beans.
     */
    @Bean
    public static MethodValidationPostProcessor methodValidationPostProcessor() {
        MethodValidationPostProcessor postProcessor = new MethodValidationPostProcessor();
        postProcessor.setValidator(Validation.byProvider(HibernateValidator.class).configure().failFast(true)
                .buildValidatorFactory().getValidator());
        return postProcessor;
    }
}
