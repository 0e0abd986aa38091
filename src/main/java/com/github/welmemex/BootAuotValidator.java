/*
 * Wires JSON-schema validation into Spring MVC. It enables configuration-property binding, imports
 * the argument resolver and the request-body advice, and exposes a schema locator whose settings
 * can be overridden. It also registers the resolver so that handler parameters of type
 * ProcessingReport are filled with a validation result.
 */
package com.github.welmemex;

import com.github.welmemex.jsonschema.JsonSchemaMethodArgumentResolver;
import com.github.welmemex.jsonschema.JsonSchemaResourceLocation;
import com.github.welmemex.web.JsonSchemaRequestBodyAdvice;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableConfigurationProperties(BootAuotValidator.class)
@Import({JsonSchemaMethodArgumentResolver.class, JsonSchemaRequestBodyAdvice.class})
public class BootAuotValidator {
    // Because of @ConfigurationProperties, the setters of the returned object are bound from
    // fastconfig.jsonschema.resource, .prefix and .suffix, and bound values replace the field
    // defaults.
    @Bean
    @ConfigurationProperties(prefix = "fastconfig.jsonschema")
    public JsonSchemaResourceLocation getJsonSchemaResourceLocation(){
        return new JsonSchemaResourceLocation();
    }

    @Bean
    public WebMvcConfigurer jsonSchemaWebMvcConfigurer(JsonSchemaMethodArgumentResolver jsonSchemaMethodArgumentResolver) {
        return new WebMvcConfigurer() {
            @Override
            public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
                resolvers.add(jsonSchemaMethodArgumentResolver);
            }
        };
    }
}
