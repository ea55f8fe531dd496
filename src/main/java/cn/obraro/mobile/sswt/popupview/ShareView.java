/*
 * Shows a titleless dialog holding a four-cell grid of share targets and, when a cell is tapped,
 * shares a fixed web-page card through ShareSDK. The constructor builds the ShareModel from the
 * given image path and prepares a progress dialog. create() inflates the grid and shows the
 * dialog. The grid listener closes the dialog and maps grid positions 0 to 3 onto flags 1 to 4,
 * which share() turns into a platform. images and names are parallel arrays, so their order must
 * match the flag mapping in share().
 */
package cn.obraro.mobile.sswt.popupview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.model.ShareModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareView {
	private Context context;
	private ProgressDialog dialog;
	private Dialog dialogView;
	PopupWindow popupWindow;
	/**
	 * getAdapter reads images and names by the same index, so both arrays must keep the same
	 * length and order; grid position i becomes share flag i+1.
	 */
	private int[] images = { R.drawable.logo_sinaweibo,
			R.drawable.logo_tencentweibo, R.drawable.logo_wechatmoments,
			R.drawable.logo_wechat };
	private String[] names = { "新浪微博", "腾讯微博", "微信朋友圈","微信好友" };
	private ShareModel shareModel;

	/**
	 * path becomes the model's image path; isLogo is cleared, so the Moments title suffix in
	 * share() never applies to views built here.
	 */
	public ShareView(Context context,String path) throws Exception{
		this.context = context;
		shareModel = new ShareModel("时尚舞台","时尚舞台",path,"http://www.shop.example");
		shareModel.isLogo = false;
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在分享 ...");
	}

	public void create() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.shareview, null);
		GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
		gridView.setAdapter(getAdapter());
		gridView.setOnItemClickListener(new ItemClickListener());
		dialogView = new Dialog(context);
		dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogView.setContentView(contentView);
		dialogView.show();
	}

	public void  share(int flag){
		if(shareModel != null){
			// The text is cut in two stages: first to 139 characters, then, if still over 100, to
			// 100 characters plus "...". For example, a 150-character title and content becomes
			// 139 characters, then 100 characters with the ellipsis, and the address is then
			// appended on a new line.
			String contentStr=shareModel.title+"——"+shareModel.content;
			if (contentStr != null && contentStr.length() > 139) 
				contentStr = contentStr.substring(0, 139);
			Platform platform=null;
			switch(flag){
		    case 1:
		    	platform = ShareSDK.getPlatform(context,SinaWeibo.NAME);
		    	break;
		    case 2:
		    	platform = ShareSDK.getPlatform(context,TencentWeibo.NAME);
		    	platform.removeAccount();
		    	break;
		    case 3:
		    	platform = ShareSDK.getPlatform(context,WechatMoments.NAME);
		    	break;
		    case 4:
		    	platform = ShareSDK.getPlatform(context,Wechat.NAME);
		    	break;
		    default:
		    	break;
			}
			platform.removeAccount();
			// All three callbacks are empty, so success, failure and cancel give no feedback to
			// the user.
			platform.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
				}

				@Override
				public void onCancel(Platform platform, int action) {
				}
			});
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setUrl(shareModel.address);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if((flag == 3) && shareModel.isLogo)
				sp.setTitle(shareModel.title+"\n品牌详情");
			else	
				sp.setTitle(shareModel.title);
			sp.setTitleUrl(shareModel.address);
			if(contentStr.length()>100)
				contentStr=contentStr.substring(0, 100)+"..."; 
			sp.setText(contentStr+"\n"+shareModel.address);
			try{
				// "~" characters are stripped from the image path; if this throws, the stack trace
				// is printed and the share goes ahead without an image URL.
				String urlstr = shareModel.imgpath.replace("~", "");
				sp.setImageUrl(urlstr);
			}catch(Exception e){
				e.printStackTrace();
			}
		    platform.share(sp);
		}
	}
	
	// 获取适配器对象
	private ListAdapter getAdapter() {
		// Builds one map per target, with keys "image" and "name" bound to imageView and textView
		// in the shareview_item layout.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", images[i]);
			item.put("name", names[i]);
			data.add(item);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(context, data, R.layout.shareview_item, new String[] {"image", "name" }, 
				new int[] { R.id.imageView, R.id.textView });
		return simpleAdapter;
	}

	// gridView的点击监听器
	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// flag stays 0 for any position outside 0 to 3.
			int flag = 0;
			dialogView.dismiss();
			switch (position) {
			case 0:
				flag=1;
				break;
			case 1:
				flag=2;
				break;
			case 2:
				flag=3;
				break;
			case 3:
				flag=4;
				break;
			default:
				break;
			}
			share(flag);
		}

	}

}
