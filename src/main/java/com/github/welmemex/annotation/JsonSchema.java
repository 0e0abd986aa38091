package com.github.welmemex.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the json schema that a {@code @RequestBody} parameter is validated against,
 * resolved by {@link com.github.welmemex.jsonschema.JsonSchemaResourceLocation}.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonSchema {

    /**
     * Schema name without folder or extension; by default "packed" is read from
     * schema/packed.json.
     */
    String value();
}
