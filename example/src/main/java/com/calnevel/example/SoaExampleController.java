/*
 * SOA-marked POST handler; the tests expect it only in the osoa-api Swagger group, with both
 * parameters in the body and required.
 */
package com.calnevel.example;

import com.calnevel.cloud.annotation.RestApi;
import com.odianyun.soa.annotation.SoaServiceRegister;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@ResponseBody
@RestApi
@SoaServiceRegister
public class SoaExampleController {

    @PostMapping("/soa/greet")
    public String greet(String name, Integer times) {
        return name + " x" + times;
    }
}
