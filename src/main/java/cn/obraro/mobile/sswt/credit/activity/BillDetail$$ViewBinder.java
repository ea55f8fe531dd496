/*
 * Copies the views of an inflated layout into the eleven view fields of BillDetail, and later sets
 * them to null again. bind looks up each id with findRequiredView and casts the result to the
 * field's type with castView. unbind clears the same fields. BillDetail.init reaches this code
 * through ButterKnife.bind(this), which it calls right after setContentView.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.R;

public class BillDetail$$ViewBinder<T extends cn.obraro.mobile.sswt.credit.activity.BillDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error that findRequiredView raises when an id is
   * absent. source is the object that views are searched in. When ButterKnife.bind(activity) is
   * used, source is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_bill_des, "field 'tvBillDes'");
    target.tvBillDes = finder.castView(view, R.id.tv_bill_des, "field 'tvBillDes'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // v2 is declared as a plain View, so the view that was found is assigned without castView.
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.tb_position, "field 'tb_position'");
    target.tb_position = finder.castView(view, R.id.tb_position, "field 'tb_position'");
    view = finder.findRequiredView(source, R.id.titlebar_back_iv, "field 'titlebarBackIv'");
    target.titlebarBackIv = finder.castView(view, R.id.titlebar_back_iv, "field 'titlebarBackIv'");
    view = finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'titlebarTitleTv'");
    target.titlebarTitleTv = finder.castView(view, R.id.titlebar_title_tv, "field 'titlebarTitleTv'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
  }

  /**
   * Clears each field that bind filled, in the same order, so the target keeps no references to
   * views.
   */
  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvBillDes = null;
    target.tvBank = null;
    target.tvTime = null;
    target.tv_money = null;
    target.ll = null;
    target.v2 = null;
    target.tb_position = null;
    target.titlebarBackIv = null;
    target.titlebarTitleTv = null;
    target.parent = null;
  }
}
