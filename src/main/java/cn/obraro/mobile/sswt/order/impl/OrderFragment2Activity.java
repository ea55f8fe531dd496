package cn.obraro.mobile.sswt.order.impl;

/**
 * ClassName:OrderFragment2Activity Fragment回调Activity
 */
public interface OrderFragment2Activity {
	/**
	 * 下拉刷新数据
	 */
	public void onPullDownToRefresh();
	
	/**
	 * 加载更多
	 */
	public void onLastItemVisible();
	
	/**
	 * 改变数据源，重新加载第一页
	 * @param orderId
	 */
	public void changeList(String orderId);

	/**
	 * Fragment告诉Activity退出
	 */
	public void onFinishParent();
}
