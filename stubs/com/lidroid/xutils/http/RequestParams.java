// Stand-in for xUtils 2 RequestParams (library not served): request headers and a string body.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String body;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * This takes a string, where xUtils' setBodyEntity takes an HttpEntity.
     */
    public void setBodyEntity(String body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
