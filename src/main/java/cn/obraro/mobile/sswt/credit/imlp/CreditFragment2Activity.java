/*
 * Lets a fragment tell its host its view finished closing.
 */
package cn.obraro.mobile.sswt.credit.imlp;

public interface CreditFragment2Activity {

    /** 当fragment内部view完成关闭工作后 回调此接口 */
    void onFinishParent();
}
