/*
 * Calls JsonSchemaUtil directly with the user schema, checking a pass, a too-short name and a
 * malformed body.
 */
package com.github.welmemex.jsonschema;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.springframework.util.ResourceUtils;

class JsonSchemaUtilTest {

    @Test
    void validatesJsonStringAgainstSchemaFile() throws IOException {
        // getFile resolves the classpath resource to a file on disk, as the path-based overload
        // needs.
        String filePath = ResourceUtils.getFile("classpath:schema/user.json").getPath();
        assertThat(JsonSchemaUtil.validateJsonFormat(filePath, "{\"name\":\"Tom\",\"age\":3}").isSuccess()).isTrue();
        assertThatThrownBy(() -> JsonSchemaUtil.validateJsonFormat(filePath, "{\"name\":\"T\",\"age\":3}"))
                .isInstanceOf(IllegalArgumentException.class).hasMessage("name is too short");
    }

    @Test
    void malformedJsonIsMissingData() throws IOException {
        String filePath = ResourceUtils.getFile("classpath:schema/user.json").getPath();
        // Here the schema is passed as the node read by readJSONfile. The malformed "{" ends in a
        // NullPointerException with the fixed message, not a parse error.
        assertThatThrownBy(() -> JsonSchemaUtil.validateJsonFormat(JsonSchemaUtil.readJSONfile(filePath), "{"))
                .isInstanceOf(NullPointerException.class).hasMessage("缺少配置信息");
    }
}
