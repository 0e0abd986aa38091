/*
 * Checks where schemas are loaded from. With a prefix property, the app's "user" schema comes from
 * another location; with the defaults, a schema is found inside a jar on the context class loader.
 */
package com.github.welmemex.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.github.welmemex.jsonschema.JsonSchemaResourceLocation;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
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
        // The body that passes under the default schema fails here with "id is required", showing
        // that the prefixed "user" schema is a different one.
        assertThatThrownBy(() -> mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Tom\",\"age\":3}")))
                .hasRootCauseInstanceOf(IllegalArgumentException.class).hasRootCauseMessage("id is required");
    }

    @Test
    void defaultClasspathSchemaIsReadFromInsideJar(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("schemas.jar");
        // Closing the stream finishes the jar before the loader below opens it.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("schema/packed.json"));
            out.write("{\"required\":[\"id\"]}".getBytes(StandardCharsets.UTF_8));
        }
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // A null parent leaves only the jar visible, so the schema can come only from inside it;
        // the name "packed" resolves to schema/packed.json.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, null)) {
            Thread.currentThread().setContextClassLoader(loader);
            assertThat(new JsonSchemaResourceLocation().getJsonSchemaNode("packed").toString())
                    .isEqualTo("{\"required\":[\"id\"]}");
        } finally {
            // Restoring the previous loader keeps later tests on this thread unaffected.
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
