/*
 * Typed subclass of NewResponse with no fields of its own, so it carries only status, errMsg, time
 * and total_results.
 */
package cn.obraro.mobile.sswt.http.response;

public class EntityResponse<T> extends NewResponse {
    private static final long serialVersionUID = -5178302662310981482L;

}
