/*
 * Copies each body read for a @JsonSchema parameter into memory and records the parameter and its
 * UTF-8 text for the current request via WebDataContainer, before the converter runs. It then
 * hands the converter an equal stream, so the converter still reads the full body.
 */
package com.github.welmemex.web;

import com.github.welmemex.annotation.JsonSchema;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

/**
 * Keeps the raw text of a {@link JsonSchema} request body in {@link WebDataContainer}
 * and hands the same bytes on to the message converter.
 */
@ControllerAdvice
public class JsonSchemaRequestBodyAdvice extends RequestBodyAdviceAdapter {

    @Override
    public boolean supports(MethodParameter methodParameter, Type targetType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        return methodParameter.hasParameterAnnotation(JsonSchema.class);
    }

    @Override
    public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, MethodParameter parameter, Type targetType,
                                           Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
        // Reading here drains the original stream, which is why a new message over the copied
        // bytes is returned below.
        byte[] body = StreamUtils.copyToByteArray(inputMessage.getBody());
        WebDataContainer.setWebData(new WebData(parameter, new String(body, StandardCharsets.UTF_8)));
        return new HttpInputMessage() {
            @Override
            public InputStream getBody() {
                // Each call opens a fresh stream at offset zero, so a repeated read still sees the
                // whole body.
                return new ByteArrayInputStream(body);
            }

            @Override
            public HttpHeaders getHeaders() {
                return inputMessage.getHeaders();
            }
        };
    }
}
