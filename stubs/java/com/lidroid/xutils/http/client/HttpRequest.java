// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (not served on Maven Central),
// written from this project's callers: they only name its nested HttpMethod.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
