package cn.obraro.mobile.sswt.credit.imlp;

/**
 * Refresh callback; implementers receive the convert flag with each request.
 */
public interface RechargeActivity2Fragment {

    /** 刷新 */
    void onRefresh(boolean isConvert);
}
