/*
 * Contract for asking an implementer to reload its data.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

public interface Activity2Fragment {

    /**
     * 设置新数据
     */
    public void setDataAgain();
}
