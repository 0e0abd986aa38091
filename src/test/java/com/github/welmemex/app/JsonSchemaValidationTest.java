/*
 * Drives the /users and /plain endpoints of TestApplication through MockMvc. It checks which
 * bodies reach the handler and which fail with a schema message, a generic message, or an error
 * for a report without a @JsonSchema body.
 */
package com.github.welmemex.app;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class JsonSchemaValidationTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Handler exceptions come out of perform wrapped by the servlet layer, so the root cause is
     * what gets compared.
     */
    private void fails(String path, String body, Class<? extends Throwable> type, String message) {
        assertThatThrownBy(() -> mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body)))
                .hasRootCauseInstanceOf(type).hasRootCauseMessage(message);
    }

    @Test
    void validBodyReachesHandler() throws Exception {
        // The extra "valid": true is added by the handler from the report.
        mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Tom\",\"age\":3}"))
                .andExpect(content().json("{\"name\":\"Tom\",\"age\":3,\"valid\":true}"));
    }

    @Test
    void invalidBodyFailsWithSchemaMessage() {
        fails("/users", "{\"age\":3}", IllegalArgumentException.class, "name is required");
        fails("/users", "{\"name\":\"T\",\"age\":3}", IllegalArgumentException.class, "name is too short");
    }

    @Test
    void failureWithoutSchemaMessageFailsWithGenericMessage() {
        // A negative age, a missing age and an extra property all fail with the same fixed
        // message, so these schema failures carry no message of their own.
        fails("/users", "{\"name\":\"Tom\",\"age\":-1}", IllegalArgumentException.class, "请求数据格式非法");
        fails("/users", "{\"name\":\"Tom\"}", IllegalArgumentException.class, "请求数据格式非法");
        fails("/users", "{\"name\":\"Tom\",\"age\":3,\"x\":1}", IllegalArgumentException.class, "请求数据格式非法");
    }

    @Test
    void reportWithoutJsonSchemaBodyFails() {
        // /plain asks for a report without a @JsonSchema body, so the advice records no WebData
        // for this request.
        assertThatThrownBy(() -> mockMvc.perform(post("/plain").contentType(MediaType.APPLICATION_JSON).content("{}")))
                .hasRootCauseInstanceOf(IllegalStateException.class);
    }
}
