package cn.obraro.mobile.sswt.order.impl;

import cn.obraro.mobile.sswt.modelnew.OrderListInfo;

import java.util.ArrayList;

/**
 * ClassName:OrderActivity2Fragment Activity回调Fragment
 */
public interface OrderActivity2Fragment {
	/**
	 * 刷新成功后取消刷新状态
	 */
	public void onRefreshComplete();

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(ArrayList<OrderListInfo> list);
	
	/**
	 * 设置刷新状态
	 */
	public void setRefreshing();
}
