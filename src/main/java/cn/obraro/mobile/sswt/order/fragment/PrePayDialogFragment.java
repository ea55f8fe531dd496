/*
 * Order payment dialog. onAttach reads the order id from the arguments and takes the host activity
 * as OrderFragment2Activity. onCreateDialog builds the view, wires the listeners and starts
 * loadPaymentWays, whose reply fills the radio group. Choosing score payment reveals the password
 * field, and OK then calls submit with the password passed through AESHelper.encrypt, or with null
 * for UnionPay. submit posts the payment; its callback either refreshes the order through the host
 * or passes the returned tn to startUnionPay.
 */
package cn.obraro.mobile.sswt.order.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseDialogFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.PrePaymentInfo;
import cn.obraro.mobile.sswt.modelnew.UnionPaymentInfo;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.order.impl.OrderFragment2Activity;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单支付对话框：PaymentAPI/pre 取支付方式，积分用支付密码支付，银联交给支付控件
 */
public class PrePayDialogFragment extends BaseDialogFragment {

	/**
	 * startPay results that make startUnionPay offer to install the plugin; any other result shows
	 * no prompt.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Passed unchanged as the mode argument of startPay.
	 */
	private static final String UNION_PAY_MODE = "00";

	/**
	 * Set by a cast in onAttach, so a host that doesn't implement OrderFragment2Activity throws
	 * ClassCastException there.
	 */
	private OrderFragment2Activity mInterface;
	private String mOrderId;
	/**
	 * Null until loadPaymentWays succeeds; the OK handler ignores taps while it is null.
	 */
	private PrePaymentInfo mPrePayInfo;
	private String mPayWayId;
	/**
	 * Starts empty so the length check on OK works before anything is typed.
	 */
	private String mPayPwd = "";

