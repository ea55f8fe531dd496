/*
 * Holds the result of one version check: the app version number, a config file version, a download
 * address, a description and two upgrade signs. The signs are meant to be compared with the three
 * constants. Every field is plain state behind a getter and setter, with no validation.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 版本更新实体类
 */
public class AppVersionInfo extends Entity {
	// 不作升级
	public static final int NOT_UPGRADE = 0;
	// 手动升级
	public static final int CAN_UPGRADE = 1;
	// 强制升级
	public static final int MUST_UPGRADE = 2;

	/**
	 * A float, so versions compare numerically (1.2 < 1.10 is false, because 1.10 reads as 1.1).
	 * It stays 0 until set.
	 */
	private float versionNum = 0;
	private String configFileVersionNum = null;
	private String downloadUrl = null;
	private String description = null;
	/**
	 * Meant to hold NOT_UPGRADE, CAN_UPGRADE or MUST_UPGRADE, but the setter accepts any int. The
	 * default 0 equals NOT_UPGRADE.
	 */
	private int upgradeSign = 0;
	/**
	 * A separate sign for the config file, whose version is a String rather than a float. It also
	 * defaults to 0.
	 */
	private int configFileUpgradeSign = 0;

	public float getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(float versionNum) {
		this.versionNum = versionNum;
	}

	public String getConfigFileVersionNum() {
		return configFileVersionNum;
	}

	public void setConfigFileVersionNum(String configFileVersionNum) {
		this.configFileVersionNum = configFileVersionNum;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getUpgradeSign() {
		return upgradeSign;
	}

	public void setUpgradeSign(int upgradeSign) {
		this.upgradeSign = upgradeSign;
	}

	public int getConfigFileUpgradeSign() {
		return configFileUpgradeSign;
	}

	public void setConfigFileUpgradeSign(int configFileUpgradeSign) {
		this.configFileUpgradeSign = configFileUpgradeSign;
	}

}
