/*
 * Theme page response: BaseBean status, a total result count, one theme picture URL in pic and the
 * theme's goods in itemList. Each Theme_Goods holds id, name, picture and real and tag prices as
 * Strings.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.List;

/**
 * @Title: 主题页：主题图片及其商品
 */
public class ThemeGoods extends BaseBean {

	private static final long serialVersionUID = -2253340163873508478L;
	/**
	 * A String, so it needs parsing before any numeric comparison such as checking whether more
	 * pages remain.
	 */
	private String total_results;
	private Pic pic;
	private List<Theme_Goods> itemList;

	public String getTotal_results() {
		return total_results;
	}

	public Pic getPic() {
		return pic;
	}

	public List<Theme_Goods> getItemList() {
		return itemList;
	}

	public static class Pic {
		private String url;

		public String getUrl() {
			return url;
		}
	}

	public static class Theme_Goods {
		private String item_id;
		private String name;
		private String item_pic;
		private String real_price;
		private String tag_price;

		public String getItem_id() {
			return item_id;
		}

		public String getName() {
			return name;
		}

		public String getItem_pic() {
			return item_pic;
		}

		public String getReal_price() {
			return real_price;
		}

		public String getTag_price() {
			return tag_price;
		}
	}
}
