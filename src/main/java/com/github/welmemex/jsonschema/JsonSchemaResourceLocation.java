package com.github.welmemex.jsonschema;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;

import org.springframework.util.ResourceUtils;

public class JsonSchemaResourceLocation {

	private String resource="classpath:";
	
	private String prefix="schema/";
	
	private String suffix=".json";

	public String getResourceLocation(String path) {
		if(!path.endsWith(suffix)){
			return resource+prefix+path+suffix;
		}
		return resource+prefix+path ;
	}

	public JsonNode getJsonSchemaNode(String path) throws  IOException {
		File file = ResourceUtils.getFile(getResourceLocation(path));
        JsonNode jsonNode = JsonSchemaUtil.readJSONfile(file);
		return jsonNode;
	}

	public void setResource(final String resource) {
		this.resource = resource;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	public void setSuffix(final String suffix) {
		this.suffix = suffix;
	}
}
