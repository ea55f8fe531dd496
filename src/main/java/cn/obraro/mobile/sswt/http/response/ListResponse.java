/*
 * Typed subclass of NewResponse with no fields of its own, so it carries only status, errMsg, time
 * and total_results.
 */
package cn.obraro.mobile.sswt.http.response;

public class ListResponse<T> extends NewResponse {
    private static final long serialVersionUID = 8412931706624170915L;

}
