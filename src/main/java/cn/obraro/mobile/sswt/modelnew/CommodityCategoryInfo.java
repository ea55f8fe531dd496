/*
 * Top-level product category with an id, a name and an icon, plus sub_list of child categories
 * that carry the same three fields. Everything is read-only, and the nested class is static, so a
 * child holds no reference to its parent.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.ArrayList;

/**
 * @Title: 商品分类（一级分类及其子分类）
 */
public class CommodityCategoryInfo {

	private String cat_id;
	private String cat_name;
	private String cat_icon;
	private ArrayList<CommoditySubclassCategoryInfo> sub_list;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getCat_icon() {
		return cat_icon;
	}

	public ArrayList<CommoditySubclassCategoryInfo> getSub_list() {
		return sub_list;
	}

	public static class CommoditySubclassCategoryInfo {
		private String cat_id;
		private String cat_name;
		private String cat_icon;

		public String getCat_id() {
			return cat_id;
		}

		public String getCat_name() {
			return cat_name;
		}

		public String getCat_icon() {
			return cat_icon;
		}
	}
}
