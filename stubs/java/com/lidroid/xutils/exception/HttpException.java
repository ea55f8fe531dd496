// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served on Maven Central),
// written from this project's callers.
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status code, or 0 when no response came (I/O error). */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
