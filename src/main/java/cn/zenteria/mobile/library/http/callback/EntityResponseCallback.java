package cn.zenteria.mobile.library.http.callback;

import cn.zenteria.mobile.library.remote.response.EntityResponse;

public interface EntityResponseCallback<T> {
	void onCompleted(Throwable error, long time, EntityResponse<T> response);
}
