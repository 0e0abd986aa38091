/*
 * Test controllers: one validated user endpoint that exposes the report's outcome, and one plain
 * endpoint that asks for a report without a schema body.
 */
package com.github.welmemex.app;

import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.welmemex.annotation.JsonSchema;

import java.util.Map;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class TestApplication {

    @PostMapping("/users")
    public Map<String, Object> users(@RequestBody @JsonSchema("user") Map<String, Object> user, ProcessingReport report) {
        // Adds the report's result to the echoed map so that a test can see it.
        user.put("valid", report.isSuccess());
        return user;
    }

    @PostMapping("/plain")
    public String plain(@RequestBody String body, ProcessingReport report) {
        return body;
    }
}
