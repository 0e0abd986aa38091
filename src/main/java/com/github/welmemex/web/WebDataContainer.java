/*
 * Stores and fetches one WebData per request as a request-scoped attribute, so it is dropped when
 * the request ends.
 */
package com.github.welmemex.web;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Keeps the {@link WebData} of the current request as a request attribute.
 */
public class WebDataContainer {

    private static final String ATTRIBUTE = WebDataContainer.class.getName();

    public static WebData getWebData() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a request this returns null rather than throwing.
        return attributes == null ? null : (WebData) attributes.getAttribute(ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
    }

    public static void setWebData(WebData webData) {
        // currentRequestAttributes throws IllegalStateException when no request is bound.
        RequestContextHolder.currentRequestAttributes().setAttribute(ATTRIBUTE, webData, RequestAttributes.SCOPE_REQUEST);
    }
}
