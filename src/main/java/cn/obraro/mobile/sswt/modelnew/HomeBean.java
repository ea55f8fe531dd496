/*
 * Mall home page response: BaseBean status plus ad images, one limited-time sale with its goods, a
 * top menu, brands, themes and hot goods. The hot goods reuse Iimited_Sales.Goods, so one item
 * type serves both the sale list and the hot list. Every nested type is static and read through
 * getters only.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: 商城首页数据：广告、限时抢购、顶部菜单、品牌、主题、热销商品
 */
public class HomeBean extends BaseBean {

	private static final long serialVersionUID = -8390218468093650972L;
	private Ads ads;
	private Iimited_Sales limited_sales;
	private TopMenu top_menu;
	private List<Brands> brands;
	private List<Themes> themes;
	private List<Iimited_Sales.Goods> hot_goods;

	public Ads getAds() {
		return ads;
	}

	public Iimited_Sales getLimited_sales() {
		return limited_sales;
	}

	public TopMenu getTop_menu() {
		return top_menu;
	}

	public List<Brands> getBrands() {
		return brands;
	}

	public List<Themes> getThemes() {
		return themes;
	}

	public List<Iimited_Sales.Goods> getHot_goods() {
		return hot_goods;
	}

	public static class Ads {
		private List<Img> imgList;

		public List<Img> getImgList() {
			return imgList;
		}

		/**
		 * Adds nothing to MainHomeImgInfo; it only gives the ad images their own nested type.
		 */
		public static class Img extends MainHomeImgInfo {
		}
	}

	/** 限时抢购 */
	public static class Iimited_Sales {
		/** yyyy-MM-ddTHH:mm:ss */
		private String begin_time;
		/**
		 * Same text format as begin_time; both stay Strings, so comparing them with the clock
		 * needs parsing first.
		 */
		private String end_time;
		private List<Goods> goods_list;

		public String getBegin_time() {
			return begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public List<Goods> getGoods_list() {
			return goods_list;
		}

		/**
		 * Serializable, so one item can travel in a Bundle; prices and number are Strings and need
		 * parsing before arithmetic.
		 */
		public static class Goods implements Serializable {

			private static final long serialVersionUID = 1871592309480262133L;
			private String item_id;
			private String name;
			private String short_name;
			private String item_pic_thumbnail;
			private String real_price;
			private String tag_price;
			/** 剩余数量，<= 0 为已抢光 */
			private String number;
			private String discount_label;

			public String getItem_id() {
				return item_id;
			}

			public String getName() {
				return name;
			}

			public String getShort_name() {
				return short_name;
			}

			public String getItem_pic_thumbnail() {
				return item_pic_thumbnail;
			}

			public String getReal_price() {
				return real_price;
			}

			public String getTag_price() {
				return tag_price;
			}

			public String getNumber() {
				return number;
			}

			public String getDiscount_label() {
				return discount_label;
			}
		}
	}

	/**
	 * TopMenu and Brands declare no fields, so their instances carry no data.
	 */
	public static class TopMenu {
	}

	public static class Brands {
	}

	/**
	 * One theme entry with an id, a title, a subtitle, a picture and a highlight flag, all
	 * Strings.
	 */
	public static class Themes {
		private String theme_id;
		private String title;
		private String sub_title;
		private String pic;
		/** "1" 突出显示 */
		private String is_highlight;

		public String getTheme_id() {
			return theme_id;
		}

		public String getTitle() {
			return title;
		}

		public String getSub_title() {
			return sub_title;
		}

		public String getPic() {
			return pic;
		}

		public String getIs_highlight() {
			return is_highlight;
		}
	}
}
