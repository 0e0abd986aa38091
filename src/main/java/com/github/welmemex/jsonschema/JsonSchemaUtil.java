/*
 * Validates a JSON string against a JSON schema with the fge validator and turns failures into
 * IllegalArgumentException. One entry point reads the schema from a file path, cached by path, and
 * the other takes an already loaded schema tree. After validation, convertMessage walks the
 * report. Where the failing schema node defines "empty_message" (for required) or "error_message",
 * it throws with that text; otherwise the later isSuccess check throws a generic message.
 * findErrorField maps each message's schema pointer back to a node of the schema tree.
 */
package com.github.welmemex.jsonschema;

import com.baomidou.mybatisplus.core.toolkit.ArrayUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jackson.JsonNodeReader;
import com.github.fge.jsonschema.core.report.ProcessingMessage;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchemaFactory;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonSchemaUtil {

    private static final Logger log = LoggerFactory.getLogger(JsonSchemaUtil.class);
    private static final JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Keyed by File.getPath(), so "a.json" and "./a.json" are separate entries; entries are never
     * removed.
     */
    private static final Map<String,JsonNode>  cache= new ConcurrentHashMap<>(1000);

    /**
     * @param filePath
     *            定义json schema 文件路径
     * @param jsonString
     *            待验证的参数
     */
    public static ProcessingReport validateJsonFormat(String filePath, String jsonString) throws IOException {
        log.info("recevie validate schema is {}, \n request params  is \n {} ", filePath, jsonString);
        JsonNode schema = readJSONfile(filePath);
        JsonNode data = convertJsonToNode(jsonString);
        Preconditions.checkNotNull(schema,"未定义数据模板");
        Preconditions.checkNotNull(data,"缺少配置信息");
        // validateUnchecked records schema processing problems in the report instead of throwing
        // ProcessingException.
        ProcessingReport report = factory.getValidator().validateUnchecked(schema, data);
        // Runs before the success check so that a field-specific message wins over the generic
        // one.
        convertMessage(report, schema);
        if (log.isDebugEnabled()) {
            log.debug("JsonSchema validate result {} \n", report);
        }
        Preconditions.checkArgument(report.isSuccess(), "请求数据格式非法");
        return report;
    }

    /**
     * 校验数据，失败抛出Exception
     */
    public static ProcessingReport validateJsonFormat(JsonNode schema,  String jsonString) {
        // convertJsonToNode returns null for unparseable text, so malformed JSON fails at the
        // checkNotNull below with NullPointerException rather than as a validation error.
        JsonNode data = convertJsonToNode(jsonString);
        Preconditions.checkNotNull(schema,"未定义数据模板");
        Preconditions.checkNotNull(data,"缺少配置信息");
        ProcessingReport report = factory.getValidator().validateUnchecked(schema, data);
        // The checked exception can come only from serialising the schema node for the log line.
        // The IllegalArgumentException thrown with a custom message is not caught here and
        // propagates.
        try {
            convertMessage(report, schema);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (log.isDebugEnabled()) {
            log.debug("JsonSchema validate result {} \n", report);
        }
        Preconditions.checkArgument(report.isSuccess(), "请求数据格式非法");
        return report;
    }

    /**
     * 读取指定json文件内容
     */
    public static JsonNode readJSONfile(String filePath) throws IOException {
        return readJSONfile(new File(filePath));
    }

    /**
     * 读取指定json文件内容
     */
    public static JsonNode readJSONfile(File file) throws IOException {
        // The emptiness test only saves a lookup; a miss falls through to reading the file.
        if(!cache.isEmpty()){
            JsonNode jsonNode = cache.get(file.getPath());
            if(jsonNode!=null){
                return  jsonNode;
            }
        }
        JsonNode jsonNode;
        try (FileReader reader = new FileReader(file)) {
            jsonNode = new JsonNodeReader().fromReader(reader);
        }
        // Only non-null trees are cached, so a read that yields null is retried on the next call.
        if(jsonNode!=null){
            cache.put(file.getPath(),jsonNode);
        }
        return jsonNode;
    }

    /*
     * 功能：将json字符串转化成Node结构的json对象
     */
    private static JsonNode convertJsonToNode(String jsonString) {
        JsonNode actualObj=null;
        try {
            actualObj = JsonLoader.fromString(jsonString);
        } catch (IOException e) {
            log.error("convertJsonToNode Exception!!! \n {}", e);
        }
        return actualObj;
    }

    /*
     * Throws with the schema's empty_message / error_message of the first failing field that defines one
     */
    private static void convertMessage(ProcessingReport report, JsonNode schema) throws JsonProcessingException {
        // Stops at the first message whose schema node carries a custom text, because
        // checkArgument(false, ...) throws; messages without custom text are passed over.
        Iterator<ProcessingMessage> iter = report.iterator();
        ProcessingMessage processingMessage = null;
        JsonNode schemaErrorFieldJson = null;
        JsonNode validateResult = null;
        while (iter.hasNext()) {
            processingMessage = iter.next();
            validateResult = processingMessage.asJson();
            JsonNode keywordNode = validateResult.get("keyword");
            if (null != keywordNode) {
                String keyword = keywordNode.textValue();
                schemaErrorFieldJson = findErrorField(schema, validateResult);
                // For a root-level required failure the pointer is "", which yields no node. The
                // missing name is then used, e.g. missing ["name"] resolves to
                // schema.properties.name.
                if ("required".equalsIgnoreCase(keyword)) {
                    JsonNode missingNode = null;
                    if (null == schemaErrorFieldJson) {
                        missingNode = validateResult.get("missing");
                        schemaErrorFieldJson = schema.get("properties").get(missingNode.get(0).textValue());
                    }
                    // Without an empty_message, the required failure is left for the generic
                    // isSuccess check.
                    if (null != schemaErrorFieldJson.get("empty_message")) {
                        log.error("validate field 【requeied】[{}] fail.", mapper.writeValueAsString(schemaErrorFieldJson));
                        Preconditions.checkArgument(false, schemaErrorFieldJson.get("empty_message").textValue());
                    }
                    continue;
                }
                // For example, a "minimum" failure with pointer "/properties/age" finds
                // schema.properties.age and throws its error_message.
                if (null != schemaErrorFieldJson && null != schemaErrorFieldJson.get("error_message")) {
                    log.error("validate field 【validate】 [{}] fail.", mapper.writeValueAsString(schemaErrorFieldJson));
                    Preconditions.checkArgument(false, schemaErrorFieldJson.get("error_message").textValue());
                }
            }

        }
    }

    /*
     * 找出哪个字段校验失败
     */
    private static JsonNode findErrorField(JsonNode schema, JsonNode validateResult) {
        // "/properties/age".split("/") gives ["", "properties", "age"], and the loop starts at
        // index 1 to skip the leading empty segment. Each later segment descends one level from
        // the previous node.
        String[] split = validateResult.get("schema").get("pointer").textValue().split("/");
        JsonNode tempNode = null;
        if (!ArrayUtils.isEmpty(split)) {
            for (int i = 1; i < split.length; i++) {
                if (i == 1) {
                    tempNode = read(schema, validateResult, split[i]);
                } else {
                    tempNode = read(tempNode, validateResult, split[i]);
                }
            }
        }

        return tempNode;

    }

    private static JsonNode read(JsonNode jsonNode, JsonNode validateResult, String fieldName) {
        return jsonNode.get(fieldName);
    }


}
