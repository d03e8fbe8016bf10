/*
 * Checks that DayuExtInfoPostProcessor copies the debug tag and the container tags into a
 * ServiceBean's parameters, parsed the way DayuProperties.pairs parses them.
 */
package com.calnevel.cloud.configuration.dubbo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.calnevel.cloud.common.DayuProperties;

import org.apache.dubbo.config.spring.ServiceBean;
import org.junit.jupiter.api.Test;

class DayuExtInfoPostProcessorTest {

    @Test
    void serviceParametersFromDayuTagsSkippingMalformedPairs() {
        DayuProperties properties = new DayuProperties();
        properties.setDebugTag("debug=dev");
        properties.setContainerTags("zone=z1,broken,rack=r1");
        ServiceBean<?> serviceBean = new ServiceBean<>();
        new DayuExtInfoPostProcessor(properties).postProcessAfterInitialization(serviceBean, "serviceBean");
        // "broken" has no "=" and is dropped; containsOnly also shows that the unset route tag
        // adds nothing.
        assertThat(serviceBean.getParameters()).containsOnly(entry("debug", "dev"), entry("zone", "z1"), entry("rack", "r1"));
    }
}
