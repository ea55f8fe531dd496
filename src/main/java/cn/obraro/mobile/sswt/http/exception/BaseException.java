/*
 * Subclass of the library BaseException that only forwards its two constructors: one with an error
 * code and message, one with a message alone.
 */
package cn.obraro.mobile.sswt.http.exception;

/**
 * 与 cn.zenteria.mobile.library.exception.BaseException 相同
 */
public class BaseException extends cn.zenteria.mobile.library.exception.BaseException {

    private static final long serialVersionUID = 1L;

    public BaseException(int code, String message) {
        super(code, message);
    }

    public BaseException(String message) {
        super(message);
    }
}
