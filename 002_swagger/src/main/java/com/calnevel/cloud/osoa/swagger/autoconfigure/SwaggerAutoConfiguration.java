/*
 * Enables Springfox Swagger 2 and defines one documentation group, osoa-api, which covers only
 * handlers whose class carries @SoaServiceRegister, at any path. Lowest auto-configuration
 * precedence places it after the other auto-configurations that Spring Boot orders.
 */
package com.calnevel.cloud.osoa.swagger.autoconfigure;

import com.odianyun.soa.annotation.SoaServiceRegister;

import org.springframework.boot.autoconfigure.AutoConfigureOrder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@AutoConfigureOrder(Ordered.LOWEST_PRECEDENCE)
@Configuration
@EnableSwagger2
public class SwaggerAutoConfiguration {

    @Bean
    public Docket osoaApi() {
        // Metadata shown at the top of the generated document: a title, a license label and a
        // description reading "osoa swagger documentation".
        ApiInfo apiInfo = new ApiInfoBuilder().title("osoa-api-swagger").license("demo").description("osoa swagger 文档").build();
        return new Docket(DocumentationType.SWAGGER_2)
                .groupName("osoa-api")
                .apiInfo(apiInfo)
                .select()
                .apis(RequestHandlerSelectors.withClassAnnotation(SoaServiceRegister.class))
                .paths(PathSelectors.any())
                .build();
    }
}
