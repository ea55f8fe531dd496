/*
 * Binds the fragment's four TextView fields and its CustomScrollView to views found by resource
 * id, and clears them again. bind runs when the fragment calls ButterKnife.bind and unbind when it
 * calls ButterKnife.unbind, so the fields are only usable between those two calls.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.view.CustomScrollView;

public class VipUpgradeFragment$$ViewBinder<T extends VipUpgradeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a find step and then a cast step. The quoted description names the field in
   * the error ButterKnife raises when a required id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_vip1, "field 'tvVip1'");
    target.tvVip1 = finder.castView(view, R.id.tv_vip1, "field 'tvVip1'");
    view = finder.findRequiredView(source, R.id.tv_vip2, "field 'tvVip2'");
    target.tvVip2 = finder.castView(view, R.id.tv_vip2, "field 'tvVip2'");
    view = finder.findRequiredView(source, R.id.tv_vip4, "field 'tvVip4'");
    target.tvVip4 = finder.castView(view, R.id.tv_vip4, "field 'tvVip4'");
    view = finder.findRequiredView(source, R.id.tv_vip6, "field 'tvVip6'");
    target.tvVip6 = finder.castView(view, R.id.tv_vip6, "field 'tvVip6'");
    view = finder.findRequiredView(source, R.id.customScrollView, "field 'customScrollView'");
    target.customScrollView = finder.castView(view, R.id.customScrollView, "field 'customScrollView'");
  }

  /**
   * Nulls exactly the five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvVip1 = null;
    target.tvVip2 = null;
    target.tvVip4 = null;
    target.tvVip6 = null;
    target.customScrollView = null;
  }
}
