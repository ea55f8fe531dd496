/*
 * Promotion with a name, a small image URL and a start and end time, all read through getters
 * only.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 促销活动
 */
public class PromotionInfo extends Entity {

	private static final long serialVersionUID = -3120745092847651926L;

	private String name;

	private String smallImageUrl;

	/** 开始、结束时间（毫秒） */
	private long startTime;

	/**
	 * Also in milliseconds; nothing in this class keeps it later than startTime.
	 */
	private long endTime;

	public String getName() {
		return name;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
