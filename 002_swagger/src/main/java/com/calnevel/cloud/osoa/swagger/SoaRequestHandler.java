/*
 * Makes Springfox document every parameter of a handler method as a required request body.
 * getParameters takes the list resolved by the parent and rebuilds each entry with the same index
 * and type but with one synthetic body annotation, then returns the new list in the same order.
 */
package com.calnevel.cloud.osoa.swagger;

import com.fasterxml.classmate.ResolvedType;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;

import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spring.web.WebMvcRequestHandler;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

public class SoaRequestHandler extends WebMvcRequestHandler {

    public SoaRequestHandler(HandlerMethodResolver methodResolver, RequestMappingInfo requestMapping, HandlerMethod handlerMethod) {
        super(methodResolver, requestMapping, handlerMethod);
    }

    /**
     * Rewrites every parameter so that it is documented as a required request body.
     */
    @Override
    public List<ResolvedMethodParameter> getParameters() {
        List<ResolvedMethodParameter> list = super.getParameters();
        // A null or empty list is returned unchanged, so there is nothing to rebuild.
        if (list == null || list.isEmpty()) {
            return list;
        }

        List<ResolvedMethodParameter> parameters = new ArrayList<>(list.size());
        for (ResolvedMethodParameter param : list) {
            int parameterIndex =  param.getParameterIndex();
            // A parameter whose name cannot be resolved is named arr rather than left without a
            // name.
            String defaultName = param.defaultName().or("arr");
            // Any annotations the parent found on the parameter are dropped, so only the body
            // annotation remains.
            List<Annotation> annotations = new ArrayList<Annotation>(){{add(new SoaRequestBody());}};
            ResolvedType type = param.getParameterType();
            ResolvedMethodParameter soaParam = new ResolvedMethodParameter(parameterIndex, defaultName,annotations, type);
            parameters.add(soaParam);
        }

        if(parameters.size() > 1){
            System.out.println("");
        }

        return parameters;
    }

    /**
     * Hand-built instance of the RequestBody annotation: annotationType reports RequestBody so
     * readers treat it like the real annotation, and required is always true.
     */
    static class SoaRequestBody implements RequestBody{

        @Override
        public boolean required() {
            return true;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return RequestBody.class;
        }
    }
}
