/*
 * Maps each springfox request handler in turn: a handler whose controller class carries
 * SoaServiceRegister is rebuilt as a SoaRequestHandler from its request mapping and handler
 * method, and any other handler is passed through. The list keeps its order and size.
 */
package com.calnevel.cloud.osoa.swagger;

import com.fasterxml.classmate.TypeResolver;
import com.odianyun.soa.annotation.SoaServiceRegister;

import java.util.List;
import java.util.stream.Collectors;

import springfox.documentation.RequestHandler;
import springfox.documentation.spi.service.RequestHandlerCombiner;
import springfox.documentation.spring.web.readers.operation.HandlerMethodResolver;

/**
 * Hands the handlers of SoaServiceRegister classes on as SoaRequestHandlers, the others unchanged.
 */
public class SoaRequestHandlerCombiner implements RequestHandlerCombiner {
    /**
     * One resolver shared by every SoaRequestHandler this combiner creates.
     */
    private final HandlerMethodResolver methodResolver = new HandlerMethodResolver(new TypeResolver());

    @Override
    public List<RequestHandler> combine(List<RequestHandler> source) {
        return source.stream().map(handler -> handler.findControllerAnnotation(SoaServiceRegister.class).isPresent()
                ? new SoaRequestHandler(methodResolver, handler.getRequestMapping(), handler.getHandlerMethod())
                : handler).collect(Collectors.toList());
    }
}
