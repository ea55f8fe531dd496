/*
 * Contract for views that report a SwipeLayout status and open or close.
 */
package cn.obraro.mobile.sswt.ui.home.view;

public interface SwipeLayoutInterface {
    public SwipeLayout.Status getCurrentStatus();

    public void open();

    public void close();
}
