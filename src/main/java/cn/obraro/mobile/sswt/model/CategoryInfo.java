/*
 * Holds one product category kept in local data: an id, a name, its own code, a parent code, a
 * sort order and a catalog code. It has setters and no getters, so the code shown only writes
 * these fields.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 商品分类（本地数据）
 */
public class CategoryInfo extends Entity {

	private static final long serialVersionUID = -5398418765190637245L;

	private String id;

	private String name;

	private String categoryCode;

	private String parentCategoryCode;

	/**
	 * The sort order is a String, so comparing two values as text puts "10" before "9".
	 */
	private String sortOrder;

	private String catalogCode;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setParentCategoryCode(String parentCategoryCode) {
		this.parentCategoryCode = parentCategoryCode;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setCatalogCode(String catalogCode) {
		this.catalogCode = catalogCode;
	}
}
