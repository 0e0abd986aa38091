package com.github.welmemex;

import com.github.welmemex.jsonschema.JsonSchemaMethodArgumentResolver;
import com.github.welmemex.jsonschema.JsonSchemaResourceLocation;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@EnableConfigurationProperties(BootAuotValidator.class)
@Import(JsonSchemaMethodArgumentResolver.class)
public class BootAuotValidator {
    @Bean
    @ConfigurationProperties(prefix = "fastconfig.jsonschema")
    public JsonSchemaResourceLocation getJsonSchemaResourceLocation(){
        return new JsonSchemaResourceLocation();
    }
}
