/*
 * Builds a schema location from a resource scheme, a folder prefix and a file suffix, then loads
 * it as a Jackson tree through Spring's ResourceUtils, which accepts the "classpath:" form.
 */
package com.github.welmemex.jsonschema;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;

import java.io.IOException;
import java.net.URL;

import org.springframework.util.ResourceUtils;

public class JsonSchemaResourceLocation {

	private String resource="classpath:";
	
	private String prefix="schema/";
	
	private String suffix=".json";

	/**
	 * With the defaults, "user" becomes "classpath:schema/user.json". "user.json" already ends
	 * with the suffix, so it also becomes "classpath:schema/user.json".
	 */
	public String getResourceLocation(String path) {
		if(!path.endsWith(suffix)){
			return resource+prefix+path+suffix;
		}
		return resource+prefix+path ;
	}

	public JsonNode getJsonSchemaNode(String path) throws  IOException {
		URL url = ResourceUtils.getURL(getResourceLocation(path));
		return JsonLoader.fromURL(url);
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
