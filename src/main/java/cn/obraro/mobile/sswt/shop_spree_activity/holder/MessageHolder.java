/*
 * Binds one message category to a row: a type icon, title, detail, date and an unread-count badge.
 * Clicking the row hides the badge and opens MessageListActivity for that category. initView
 * assigns the views and the listener, so it must run before setData2View.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.mall.activity.MessageListActivity;
import cn.obraro.mobile.sswt.modelnew.MessageInfo;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.readystatesoftware.viewbadger.BadgeView;
import com.rockerhieu.emojicon.EmojiconTextView;

public class MessageHolder extends BaseHolder<MessageInfo.Message> {

	ImageView icon;
	TextView name;
	EmojiconTextView des;
	TextView time;
	private BadgeView badge;

	@Override
	public void setData2View() {
		MessageInfo.Message message = getData();

		BitmapUtils bitmapUtils = new BitmapUtils(UIUtils.getContext());
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(UIUtils.getDrawable(R.drawable.loading_detail_bg));
		config.setLoadFailedDrawable(UIUtils.getDrawable(R.drawable.loading_detail_bg));
		bitmapUtils.display(icon, message.getMessageTypeIcon(), config);

		// The unread count arrives as a string. The badge shows only when the count is not "0".
		badge.setText(message.getUnreadCount());
		badge.setVisibility(message.getUnreadCount().equals("0") ? View.GONE : View.VISIBLE);

		name.setText(message.getMessageTypeTitle());
		des.setText(message.getMessageDetail());
		// A date of "0001-01-01" is treated as no date and shown as empty text; any other string
		// is shown as it arrives.
		String date = message.getMessageDateStr().equals("0001-01-01") ? "" : message.getMessageDateStr();
		time.setText(date);

	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.message_item);
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		time = (TextView) view.findViewById(R.id.time);
		des = (EmojiconTextView) view.findViewById(R.id.des);
		badge = (BadgeView) view.findViewById(R.id.badge);
		// The badge starts hidden and stays so until setData2View sets its visibility from the
		// unread count.
		badge.hide();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				badge.hide();
				// getData() is read at click time, so the intent carries whichever message was
				// bound last.
				MessageInfo.Message message = getData();
				Intent intent = new Intent(UIUtils.getContext(), MessageListActivity.class);
				intent.putExtra("message",message);
				// startActivity needs FLAG_ACTIVITY_NEW_TASK when the context it is called on is
				// not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UIUtils.getContext().startActivity(intent);
			}
		});
		return view;
	}

}
