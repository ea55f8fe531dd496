// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served on Maven Central),
// written from this project's callers, which read only the result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
