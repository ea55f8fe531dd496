/*
 * Binds a list of MemberCrmInfo records to list rows. Each row shows a formatted time, a money
 * amount and a score coloured by its sign. The adapter keeps the caller's list by reference, so
 * the caller must call notifyDataSetChanged after changing it. getView reuses row views through a
 * Holder stored in each view's tag.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenteria.mobile.library.tools.DateUtil;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.MemberCrmInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description 消费账户Adapter
 * @Package cn.obraro.mobile.sswt.ui.home.adapter
 * @File ConsumeAccountAdapter.java
 * 
 */
public class ConsumeAccountAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private List<MemberCrmInfo> mListData;

	public ConsumeAccountAdapter(FragmentActivity context, List<MemberCrmInfo> listData) {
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

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its three text views are looked up once. Recycled rows get
		// them back from the tag instead of searching the view tree again.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consume_account_list_item, null);
			holder.money = (TextView) convertView.findViewById(R.id.consume_account_money_textview);
			holder.timeAt = (TextView) convertView.findViewById(R.id.consume_account_timeAt_textview);
			holder.score = (TextView) convertView.findViewById(R.id.consume_account_score_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MemberCrmInfo info = (MemberCrmInfo) getItem(position);
		if (info != null) {
			String time = DateUtil.getFormatDateTime(info.getTimeAt(), "yyyy-MM-dd HH:mm:ss");
			holder.timeAt.setText(time);
			// Groups digits with commas and always shows two decimals, using the default locale's
			// symbols. For example, 1234.5 becomes "1,234.50" and 0.5 becomes "0.50". The amount
			// is then prefixed with a fixed symbol.
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			holder.money.setText("\u00a5" + df.format(info.getTotalAmount()));
			String strScore = df.format(info.getScore());
			holder.score.setText("" + strScore);
			try {
				// The sign is read from the formatted text. For example, -3 formats as "-3.00" and
				// turns red, while zero and positive scores turn green.
				String subStr = strScore.substring(0, 1);
				if (subStr.equals("-")) {
					holder.score.setTextColor(mContext.getResources().getColor(R.color.red));
				} else {
					holder.score.setTextColor(mContext.getResources().getColor(R.color.green));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	static class Holder {
		TextView money;
		TextView timeAt;
		TextView score;
	}

}
