/*
 * Extends the Spring Cloud Consul service registry so that each registration first replaces the
 * namespace placeholder in the tags, appends the debug, route and container tags, and adds an
 * instance-specific rd parameter to the HTTP health-check URL. register records the registered
 * service id. When a critical health-check timeout is configured, register also starts a periodic
 * check on a private single-thread scheduler. That check looks up the service name in the Consul
 * catalog and runs the same registration path again if the recorded id is gone. deregister cancels
 * the checks before removing the instance, and close stops the scheduler thread.
 */
package com.calnevel.cloud.configuration.discovery.consul;

import com.calnevel.cloud.common.DayuProperties;
import com.ecwid.consul.v1.ConsulClient;
import com.ecwid.consul.v1.QueryParams;
import com.ecwid.consul.v1.catalog.model.CatalogService;
import com.google.common.collect.Lists;
import com.yvan.actuator.common.IdUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.consul.discovery.ConsulDiscoveryProperties;
import org.springframework.cloud.consul.discovery.HeartbeatProperties;
import org.springframework.cloud.consul.discovery.TtlScheduler;
import org.springframework.cloud.consul.serviceregistry.ConsulRegistration;
import org.springframework.cloud.consul.serviceregistry.ConsulServiceRegistry;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ConcurrentTaskScheduler;

/**
 * 负责对 consul-instance 的注册进行维护
 *  注册时补充命名空间、服务标记与健康检查随机参数，
 *  并定时检查 consul 中是否还有本实例，没有则重新注册
 */
public class SelfConsulServiceRegistry extends ConsulServiceRegistry {
    private static final Logger log = LoggerFactory.getLogger(SelfConsulServiceRegistry.class);
    private ConsulClient client;
    private ConsulDiscoveryProperties properties;
    private DayuProperties dayuProperties;
    private static final long RE_REGISTER_PERIOD_SCALE = 1L;
    /**
     * 10 000 ms; it is used only as the delay of the empty task in reRegisterScheduler.
     */
    private static final long LEFT_CONSUL_NODE_SYNC_REGISTER = 10 * 1000;

    /**
     * Id of the last registration; the periodic check looks for exactly this id in the catalog and
     * updates it after re-registering.
     */
    private String newServiceId;

    /**
     * All scheduled checks share one thread, so two checks never run at the same time.
     */
    private final ScheduledExecutorService reRegisterExecutor = Executors.newSingleThreadScheduledExecutor();
    private final TaskScheduler reRegisterScheduler = new ConcurrentTaskScheduler(reRegisterExecutor);
    /**
     * Handles of the tasks started by reRegisterScheduler, kept so that deregister and a repeated
     * register can cancel them.
     */
    private final List<ScheduledFuture<?>> reRegisterTasks = new CopyOnWriteArrayList<>();


    /**
     * Constructor that takes a {@link ConsulClient}.
     *
     * @param client client
     */
    public SelfConsulServiceRegistry(ConsulClient client, ConsulDiscoveryProperties properties, TtlScheduler ttlScheduler, HeartbeatProperties heartbeatProperties, DayuProperties dayuProperties) {
        super(client, properties, ttlScheduler, heartbeatProperties);
        this.client = client;
        this.properties = properties;
        this.dayuProperties = dayuProperties;
    }

    /**
     * 注册到 consul，记录注册的服务 id，并按健康检查超时时间启动重注册任务
     */
    @Override
    public void register(ConsulRegistration reg) {
        registerIntoConsul(reg);
        newServiceId = reg.getService().getId();

        //重注册
        String healthCheckCriticalTimeoutStr = properties.getHealthCheckCriticalTimeout();
        // A blank timeout starts no check, so an instance that disappears from Consul is then
        // never re-registered by this class.
        reRegisterScheduler(reg, healthCheckCriticalTimeoutStr);
    }

    @Override
    public void deregister(ConsulRegistration reg) {
        // Cancelling first stops a pending check from re-registering the instance that is being
        // removed.
        cancelReRegisterTasks();
        super.deregister(reg);
    }

    @Override
    public void close() {
        reRegisterExecutor.shutdownNow();
    }

    private void cancelReRegisterTasks() {
        // cancel(false) lets a check that is already running finish, and clear drops the handles
        // so the list does not grow across registrations.
        reRegisterTasks.forEach(task -> task.cancel(false));
        reRegisterTasks.clear();
    }


    /**
     * 补充命名空间、服务标记及健康检查随机参数后注册到 consul
     */
    private void registerIntoConsul(ConsulRegistration reg) {
        //注册服务命名空间
        discoveryNamespaceTagsSet(reg);

        //服务标记(debug、route、container)
        extTagsSetIntoService(reg, dayuProperties.getDebugTag(), "");
        // Tags already on the service are not added again when registerIntoConsul runs once more.
        extTagsSetIntoService(reg, dayuProperties.getRouteTag(), "");
        extTagsSetIntoService(reg, dayuProperties.getContainerTags(), "");
        // Runs after all tag changes and before super.register, so the URL stored in Consul
        // already carries rd.
        healthCheckRandomValue(reg);

        super.register(reg);
    }


