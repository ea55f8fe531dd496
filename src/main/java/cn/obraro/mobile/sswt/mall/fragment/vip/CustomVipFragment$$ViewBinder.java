/*
 * Binds and clears the two views of CustomVipFragment. bind looks up each required id in the
 * inflated layout and casts it into its field. unbind sets both fields to null when
 * ButterKnife.unbind runs from onDestroyView.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.R;

public class CustomVipFragment$$ViewBinder<T extends CustomVipFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_level, "field 'tv_user_level'");
    target.tv_user_level = finder.castView(view, R.id.tv_user_level, "field 'tv_user_level'");
    view = finder.findRequiredView(source, R.id.gv_vip_level, "field 'gvVipLevel'");
    target.gvVipLevel = finder.castView(view, R.id.gv_vip_level, "field 'gvVipLevel'");
  }

  @Override public void unbind(T target) {
    target.tv_user_level = null;
    target.gvVipLevel = null;
  }
}
