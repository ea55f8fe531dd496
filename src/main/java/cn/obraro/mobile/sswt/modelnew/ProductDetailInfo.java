/*
 * Product detail response: BaseBean status plus item, which holds id, name, main picture, real and
 * tag prices, a selling flag, stock and a list of picture URLs. ProductSubDetailInfo is
 * Serializable, so the product can be put into a Bundle.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: 商品详情
 */
public class ProductDetailInfo extends BaseBean {

	private static final long serialVersionUID = 2043977625179260835L;
	/**
	 * Null until filled, so callers check getItem before using it.
	 */
	private ProductSubDetailInfo item;

	public ProductSubDetailInfo getItem() {
		return item;
	}

	/** 商品本身；立即购买时交给确认订单页 */
	public static class ProductSubDetailInfo implements Serializable {

		private static final long serialVersionUID = -6637609618407338952L;
		private String item_id;
		private String name;
		private String item_pic;
		private String real_price;
		private String tag_price;
		/** "1" 在售 */
		private String selling;
		/** 库存 */
		private int stock;
		/**
		 * Separate from the single item_pic; null when not filled.
		 */
		private List<String> pics;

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

		public String getSelling() {
			return selling;
		}

		public int getStock() {
			return stock;
		}

		public List<String> getPics() {
			return pics;
		}
	}
}