    /**
     * 解析consul里的占位符
     */
    private void discoveryNamespaceTagsSet(ConsulRegistration reg){
        List<String> tags = reg.getService().getTags();
        tags = tags.stream().map(tag -> {
            // Only the literal text ${dayu.namespace} is replaced; for example, the tag
            // ns=${dayu.namespace} becomes ns=*, and other tags pass through unchanged.
            if(tag.contains("${dayu.namespace}")){
                return tag.replace("${dayu.namespace}","*");
            }
            return tag;
        }).collect(Collectors.toList());
        reg.getService().setTags(tags);
    }

    private void extTagsSetIntoService(ConsulRegistration reg, String tagsStr, String prefix) {
        if (StringUtils.isBlank(tagsStr)) {
            return;
        }
        List<String> extTags = Lists.newArrayList(tagsStr.split(","));
        extTags = extTags.stream().map(tg -> prefix + tg).collect(Collectors.toList());
        List<String> tags = reg.getService().getTags();
        // Example: with service tags [a], tagsStr "a,b" and an empty prefix, extTags becomes [b],
        // so the tags end up as [a, b].
        extTags.removeAll(tags);
        tags.addAll(extTags);
        reg.getService().setTags(tags);
    }

    /**
     * consul health-check url 加上实例随机值: parameter rd
     */
    private void healthCheckRandomValue(ConsulRegistration reg){
        // A TTL check, or none at all, has no URL to carry rd.
        if (reg.getService().getCheck() == null || reg.getService().getCheck().getHttp() == null) {
            return;
        }
        String urlStr = reg.getService().getCheck().getHttp();

        try {
            String rdParam = "rd=" + IdUtils.getInstanceRandomValue();
            // The contains check stops a re-registration from appending rd twice; the separator is
            // ? when the URL has no query and & otherwise.
            if (!urlStr.contains(rdParam)){
                URL httpUrl = new URL(urlStr);
                if (StringUtils.isBlank(httpUrl.getQuery())){
                    urlStr += "?" + rdParam;
                } else {
                    urlStr += "&" + rdParam;
                }
            }
        } catch (MalformedURLException e) {
            // On a malformed URL the error is only logged and the URL is stored back unchanged, so
            // registration still goes ahead.
            log.error(e.getMessage(), e);
        }
        reg.getService().getCheck().setHttp(urlStr);
    }

    /**
     * 按健康检查超时时间定时检查并重新注册
     */
    private void reRegisterScheduler(ConsulRegistration reg, String healthCheckCriticalTimeoutStr) {
        if (StringUtils.isNotBlank(healthCheckCriticalTimeoutStr)) {
            // Cancelling before adding means a second register call replaces the earlier tasks
            // instead of stacking them.
            cancelReRegisterTasks();
            reRegisterTasks.add(reRegisterScheduler.scheduleWithFixedDelay(() -> {}, LEFT_CONSUL_NODE_SYNC_REGISTER));
            // With a timeout of 30s the check runs every 30 000 ms; ConcurrentTaskScheduler starts
            // the first run without an initial delay.
            reRegisterTasks.add(reRegisterScheduler.scheduleAtFixedRate(new ReRegisterTask(client, this, reg), parseTimeStringToMillis(healthCheckCriticalTimeoutStr) * RE_REGISTER_PERIOD_SCALE));
        }
    }

    private long parseTimeStringToMillis(String timeStr) {
        // The trailing letters are taken as the unit and the rest as the number; "30s" gives 30 and
        // "s", "500ms" gives 500 and "ms".
        String unit = timeStr.replaceAll("^[0-9]+", "").toLowerCase();
        // A value with no leading digits, such as "abc", leaves an empty number part, and
        // Long.valueOf then throws NumberFormatException out of register.
        long value = Long.valueOf(timeStr.substring(0, timeStr.length() - unit.length()));
        long scale = 1L;
        switch (unit) {
            case "s" :
                scale *= 1000L;
                break;
            case "m":
                scale *= 1000L * 60L;
                break;
            case "h":
                scale *= 1000L * 60L * 60L;
                break;
            // Any other unit, "ms" among them, leaves the number unscaled, so it is taken as milliseconds.
            default:
                scale = 1;
                break;
        }
        // Example: "2m" gives 2 * 60 000 = 120 000 ms.
        return value * scale;
    }

    /**
     * As an inner class it reads and updates the enclosing newServiceId; registry is the same
     * object as the outer this.
     */
    private class ReRegisterTask implements Runnable {
        private ConsulClient client;
        private SelfConsulServiceRegistry registry;
        private ConsulRegistration reg;
        ReRegisterTask(ConsulClient client, SelfConsulServiceRegistry registry, ConsulRegistration reg) {
            this.client = client;
            this.registry = registry;
            this.reg = reg;
        }
        @Override
        public void run() {
            try {
                //consul 中已没有本实例时，需要重新注册
                List<CatalogService> services = client.getCatalogService(reg.getService().getName(), QueryParams.DEFAULT).getValue();
                // Matches by service id across all catalog entries for the service name, so
                // another instance of the same service does not count as present.
                boolean containServiceId = services.stream().anyMatch(service -> service.getServiceId().equals(newServiceId));
                if (!containServiceId) {
                    registry.registerIntoConsul(reg);
                    newServiceId = reg.getService().getId();
                    if (log.isDebugEnabled()) {
                        log.debug("re register service into consul" + reg.getServiceId());
                    }
                }
            } catch (Exception ex) {
                // The exception is caught so that one failed lookup does not end the periodic
                // schedule, which a thrown exception would suppress.
                log.error("re register task error with " + ex.getMessage(), ex);
            }
        }
    }
}
