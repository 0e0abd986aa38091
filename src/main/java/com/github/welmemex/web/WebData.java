package com.github.welmemex.web;

import org.springframework.core.MethodParameter;

/**
 * The {@code @JsonSchema} body parameter of the current request and its raw text.
 */
public class WebData {

    private final MethodParameter parameter;

    /**
     * Raw body text, captured before the converter parses it.
     */
    private final String jsonString;

    public WebData(MethodParameter parameter, String jsonString) {
        this.parameter = parameter;
        this.jsonString = jsonString;
    }

    public MethodParameter getParameter() {
        return parameter;
    }

    public String getJsonString() {
        return jsonString;
    }
}
