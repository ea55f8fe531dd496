/*
 * Turns a typed points amount into a money payout to a chosen bank account or saved card. A
 * TextWatcher caps the input at the available total from the "totalPoint" extra and at 1E7. It
 * also previews the money value at 200 points per unit, capped at 50000 and cut to two decimals.
 * The account comes back from TurnoutAccountActivity through onActivityResult as either a BankInfo
 * or a BankListInfo. Submit checks the amount and the pay-password status, then opens
 * TurnOutDialogFragment with the arguments for that kind of account. onFinishParent saves a
 * success flag, opens the details screen and closes this one.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.ui.home.activity.DaiFuDetailsOutActivtiy;
import cn.obraro.mobile.sswt.credit.fragment.TurnOutDialogFragment;
import cn.obraro.mobile.sswt.credit.imlp.CreditFragment2Activity;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.modelnew.BankListInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.setting.activity.SetPayPswActivity;

import java.text.DecimalFormat;

/**
 * 转出界面
 */
public class TurnOutActivtiy extends BaseActivity implements CreditFragment2Activity {

	private ImageView mBack_iv;
	private TextView mTitle_tv;
	private RelativeLayout my_bank_layout;
	private TextView mBank2Choose_tv;
	/**
	 * True only when the stored user's pay-password status equals "1". Otherwise submit sends the
	 * user to SetPayPswActivity and opens no dialog.
	 */
	private boolean mIsSetPaypwd;
	/**
	 * The chosen bank account. It is used only while mCardInfo is null.
	 */
	private BankInfo mBankInfo;
	/**
	 * Stays 0 until loadData finds a stored user. At 0, any positive input is clamped to "0.0".
	 */
	private double mSumScore;
	// 可用积分
	private TextView info_tv;
	// 输入的积分额度
	private EditText activity_fortune_plaza_out_ed;
	// 户主名
	private TextView turnout_name;
	/**
	 * Holds the chosen account's number. Submit checks this text and sends it as "Accno".
	 */
	private TextView turnout_cartno;
	// 转出额度
	private TextView turnout_amount_tv;
	/**
	 * The stored user's name. It is passed to the account picker and to the details screen.
	 */
	private String mName;
	private TextView contact_us_button;
	// 银行卡信息
	private BankListInfo mCardInfo;
	// 用户信息
	private UserInfo mUserInfo;
	// 保留两位小数
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void init() {
		
		// The dialog's only button dismisses it and finishes the activity. The layout set below is
		// still shown behind it until the user confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(TurnOutActivtiy.this);
		builder.setMessage("2016年8月1号开始停止转出功能");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TurnOutActivtiy.this.finish();

			}
		});
		builder.create().show();
		setContentView(R.layout.activity_fortune_plaza_out);
	}

	@Override
	protected void fillView() {
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		activity_fortune_plaza_out_ed = (EditText) findViewById(R.id.activity_fortune_plaza_out_ed);
		turnout_cartno = (TextView) findViewById(R.id.turnout_cartno);
		turnout_name = (TextView) findViewById(R.id.turnout_name);
		turnout_amount_tv = (TextView) findViewById(R.id.turnout_amount_tv);

		my_bank_layout = (RelativeLayout) findViewById(R.id.common_layout);
		mBank2Choose_tv = (TextView) findViewById(R.id.common_tv);
		contact_us_button = (TextView) findViewById(R.id.contact_us_button);

	}

	@Override
	protected void loadData() {
		super.loadData();
		MyDBHelper dbHelper = MyDBHelper.getHelper(this);
		mUserInfo = dbHelper.getUserInfo();
		// Any status other than "1" counts as no pay password set.
		if (mUserInfo.getPayPwdStatus().equals("1")) {
			mIsSetPaypwd = true;
		} else {
			mIsSetPaypwd = false;
		}
		mTitle_tv.setText(getString(R.string.rool_out));
		mBank2Choose_tv.setText(getString(R.string.bank2choose_label));
		activity_fortune_plaza_out_ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone decimal point is no amount yet, as the empty field.
				if (activity_fortune_plaza_out_ed.getText().toString().length() == 0
						|| activity_fortune_plaza_out_ed.getText().toString().equals(".")) {
					contact_us_button.setEnabled(false);
				} else {
					contact_us_button.setEnabled(true);
					// 不超过总积分
					if (Double.parseDouble(activity_fortune_plaza_out_ed.getText().toString()) > mSumScore) {
						// Calling setText inside onTextChanged runs the watcher again with the
						// clamped text. For example, total 350.0 and input 500 becomes "350.0".
						// The cursor is then moved to the end because setText resets it.
						activity_fortune_plaza_out_ed.setText("" + mSumScore);
						if (!TextUtils.isEmpty(activity_fortune_plaza_out_ed.getText().toString()))
							activity_fortune_plaza_out_ed.setSelection(
									activity_fortune_plaza_out_ed.getText().toString().length());
					}
					// 输入积分上限
					double max = 1E7;
					// This check runs after the clamp to the total, so it only matters when the
					// total is above 1E7.
					if (Double.parseDouble(activity_fortune_plaza_out_ed.getText().toString()) > max) {

						activity_fortune_plaza_out_ed.setText(df.format(max));

						activity_fortune_plaza_out_ed.setSelection(
								activity_fortune_plaza_out_ed.getText().toString().length());

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 200积分折合1元，最多50000，截断到两位小数

				if (s.toString().equals("") || s.toString().equals("."))
					turnout_amount_tv.setText("");
				else {
					// Worked example: input 12345 with total 20000 gives 61.725, then (int)6172.5
					// = 6172, so 61.72 is shown. If the input reaches the total, the total is used
					// instead, so a total of 350 gives 1.75.
					double score = Double.parseDouble(s.toString());
					double temp = score / 200;
					if (score >= mSumScore)
						temp = mSumScore / 200;
					if (temp > 50000)
						temp = 50000;
					// The cast to int truncates rather than rounds, so 61.729 shows 61.72.
					temp = (int) (temp * 100) / 100.00;
					turnout_amount_tv.setText(df.format(temp));
				}
			}
		});

		// The user is read again. Without one, mSumScore stays 0. If the "totalPoint" extra is
		// missing, parseDouble gets null and throws.
		MyDBHelper db = MyDBHelper.getHelper(this);

		UserInfo info = db.getUserInfo();
		if (info != null) {

			mSumScore = Double.parseDouble(getIntent().getStringExtra("totalPoint"));
			info_tv.setText(mSumScore + "");
			mName = info.getName();
			turnout_name.setText(mName);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBack_iv.setOnClickListener(this);
		my_bank_layout.setOnClickListener(this);
		contact_us_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.common_layout:
			Intent intent = new Intent();
			intent.setClass(this, TurnoutAccountActivity.class);
			intent.putExtra("name", mName);
			// onActivityResult matches the result code against BANK2EDIT, not the request code.
			startActivityForResult(intent, Constant.ResultCodes.BANK2EDIT);
			break;
		case R.id.contact_us_button:

			// A chosen card is used first. Its branch always returns, so the bank-account checks
			// below run only when no card is chosen.
			if (mCardInfo != null) {
				// 银行卡信息不为null
				if (activity_fortune_plaza_out_ed.getText().toString().equals("")) {
					Toast.makeText(this, getString(R.string.integral_2_money), Toast.LENGTH_SHORT).show();
					return;
				} else {
					String amount = activity_fortune_plaza_out_ed.getText().toString();
					double temp = Double.parseDouble(amount);

					// Anything under 100 points is rejected. 100 points comes to 0.50.
					if (temp < 100) {
						Toast.makeText(this, getString(R.string.integral_less_100), Toast.LENGTH_SHORT).show();
						return;
					}

					if (!mIsSetPaypwd) {
						enterActivity(SetPayPswActivity.class);
					} else {
						// The same 50000 money limit as the preview, checked on the raw points.
						// For example, 10000001 points gives 50000.005.
						if (temp / 200 > 50000) {
							Toast.makeText(this, getString(R.string.money_nomore_5w), Toast.LENGTH_SHORT).show();
							return;
						}
						TurnOutDialogFragment fragment = new TurnOutDialogFragment();
						Bundle args = new Bundle();
						args.putBoolean("is_from_card", true);
						// The amount sent is the preview text, which is already capped and
						// truncated, not the typed points.
						args.putString("amount", turnout_amount_tv.getText().toString());
						args.putString("card_id", mCardInfo.getCardId());
						fragment.setArguments(args);
						fragment.show(getSupportFragmentManager(), "");
					}

				}
				return;
			}

			if (mBankInfo == null) {
				Toast.makeText(this, getString(R.string.miss_bankcard_info), Toast.LENGTH_SHORT).show();
			} else if (turnout_cartno.getText().toString().equals("")) {
				Toast.makeText(this, getString(R.string.miss_user_info), Toast.LENGTH_SHORT).show();
			} else {
				if (activity_fortune_plaza_out_ed.getText().toString().equals("")) {
					Toast.makeText(this, R.string.integral_2_money, Toast.LENGTH_SHORT).show();
					return;
				} else {

					// 最低兑换100积分
					String amount = activity_fortune_plaza_out_ed.getText().toString();
					double temp = Double.parseDouble(amount);

					if (temp < 100) {
						Toast.makeText(this, R.string.integral_less_100, Toast.LENGTH_SHORT).show();
						return;
					}

					if (!mIsSetPaypwd) {
						enterActivity(SetPayPswActivity.class);
					} else {
						if (temp / 200 > 50000) {
							Toast.makeText(this, R.string.money_nomore_5w, Toast.LENGTH_SHORT).show();
							return;
						}
						TurnOutDialogFragment fragment = new TurnOutDialogFragment();
						Bundle args = new Bundle();
						// The bank-account branch sends Accno and BankId where the card branch
						// sent card_id, and it sets is_from_card to false.
						args.putBoolean("is_from_card", false);
						args.putString("amount", turnout_amount_tv.getText().toString());
						args.putString("Accno", turnout_cartno.getText().toString());
						args.putString("BankId", mBankInfo.getId());
						fragment.setArguments(args);
						fragment.show(getSupportFragmentManager(), "");
					}

				}

			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked, not the request code. Results without a "bank" extra are
		// ignored.
		if (resultCode == Constant.ResultCodes.BANK2EDIT && null != data && data.getSerializableExtra("bank") != null) {
			// Both account kinds arrive under "bank", and the runtime type decides which field is
			// set. A bank account clears an earlier card-list choice, which submit would prefer.
			if (data.getSerializableExtra("bank") instanceof BankInfo) {
				mCardInfo = null;
				mBankInfo = (BankInfo) data.getSerializableExtra("bank");
				turnout_cartno.setText(data.getStringExtra("card_num"));
				mBank2Choose_tv.setText(mBankInfo.getBankname());
			} else if (data.getSerializableExtra("bank") instanceof BankListInfo) {
				mCardInfo = (BankListInfo) data.getSerializableExtra("bank");
				turnout_cartno.setText(mCardInfo.getCardNo());
				mBank2Choose_tv.setText(mCardInfo.getBankName());
			}
		}
	}

	@Override
	public void onFinishParent() {
		// Returns result code 603 to the caller before closing. "out_success" makes the points
		// feedback screen reload its balances when it shows again.
		getSharedPreferences("sample", MODE_PRIVATE).edit().putBoolean("out_success", true).commit();
		// 转出详情
		Intent details = new Intent(this, DaiFuDetailsOutActivtiy.class);
		// outPoint carries the typed points text, while the money value was sent to the dialog.
		details.putExtra("outPoint", activity_fortune_plaza_out_ed.getText().toString());
		details.putExtra("bankname", mBank2Choose_tv.getText().toString());
		details.putExtra("cardno", turnout_cartno.getText().toString());
		details.putExtra("receive", mName);
		startActivity(details);
		this.setResult(Constant.ResultCodes.CREDIT2TURN_OUT);
		TurnOutActivtiy.this.finish();
	}

}
