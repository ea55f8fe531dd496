/*
 * Builds rows for the registration reward list. Each row shows which login milestone a reward
 * belongs to, what the reward is, and whether it was already claimed. getView styles two text
 * views with SpannableString: it finds the emphasized range by searching formatted resource
 * strings for fixed characters. setData swaps in a new list and refreshes; otherwise the adapter
 * reads the caller's list directly.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.graphics.EmbossMaskFilter;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.RegistGiftInfo;

import java.util.ArrayList;

/**
 * @Description 注册领奖Adapter
 * @Package cn.obraro.mobile.sswt.ui.home.adapter
 * @File RegistGiftAdapter.java
 * 
 */
public class RegistGiftAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private ArrayList<RegistGiftInfo> mListData;

	public RegistGiftAdapter(FragmentActivity context, ArrayList<RegistGiftInfo> listData) {
		mContext = context;
		mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	public void setData(ArrayList<RegistGiftInfo> listData) {
		mListData = listData;

		// The refresh is needed because the list view does not notice a replaced list reference by
		// itself.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.regist_gift_list_item, null);
			holder.regist_gift_layout = (RelativeLayout) convertView.findViewById(R.id.regist_gift_layout);
			holder.is_got_iv = (ImageView) convertView.findViewById(R.id.is_got_iv);
			holder.top = (TextView) convertView.findViewById(R.id.regist_gift_top);
			holder.type_name = (TextView) convertView.findViewById(R.id.regist_gift_type_name);
			holder.type = (TextView) convertView.findViewById(R.id.regist_gift_type);
			holder.type_days_only = (TextView) convertView.findViewById(R.id.regist_gift_type_days_only);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RegistGiftInfo info = (RegistGiftInfo) getItem(position);
		if (info != null) {
			// An entry counts as claimed when is_reward is present and not "0": the marker shows
			// and the background switches to the half-alpha shape. A null or "0" value hides the
			// marker with INVISIBLE, which keeps its space in the layout.
			if (info.getIs_reward() != null && !info.getIs_reward().equals("0")) {
				holder.is_got_iv.setVisibility(View.VISIBLE);
				holder.regist_gift_layout.setBackgroundResource(R.drawable.rounded_rectangle_half_alpha);
			} else {
				holder.is_got_iv.setVisibility(View.INVISIBLE);
				holder.regist_gift_layout.setBackgroundResource(R.drawable.rounded_rectangle);
			}
			int from = 0;
			int to;
			String topStr;
			// Role 1 uses a fixed first-time string; any other role number is formatted into
			// RegistNDays.
			if (info.getRole().intValue() == 1) {
				topStr = mContext.getString(R.string.regist_gift_first_time);
				holder.top.setText(topStr);
			} else {
				topStr = mContext.getString(R.string.RegistNDays, info.getRole());
				SpannableString spanString = new SpannableString(topStr);
				StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
				// The emphasis runs from just after the first "录" up to the first "天". For
				// example, if "录" is at index 2 and "天" at index 5, characters 3 and 4 become bold
				// and 1.5 times larger.
				from = topStr.indexOf("录") + 1;
				to = topStr.indexOf("天");
				spanString.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new RelativeSizeSpan(1.5f), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.top.setText(spanString);
			}
			holder.type_name.setText(info.getRole_type_name());
			String typeStr = "";
			String typeOnlyStr = "";
			// the type text is highlighted from its start
			from = 0;
			// Type 1 shows points, while types 2 and 3 show day counts from double_date and
			// vip_date. Type 1 hides the days label with GONE, so the label takes no space.
			if (info.getType().intValue() == 1) {
				holder.type_days_only.setVisibility(View.GONE);
				typeStr = mContext.getString(R.string.NScores, info.getPoints());
				to = typeStr.indexOf("积");
			} else {
				holder.type_days_only.setVisibility(View.VISIBLE);
				if (info.getType().intValue() == 2) {
					typeOnlyStr = info.getType_name();
					typeStr = mContext.getString(R.string.NDays, info.getDouble_date());
				} else if (info.getType().intValue() == 3) {
					typeOnlyStr = info.getType_name();
					typeStr = mContext.getString(R.string.NDays, info.getVip_date());
				}
				// For any type other than 1, 2 or 3, typeStr stays empty, indexOf returns -1, and
				// the days label is set to empty text.
				to = typeStr.indexOf("天");
				holder.type_days_only.setText(typeOnlyStr);
			}
			// Spans are applied only when the marker was found. When it was not, holder.type keeps
			// whatever text it already had.
			if (to != -1) {
				SpannableString spanString = new SpannableString(typeStr);
				StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
				// For example, if the marker is at index 3, characters 0 to 2 become bold and 2.5
				// times larger.
				spanString.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new RelativeSizeSpan(2.5f), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(
						new EmbossMaskFilter(new float[] { 1, 1, 3 }, 1.5f, 8, 3), from, to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.type.setText(spanString);
			}
		}
		return convertView;
	}

	static class Holder {
		TextView top;
		TextView type;
		TextView type_name;
		TextView type_days_only;
		ImageView is_got_iv;
		RelativeLayout regist_gift_layout;
	}

}
