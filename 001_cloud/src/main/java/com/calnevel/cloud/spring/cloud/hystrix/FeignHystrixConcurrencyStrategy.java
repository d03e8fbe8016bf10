/*
 * Installs itself as the Hystrix concurrency strategy while re-registering the other plugins that
 * were already in place. It wraps each callable so that the submitting thread's RequestAttributes
 * are bound on the Hystrix worker thread while the callable runs. This lets
 * FeginCustomizedRequestInterceptor read the inbound request there.
 */
package com.calnevel.cloud.spring.cloud.hystrix;

import com.netflix.hystrix.strategy.HystrixPlugins;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.eventnotifier.HystrixEventNotifier;
import com.netflix.hystrix.strategy.executionhook.HystrixCommandExecutionHook;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisher;
import com.netflix.hystrix.strategy.properties.HystrixPropertiesStrategy;

import java.util.concurrent.Callable;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Carries the caller thread's request attributes into the Hystrix thread.
 */
public class FeignHystrixConcurrencyStrategy extends HystrixConcurrencyStrategy {
    /**
     * The strategy that was registered before this one; wrapping still goes through it, so its own
     * wrapping is kept.
     */
    private final HystrixConcurrencyStrategy delegate;

    public FeignHystrixConcurrencyStrategy() {
        // All current plugins are read first because reset clears every registration, and
        // HystrixPlugins accepts only one registration of each kind; the saved plugins are
        // registered again after this strategy.
        HystrixPlugins plugins = HystrixPlugins.getInstance();
        delegate = plugins.getConcurrencyStrategy();
        HystrixCommandExecutionHook commandExecutionHook = plugins.getCommandExecutionHook();
        HystrixEventNotifier eventNotifier = plugins.getEventNotifier();
        HystrixMetricsPublisher metricsPublisher = plugins.getMetricsPublisher();
        HystrixPropertiesStrategy propertiesStrategy = plugins.getPropertiesStrategy();
        HystrixPlugins.reset();
        plugins.registerConcurrencyStrategy(this);
        plugins.registerCommandExecutionHook(commandExecutionHook);
        plugins.registerEventNotifier(eventNotifier);
        plugins.registerMetricsPublisher(metricsPublisher);
        plugins.registerPropertiesStrategy(propertiesStrategy);
    }

    @Override
    public <T> Callable<T> wrapCallable(Callable<T> callable) {
        // Captured on the submitting thread when the callable is wrapped, not when it runs.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        Callable<T> wrapped = delegate.wrapCallable(callable);
        return () -> {
            RequestContextHolder.setRequestAttributes(attributes);
            try {
                return wrapped.call();
            } finally {
                // Cleared in finally so the pooled worker thread does not keep this request's
                // attributes for the next command.
                RequestContextHolder.resetRequestAttributes();
            }
        };
    }
}
