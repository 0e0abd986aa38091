package com.github.welmemex.app;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "fastconfig.jsonschema.prefix=strict/")
@AutoConfigureMockMvc
class JsonSchemaLocationTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void schemaIsReadFromConfiguredPrefix() {
        assertThatThrownBy(() -> mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Tom\",\"age\":3}")))
                .hasRootCauseInstanceOf(IllegalArgumentException.class).hasRootCauseMessage("id is required");
    }
}