	private RadioGroup pay_way_group;
	private LinearLayout pay_pwd_layout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mInterface = (OrderFragment2Activity) activity;
		// The fragment needs arguments holding order_id before it attaches; without arguments this
		// call fails on a null Bundle.
		mOrderId = getArguments().getString("order_id");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(mActivity, R.layout.fragment_pre_pay, null);
		pay_way_group = (RadioGroup) view.findViewById(R.id.pay_way_group);
		pay_pwd_layout = (LinearLayout) view.findViewById(R.id.pay_pwd_layout);
		PasswordInputView password_text = (PasswordInputView) view.findViewById(R.id.password_text);
		TextView ok_tv = (TextView) view.findViewById(R.id.ok_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		password_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the whole text on each change, so mPayPwd follows the field after every
				// edit.
				mPayPwd = s.toString();
			}
		});
		pay_way_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the way id from the tag that loadPaymentWays put on each button; those
				// buttons have ids 1 to n, so findViewById finds them.
				mPayWayId = (String) group.findViewById(checkedId).getTag();
				// The password row shows only for score payment; any other way hides it.
				pay_pwd_layout.setVisibility(Constant.PAYMENT_TYPE_SCORE_ID.equals(mPayWayId) ? View.VISIBLE : View.GONE);
			}
		});
		cancel_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until the payment info has loaded and a way is checked.
				if (mPrePayInfo == null || mPayWayId == null) {
					return;
				}
				if (Constant.PAYMENT_TYPE_SCORE_ID.equals(mPayWayId)) {
					// Score payment needs exactly six characters; with five digits entered, the
					// hint toast appears and nothing is sent.
					if (mPayPwd.length() != 6) {
						Toast.makeText(mActivity, getString(R.string.pay_password_hint), Toast.LENGTH_SHORT).show();
						return;
					}
					submit(AESHelper.encrypt(mPayPwd));
				} else if (Constant.PAYMENT_TYPE_UNION_ID.equals(mPayWayId)) {
					// UnionPay sends no password, and the null also makes submit expect a
					// UnionPaymentInfo reply; any other way id does nothing on OK.
					submit(null);
				}
			}
		});
		// Sent while the dialog is being built; its callback adds buttons to pay_way_group, which
		// already exists at that point.
		loadPaymentWays();
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(view);
		return builder.create();
	}

	/**
	 * 获取订单的支付信息和可用的支付方式
	 */
	private void loadPaymentWays() {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mActivity.mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mActivity.mPassWord));
		postParameters.add(new BasicNameValuePair("order_id", mOrderId));
		// The signature is built from the same user id, password and order id posted above, in
		// that order.
		postParameters.add(new BasicNameValuePair("Signature",
				ParamsList.getParams(mActivity.mUserID, mActivity.mPassWord, mOrderId)));
		HttpUtils.getInstance(mActivity).post(mActivity, Constant.HttpURL.PAYMENT_GET_PRE, postParameters,
				PrePaymentInfo.class, new ObjectResponseCallback<Object>() {
					@Override
					public void onCompleted(Throwable e, Object result) {
						if (e != null) {
							Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
							// dismissAllowingStateLoss doesn't throw if the host has already saved
							// its state when the reply arrives.
							dismissAllowingStateLoss();
							return;
						}
						mPrePayInfo = (PrePaymentInfo) result;
						ArrayList<PrePaymentInfo.PrePaySubInfo> ways = mPrePayInfo.getPayment_way_list();
						// A null list adds no buttons, so mPayWayId stays null and OK does
						// nothing.
						for (int i = 0; ways != null && i < ways.size(); i++) {
							PrePaymentInfo.PrePaySubInfo way = ways.get(i);
							RadioButton button = new RadioButton(mActivity);
							// Ids are the list index plus one, so the third way gets id 3.
							button.setId(i + 1);
							button.setTag(way.getPayment_way_id());
							button.setText(way.getPayment_way_name() + "  " + way.getPayment_way_amount());
							pay_way_group.addView(button);
							// The button is already in the group, so checking it fires the group
							// listener, which sets mPayWayId and the password row as if the user
							// had tapped it.
							if (way.getPayment_way_id().equals(mPrePayInfo.getCurrent_payment_way_id())) {
								button.setChecked(true);
							}
						}
					}
				});
	}

	/**
	 * 提交支付：积分支付带加密后的支付密码，银联支付取回交易流水号
	 */
	private void submit(final String payPwd) {
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("user_id", mActivity.mUserID));
		postParameters.add(new BasicNameValuePair("pwd", mActivity.mPassWord));
		// Taken from the loaded PrePaymentInfo, which the OK handler checks is non-null before
		// calling submit.
		postParameters.add(new BasicNameValuePair("payment_id", mPrePayInfo.getPayment_id()));
		postParameters.add(new BasicNameValuePair("payment_way_id", mPayWayId));
		// The signature input lists user id, password, payment id and way id, plus the encrypted
		// pay password for score payment, in the same order as the posted fields.
		ArrayList<String> parame = new ArrayList<String>();
		parame.add(mActivity.mUserID);
		parame.add(mActivity.mPassWord);
		parame.add(mPrePayInfo.getPayment_id());
		parame.add(mPayWayId);
		if (payPwd != null) {
			postParameters.add(new BasicNameValuePair("pay_pwd", payPwd));
			parame.add(payPwd);
		}
		postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(parame)));
		// Held in a final local so the callback uses the same activity that sent the request.
		final Activity activity = mActivity;
		// The reply type follows the way: a plain BaseBean for score payment, a UnionPaymentInfo
		// carrying tn for UnionPay.
		HttpUtils.getInstance(activity).post(activity, Constant.HttpURL.PAYMENT_SUBMIT_STR, postParameters,
				payPwd != null ? BaseBean.class : UnionPaymentInfo.class, new ObjectResponseCallback<Object>() {
					@Override
					public void onCompleted(Throwable e, Object result) {
						// On error only a toast appears; the dialog stays open and OK can be
						// tapped again.
						if (e != null) {
							Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						dismissAllowingStateLoss();
						if (payPwd != null) {
							Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
							// After a score payment the host gets changeList with this order id,
							// an OrderDetailActivity host also runs updateData, and onFinishParent
							// runs last.
							mInterface.changeList(mOrderId);
							if (activity instanceof OrderDetailActivity) {
								((OrderDetailActivity) activity).updateData();
							}
							mInterface.onFinishParent();
						} else {
							// The cast matches the UnionPaymentInfo class requested when payPwd is
							// null.
							startUnionPay(activity, ((UnionPaymentInfo) result).getTn());
						}
					}
				});
	}

	private void startUnionPay(final Activity activity, String tn) {
		// The dialog has already been dismissed by the caller; only the plugin-missing or upgrade
		// results lead to the prompt below.
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, UNION_PAY_MODE);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// Here the negative button starts the plugin install and the positive button only
			// closes the prompt.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(activity);
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
}
