/*
 * Holds one brand's name, image URL and logo image URL as an Entity subclass; it has getters but
 * no setters, so nothing here writes the fields.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 品牌
 */
public class BrandInfo extends Entity {

	private static final long serialVersionUID = 4431796152790264816L;

	private String name;

	private String imageUrl;

	private String logoImageUrl;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}
}
