package cn.zenteria.mobile.library.http.callback;

import cn.zenteria.mobile.library.remote.response.PageResponse;

public interface PageEntityResponseCallback<T> {
	void onCompleted(Throwable error, long time, PageResponse<T> response);
}
