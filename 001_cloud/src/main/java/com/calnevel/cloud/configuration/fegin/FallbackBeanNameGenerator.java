/*
 * Gives scanned fallback beans Spring's default generated name with a constant prefix in front.
 */
package com.calnevel.cloud.configuration.fegin;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;

public class FallbackBeanNameGenerator implements BeanNameGenerator {

    @Override
    public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
        // The default name is derived from the bean's class name and made unique within the
        // registry; the prefix sets these beans apart from ones given the plain default name.
        return "FeginFallback" + BeanDefinitionReaderUtils.generateBeanName(definition, registry);
    }
}
