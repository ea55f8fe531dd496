/*
 * Binds one message in a message list: its title, content and date text, plus an optional product
 * picture loaded through BitmapUtils, with the same placeholder shown while loading and on
 * failure. initView must run before setData2View, since it assigns the views that setData2View
 * writes.
 */
package cn.obraro.mobile.sswt.shop_spree_activity.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.modelnew.MessageChildInfo;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.rockerhieu.emojicon.EmojiconTextView;

public class MessageChildHolder extends BaseHolder<MessageChildInfo.MessageListEntity> {

	TextView name;
	TextView des;
	TextView time;
	ImageView icon;
	ImageView iv_product;

	@Override
	public void setData2View() {
		MessageChildInfo.MessageListEntity message = getData();

		BitmapUtils bitmapUtils = new BitmapUtils(UIUtils.getContext());
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(UIUtils.getDrawable(R.drawable.loading_detail_bg));
		config.setLoadFailedDrawable(UIUtils.getDrawable(R.drawable.loading_detail_bg));
		// TextUtils.isEmpty is true for both null and an empty string, so either hides the
		// picture; visibility is set in both branches, so no state is left from an earlier bind.
		if (!TextUtils.isEmpty(message.getMessagePic())) {
			iv_product.setVisibility(View.VISIBLE);
			bitmapUtils.display(iv_product, message.getMessagePic(), config);
		} else {
			iv_product.setVisibility(View.GONE);
		}

		name.setText(message.getMessageTitle());
		des.setText(message.getMessageContent());
		time.setText(message.getMessageDateStr());
	}

	@Override
	public View initView() {
		View view = UIUtils.inflate(R.layout.message_order_item);
		// These casts require the name and des views in message_order_item to be EmojiconTextView.
		name = (EmojiconTextView) view.findViewById(R.id.name);
		time = (TextView) view.findViewById(R.id.time);
		des = (EmojiconTextView) view.findViewById(R.id.des);
		icon = (ImageView) view.findViewById(R.id.icon);
		iv_product = (ImageView) view.findViewById(R.id.iv_product);
		return view;
	}

}
