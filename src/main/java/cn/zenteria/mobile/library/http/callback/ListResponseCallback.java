package cn.zenteria.mobile.library.http.callback;

import cn.zenteria.mobile.library.remote.response.ListResponse;

public interface ListResponseCallback<T> {
	void onCompleted(Throwable error, long time, ListResponse<T> response);
}
