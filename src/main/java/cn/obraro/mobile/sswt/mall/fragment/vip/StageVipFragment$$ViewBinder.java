/*
 * Binds and clears the three views of StageVipFragment: the grid, the header text and the middle
 * image. bind finds each one by id in the layout, all of them required, and casts it into its
 * field. unbind sets all three to null, so no view outlives ButterKnife.unbind in onDestroyView.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.R;

public class StageVipFragment$$ViewBinder<T extends StageVipFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_vip_middle, "field 'ivVipMiddle'");
    target.ivVipMiddle = finder.castView(view, R.id.iv_vip_middle, "field 'ivVipMiddle'");
    view = finder.findRequiredView(source, R.id.tv_user_level, "field 'tv_user_level'");
    target.tv_user_level = finder.castView(view, R.id.tv_user_level, "field 'tv_user_level'");
    view = finder.findRequiredView(source, R.id.gv_vip_level, "field 'gvVipLevel'");
    target.gvVipLevel = finder.castView(view, R.id.gv_vip_level, "field 'gvVipLevel'");
  }

  @Override public void unbind(T target) {
    target.ivVipMiddle = null;
    target.tv_user_level = null;
    target.gvVipLevel = null;
  }
}
