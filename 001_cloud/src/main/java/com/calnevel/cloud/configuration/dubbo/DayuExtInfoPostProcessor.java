/*
 * Copies Dayu settings into the parameters map of Dubbo ServiceBean beans as they finish
 * initialization, when Dayu properties were supplied. The parameters map is read, created if
 * absent, filled first with a debug tag split at '=' and then with container tag pairs, and set
 * back on the bean. Other beans pass through untouched, and a DubboMetadataServiceExporter is only
 * logged.
 */
package com.calnevel.cloud.configuration.dubbo;

import com.alibaba.cloud.dubbo.service.DubboMetadataServiceExporter;
import com.calnevel.cloud.common.DayuProperties;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.dubbo.config.spring.ServiceBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * <p>
 * DayuExtInfoPostProcessor
 * 
 * register Dayu's information into Dubbo service parameters
 * </p>
 */

public class DayuExtInfoPostProcessor implements BeanPostProcessor {
    private static final Logger log = LoggerFactory.getLogger(DayuExtInfoPostProcessor.class);
    private DayuProperties dayuProperties;

    public DayuExtInfoPostProcessor(DayuProperties dayuProperties) {
        this.dayuProperties = dayuProperties;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {


        if (bean instanceof ServiceBean) {
            ServiceBean serviceBean = (ServiceBean)bean;
            Map<String, String> param = serviceBean.getParameters();
            if (param == null) {
                param = Maps.newHashMap();
            }
            // With no Dayu properties the bean is returned without its parameters being set, even
            // if a fresh map was created above.
            if (dayuProperties == null) {
                return bean;
            }
            setDayuPropertiesIntoServiceParam(dayuProperties, param);
            // Set back explicitly because a newly created map is not yet attached to the bean.
            serviceBean.setParameters(param);
        }

        if (bean instanceof DubboMetadataServiceExporter) {
            log.info("DubboMetadataServiceExporter!!!!!!!!!!!!!");

        }

        return bean;
    }

    /**
     * Put Dayu metadata into param
     *
     * @param dayuProperties
     * @param param
     */
    private void setDayuPropertiesIntoServiceParam(DayuProperties dayuProperties, Map<String, String> param) {
        setDayuDebugProperties(dayuProperties, param);
        setDayuContainerProperties(dayuProperties, param);
    }

    /**
     * Put Dayu DEBUG information into param
     *
     * @param dayuProperties
     * @param param
     */
    private void setDayuDebugProperties(DayuProperties dayuProperties, Map<String, String> param) {
        String applicationDebugTagStr = dayuProperties.getDebugTag();
        if (StringUtils.isBlank(applicationDebugTagStr)) {
            return;
        }
        // A tag such as "env=blue" yields key env and value blue; "a=b=c" splits into three parts
        // and a tag with no "=" gives one, so both are ignored.
        String applicationDebugTagInfos[] = applicationDebugTagStr.split("=");
        if (applicationDebugTagInfos.length == 2) {
            param.put(applicationDebugTagInfos[0], applicationDebugTagInfos[1]);
        }
    }

    /**
     * Put Dayu container's extTag information into param
     *
     * @param dayuProperties
     * @param param
     */
    public static void setDayuContainerProperties(DayuProperties dayuProperties, Map<String, String> param) {
        // Applied after the debug tag, so a container tag with the same key overwrites it.
        param.putAll(DayuProperties.pairs(dayuProperties.getContainerTags()));
    }

}
