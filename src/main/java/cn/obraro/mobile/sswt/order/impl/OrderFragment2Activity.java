package cn.obraro.mobile.sswt.order.impl;

/**
 * ClassName:OrderFragment2Activity Activity回调Fragment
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
	 * @param tatol_fee
	 */
	public void changeList(String tatol_fee);

	/**
	 * Fragment告诉Activity退出
	 */
	public void onFinishParent();
}
