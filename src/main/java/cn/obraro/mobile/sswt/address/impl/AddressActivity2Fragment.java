package cn.obraro.mobile.sswt.address.impl;

/**
 * activity addressactivity与地址列表fragment的交互接口
 *
 */
public interface AddressActivity2Fragment {

    /**
     * 管理收货地址
     *
     */
    public void manageAddress();

}
