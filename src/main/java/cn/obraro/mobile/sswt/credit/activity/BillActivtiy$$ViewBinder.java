/*
 * Binds the bill screen's views to its fields. bind looks up each required view by resource id in
 * the source and casts it to the field's declared type. unbind sets the same sixteen fields back
 * to null. The two methods must list the same fields, because BillActivtiy's pending callbacks
 * treat a null expandListview or rl_time as a sign that the screen is gone.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * The binder is generic over BillActivtiy and its subclasses, so it fills the package-visible
 * fields they inherit.
 */
public class BillActivtiy$$ViewBinder<T extends BillActivtiy>  implements ButterKnife.ViewBinder<T>{
    /**
     * Called through ButterKnife.bind(this) in BillActivtiy.init after setContentView, so source
     * is the activity and its layout must already be inflated.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch reference is reused for every lookup; each pair of lines finds a view, then
        // casts it into its field.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the layout, so every id here must exist in the bill layout.
        view = (View) finder.findRequiredView(source, R.id.titlebar_back_iv, "field 'titlebarBackIv'");
        // castView reports a wrong widget type using the same field description rather than a bare
        // ClassCastException.
        target.titlebarBackIv = (ImageView) finder.castView(view, R.id.titlebar_back_iv, "field 'titlebarBackIv'");
        view = (View) finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'titlebarTitleTv'");
        target.titlebarTitleTv = (TextView) finder.castView(view, R.id.titlebar_title_tv, "field 'titlebarTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.expand_listview, "field 'expandListview'");
        // The list view comes from the sticky-headers library, and its class in the layout must
        // match this cast.
        target.expandListview = (ExpandableStickyListHeadersListView) finder.castView(view, R.id.expand_listview, "field 'expandListview'");
        view = (View) finder.findRequiredView(source, R.id.define_query, "field 'define_query'");
        target.define_query = (TextView) finder.castView(view, R.id.define_query, "field 'define_query'");
        view = (View) finder.findRequiredView(source, R.id.start_year, "field 'start_year'");
        target.start_year = (TextView) finder.castView(view, R.id.start_year, "field 'start_year'");
        view = (View) finder.findRequiredView(source, R.id.start_month, "field 'start_month'");
        target.start_month = (TextView) finder.castView(view, R.id.start_month, "field 'start_month'");
        view = (View) finder.findRequiredView(source, R.id.start_day, "field 'start_day'");
        target.start_day = (TextView) finder.castView(view, R.id.start_day, "field 'start_day'");
        view = (View) finder.findRequiredView(source, R.id.time_start_ll, "field 'time_start_ll'");
        target.time_start_ll = (LinearLayout) finder.castView(view, R.id.time_start_ll, "field 'time_start_ll'");
        view = (View) finder.findRequiredView(source, R.id.end_year, "field 'end_year'");
        target.end_year = (TextView) finder.castView(view, R.id.end_year, "field 'end_year'");
        view = (View) finder.findRequiredView(source, R.id.end_month, "field 'end_month'");
        target.end_month = (TextView) finder.castView(view, R.id.end_month, "field 'end_month'");
        view = (View) finder.findRequiredView(source, R.id.end_day, "field 'end_day'");
        target.end_day = (TextView) finder.castView(view, R.id.end_day, "field 'end_day'");
        view = (View) finder.findRequiredView(source, R.id.time_end_ll, "field 'time_end_ll'");
        target.time_end_ll = (LinearLayout) finder.castView(view, R.id.time_end_ll, "field 'time_end_ll'");
        view = (View) finder.findRequiredView(source, R.id.query, "field 'query'");
        target.query = (Button) finder.castView(view, R.id.query, "field 'query'");
        view = (View) finder.findRequiredView(source, R.id.rl_time, "field 'rl_time'");
        target.rl_time = (RelativeLayout) finder.castView(view, R.id.rl_time, "field 'rl_time'");
        view = (View) finder.findRequiredView(source, R.id.tb_position, "field 'tb_position'");
        target.tb_position = (ToggleButton) finder.castView(view, R.id.tb_position, "field 'tb_position'");
        view = (View) finder.findRequiredView(source, R.id.et_choose, "field 'et_choose'");
        target.et_choose = (TextView) finder.castView(view, R.id.et_choose, "field 'et_choose'");
    }

    /**
     * Invoked from BillActivtiy.onDestroy through ButterKnife.unbind, before the activity's own
     * teardown.
     */
    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the view tree; the null checks in
        // BillActivtiy's network and animation callbacks depend on expandListview and rl_time
        // being cleared here.
        target.titlebarBackIv = null;
        target.titlebarTitleTv = null;
        target.expandListview = null;
        target.define_query = null;
        target.start_year = null;
        target.start_month = null;
        target.start_day = null;
        target.time_start_ll = null;
        target.end_year = null;
        target.end_month = null;
        target.end_day = null;
        target.time_end_ll = null;
        target.query = null;
        target.rl_time = null;
        target.tb_position = null;
        target.et_choose = null;
    }


}
