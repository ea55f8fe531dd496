/*
 * Binds MemberCrmInfo records to list rows that show the record's time, what it was used for and
 * its score. Row views are reused through a Holder kept in each view's tag. The adapter reads the
 * caller's list directly, so changes to that list need a notifyDataSetChanged call.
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
 * @Description 游玩账户Adapter
 * @Package cn.obraro.mobile.sswt.ui.home.adapter
 * @File GameAccountAdapter.java
 * 
 */
public class GameAccountAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private List<MemberCrmInfo> mListData;

	public GameAccountAdapter(FragmentActivity context, List<MemberCrmInfo> listData) {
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
		// Every row reports id 0, so ids do not distinguish entries.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.game_account_list_item, null);
			holder.use = (TextView) convertView.findViewById(R.id.game_account_use_textview);
			holder.timeAt = (TextView) convertView.findViewById(R.id.game_account_timeAt_textview);
			holder.score = (TextView) convertView.findViewById(R.id.game_account_score_textview);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MemberCrmInfo info = (MemberCrmInfo) getItem(position);
		if (info != null) {
			// DateUtil receives a pattern with a four-digit year, month, day, 24-hour hour,
			// minutes and seconds.
			String time = DateUtil.getFormatDateTime(info.getTimeAt(), "yyyy-MM-dd HH:mm:ss");
			holder.timeAt.setText(time);
			holder.use.setText(info.getUseFor());
			// Uses the same comma-grouped, two-decimal format as the consume list, so 1234567
			// shows as "1,234,567.00". Unlike that list, no colour is set from the sign.
			DecimalFormat df = new DecimalFormat("###,###,##0.00");
			holder.score.setText(df.format(info.getScore()));
		}
		return convertView;
	}

	static class Holder {
		TextView timeAt;
		TextView use;
		TextView score;
	}

}
