// Stand-in for xUtils 2 HttpRequest (library not served): only the method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * This holds only GET and POST, where xUtils lists more methods.
     */
    public enum HttpMethod {
        GET, POST
    }
}
