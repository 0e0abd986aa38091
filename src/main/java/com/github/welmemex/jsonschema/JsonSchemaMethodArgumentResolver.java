/*
 * Fills ProcessingReport handler parameters by validating the JSON text captured for the current
 * request against a schema. The body parameter and raw JSON string come from WebDataContainer, so
 * they must be stored there earlier in the same request. The schema name is read from the
 * @JsonSchema annotation on that stored body parameter, not from the report parameter itself.
 * Schemas are loaded through JsonSchemaResourceLocation and kept in a per-instance map keyed by
 * the annotation value.
 */
package com.github.welmemex.jsonschema;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.welmemex.annotation.JsonSchema;
import com.github.welmemex.web.WebData;
import com.github.welmemex.web.WebDataContainer;
import com.github.fge.jsonschema.core.report.ProcessingReport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.lang.Nullable;
import org.springframework.util.Assert;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Resolves {@link ProcessingReport} handler arguments by validating the current request body
 * against the json schema named in the {@link JsonSchema} annotation of the body parameter.
 */
public class JsonSchemaMethodArgumentResolver implements HandlerMethodArgumentResolver {

    @Autowired
    private JsonSchemaResourceLocation jsonSchemaResourceLocation;
    /**
     * Cache the json schema to avoid reading hard disk each time
     */
    private final Map<String, JsonNode> cache = new ConcurrentHashMap<>();


    public JsonSchemaMethodArgumentResolver() {
    }


    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        Class<?> paramType = parameter.getParameterType();
        // Matches ProcessingReport and any parameter type declared as a subtype of it.
        return ProcessingReport.class.isAssignableFrom(paramType) ;
    }

    @Nullable
    @Override
    public Object resolveArgument(MethodParameter parameter, @Nullable ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, @Nullable WebDataBinderFactory binderFactory) throws Exception {


        // The data is read from the container rather than from webRequest. A null result means
        // nothing was stored for this request, and Assert.state then throws IllegalStateException.
        WebData webData = WebDataContainer.getWebData();
        Assert.state(webData != null, "Errors/ProcessingReport argument only supported on regular handler methods");
        MethodParameter dataParameter = webData.getParameter();
        JsonSchema jsonSchema = dataParameter.getParameterAnnotation(JsonSchema.class);
        Assert.state(jsonSchema != null, "An Errors/ProcessingReport argument is expected to be declared immediately after "
        + "the model attribute, the @RequestBody arguments to which they apply: " + parameter.getMethod());


        // The key is the raw annotation value, so "user" and "user.json" become two cache entries
        // even though both resolve to the same file. Two concurrent first requests may both load
        // the schema, and the later put simply replaces the earlier entry.
        JsonNode jsonNode = cache.get(jsonSchema.value());
        if (jsonNode == null) {
            jsonNode = jsonSchemaResourceLocation.getJsonSchemaNode(jsonSchema.value());
            cache.put(jsonSchema.value(),jsonNode);
        }
        // A failed validation throws IllegalArgumentException inside validateJsonFormat, so the
        // value handed to the handler is always a successful report.
        return JsonSchemaUtil.validateJsonFormat(jsonNode,webData.getJsonString());
    }

}
