/*
 * Makes getSubscribedServices report an empty string when the bound value is still the literal
 * unresolved ${dayu.subscribed-services} placeholder.
 */
package com.calnevel.cloud.configuration.dubbo;

import com.alibaba.cloud.dubbo.env.DubboCloudProperties;

/**
 * <p>
 * Rewrite DubboCloudProperties
 * 
 * solve ${dayu.subscribed-services} placeholder
 * </p>
 */

public class DayuDubboCloudProperties extends DubboCloudProperties {

    public DayuDubboCloudProperties() {
    }

    @Override
    public String getSubscribedServices() {
        String subscribedServicesStr = super.getSubscribedServices();
        // Exact match only; null and every other value are returned unchanged.
        if ("${dayu.subscribed-services}".equals(subscribedServicesStr)) {
            subscribedServicesStr = "";
        }
        return subscribedServicesStr;
    }

}
