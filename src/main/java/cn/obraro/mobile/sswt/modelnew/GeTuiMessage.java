package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 个推透传消息
 */
public class GeTuiMessage {

	private String title;
	private String message;
	/** http… 网页; sswt…?… 应用内页面; 空 商城首页 */
	private String url;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}
}
