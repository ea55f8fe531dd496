/*
 * Holds a cart goods count, an int that starts at 0.
 */
package cn.obraro.mobile.sswt.modelnew;

public class ShoppingCarNum extends BaseBean {
	public int goodsCount;

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
