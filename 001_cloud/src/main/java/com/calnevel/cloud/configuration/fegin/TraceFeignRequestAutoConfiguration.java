/*
 * Configures the shared TraceRecorderHolder singleton from the trace settings in DayuProperties.
 * It picks a recorder by trace type and installs a switch function that Feign tracing can query
 * per request part to learn whether that part should be recorded. With no trace or no feign
 * settings, the holder is left untouched.
 */
package com.calnevel.cloud.configuration.fegin;

import com.calnevel.cloud.common.DayuProperties;
import com.calnevel.cloud.common.DayuTraceFeignProperties;
import com.calnevel.cloud.common.DayuTraceProperties;
import com.calnevel.cloud.trace.FeignRequestPartEnum;
import com.calnevel.cloud.trace.SkywalkingTraceRecorder;
import com.calnevel.cloud.trace.TraceRecorderHolder;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(value = {DayuProperties.class})
public class TraceFeignRequestAutoConfiguration {

    // The setup runs while Spring constructs this bean, so the holder changes at context startup.
    public TraceFeignRequestAutoConfiguration(DayuProperties dayuProperties){
        init(dayuProperties);
    }

    private void init(DayuProperties dayuProperties) {
        if (dayuProperties.getTrace() == null) {
            return;
        }
        DayuTraceProperties dayuTraceProperties = dayuProperties.getTrace();
        if (dayuTraceProperties.getFeign() == null) {
            return ;
        }
        // Only the skywalking type gets a recorder; any other type sets the recorder to null.
        switch (dayuTraceProperties.getType()){
            case skywalking:
                TraceRecorderHolder.getInstance().setTraceRecorder(new SkywalkingTraceRecorder());
                break;
            default:
                TraceRecorderHolder.getInstance().setTraceRecorder(null);
        }
        DayuTraceFeignProperties feignProperties = dayuTraceProperties.getFeign();
        if (feignProperties == null) {
            return ;
        }
        // The lambda reads the property objects on each call, so it reflects their values at call
        // time; for example, with enable true and request false, All yields true and Request
        // yields false. Any other part yields false.
        TraceRecorderHolder.getInstance().setTraceRecorderSwitchFunction((feignRequestPart)->{
            if(FeignRequestPartEnum.All.equals(feignRequestPart)) {
               return dayuTraceProperties.isEnable();
            } else if (FeignRequestPartEnum.Request.equals(feignRequestPart)) {
               return feignProperties.isRequest();
            } else if (FeignRequestPartEnum.Response.equals(feignRequestPart)) {
               return feignProperties.isResponse();
            } else if (FeignRequestPartEnum.Error.equals(feignRequestPart)) {
                return feignProperties.isError();
            } else {
                return false;
            }
        });
    }
}
