/*
 * Fills message-board rows from MessagesInfo entries. Each row shows the asker's name, the
 * question and its time, and the reply and its time. A missing name falls back to
 * R.string.tourist. The reply line always begins with the R.string.reply label. The inflater is
 * built once in the constructor and reused for each new row.
 */
package cn.obraro.mobile.sswt.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.model.MessagesInfo;
import cn.obraro.mobile.sswt.utils.UIUtils;

import java.util.List;

public class SelfServiceListAdapter extends BaseAdapter {
	private List<MessagesInfo> mMessageList = null;
	private Context mContext;
	private LayoutInflater mInflater;

	public SelfServiceListAdapter(Context context, List<MessagesInfo> messageList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mMessageList = messageList;
	}

	public int getCount() {
		return mMessageList.size();
	}

	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	public long getItemId(int position) {
		// Returns 0 for every position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.self_service_list_item, null);
			// Child views are looked up and the holder attached only when inflation gave a view.
			if (convertView != null) {
				holder.mQuestionerTv = (TextView) convertView.findViewById(R.id.questioner_tv);
				holder.mQuestionerQuestionTv = (TextView) convertView.findViewById(R.id.questioner_qusetion_tv);
				holder.mQuestionerDateTv = (TextView) convertView.findViewById(R.id.questioner_date_tv);
				holder.mReplyTv = (TextView) convertView.findViewById(R.id.reply_tv);
				holder.mReplyDateTv = (TextView) convertView.findViewById(R.id.reply_date_tv);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessagesInfo model = (MessagesInfo) getItem(position);
		if (model != null) {
			if(TextUtils.isEmpty(model.getMemberName())){
				holder.mQuestionerTv.setText(UIUtils.getString(R.string.tourist));
			}else{
				holder.mQuestionerTv.setText(model.getMemberName());
			}
			// The question and its date are set only when non-empty, so an empty value leaves
			// whatever text the view already holds.
			if(!TextUtils.isEmpty(model.getLeaveMessage())) 
				holder.mQuestionerQuestionTv.setText(model.getLeaveMessage());
			if(!TextUtils.isEmpty(model.getCreateMessageTime())) 
				holder.mQuestionerDateTv.setText(model.getCreateMessageTime());
			// With a reply such as "ok", the text is the reply label followed directly by "ok".
			// With no reply, only the label is shown.
			if(!TextUtils.isEmpty(model.getReplyMessage())) 
				holder.mReplyTv.setText(UIUtils.getString(R.string.reply)+model.getReplyMessage());
			else 
				holder.mReplyTv.setText(UIUtils.getString(R.string.reply));
			// An empty reply time clears the field, so a recycled row doesn't show another
			// message's date.
			if(!TextUtils.isEmpty(model.getReplyMessageTime())) 
				holder.mReplyDateTv.setText(model.getReplyMessageTime());
			else
				holder.mReplyDateTv.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView mQuestionerTv;
		TextView mQuestionerQuestionTv;
		TextView mQuestionerDateTv;
		TextView mReplyTv;
		TextView mReplyDateTv;
	}
}
