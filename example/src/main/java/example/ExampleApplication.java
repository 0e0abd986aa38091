/*
 * Runs a Spring Boot app whose one endpoint echoes back a user map that has been checked against
 * the "user" json schema.
 */
package example;

import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.welmemex.annotation.JsonSchema;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * The report parameter is declared after the body, so the body and its recorded text are
     * resolved first; the handler itself ignores the report.
     */
    @PostMapping("/users")
    public Map<String, Object> addUser(@RequestBody @JsonSchema("user") Map<String, Object> user, ProcessingReport report) {
        return user;
    }
}
