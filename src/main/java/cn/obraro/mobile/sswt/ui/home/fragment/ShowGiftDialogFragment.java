/*
 * Dialog that describes one reward item passed as the "info" argument. Tapping its cancel text
 * closes it and asks the host MainRegistGiftActivity to refresh through setDataAgain. onAttach
 * reads the item and casts the host, so the fragment must carry that argument and be attached to a
 * MainRegistGiftActivity. onCreateDialog builds the message text from the item's role and type.
 */
package cn.obraro.mobile.sswt.ui.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.RegistGiftInfo;
import cn.obraro.mobile.sswt.ui.home.activity.MainRegistGiftActivity;

@SuppressLint("ValidFragment")
public class ShowGiftDialogFragment extends DialogFragment implements View.OnClickListener {
    private Activity mActivity;
    private MainRegistGiftActivity mActivity2Fragment;
    private AlertDialog mDialog;
    private RegistGiftInfo mInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The cast throws ClassCastException when the host is any other activity.
        mActivity2Fragment = (MainRegistGiftActivity) activity;
        // getArguments must be non-null and hold "info", since onCreateDialog reads mInfo without
        // checks.
        mInfo = (RegistGiftInfo) getArguments().getSerializable("info");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_show_gift, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        mDialog = builder.create();
        mDialog.show();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        TextView cancel = (TextView) view.findViewById(R.id.gift_cancel_tv);
        cancel.setOnClickListener(this);

        TextView msg = (TextView) view.findViewById(R.id.gift_msg_tv);

        String str = "";
        String topStr;
        // Role 1 gives the first-time text plus points. Any other role is the day count in
        // RegistNDays. Type 2 then adds double_date days and type 3 vip_date days; other types
        // leave the message empty.
        if (mInfo.getRole() == 1) {
            topStr = mActivity.getString(R.string.regist_gift_first_time);
            String typeStr = mActivity.getString(R.string.NScores, mInfo.getPoints());
            str = topStr + "获得" + typeStr;
        } else {
            topStr = mActivity.getString(R.string.RegistNDays, mInfo.getRole());
            if (mInfo.getType() == 2) {
                String typeOnlyStr = mInfo.getRole_type_name();
                String typeStr = mActivity.getString(R.string.NDays, mInfo.getDouble_date());
                str = topStr + "获得" + typeOnlyStr + typeStr;
            } else if (mInfo.getType() == 3) {
                String typeOnlyStr = mInfo.getRole_type_name();
                String typeStr = mActivity.getString(R.string.NDays, mInfo.getVip_date());
                str = topStr + "获得" + typeOnlyStr + typeStr;
            }
        }
        msg.setText(str);
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_cancel_tv:
                // mDialog is nulled after dismissing, so later taps skip the dismiss but still
                // call setDataAgain.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                if (mActivity2Fragment != null) {
                    mActivity2Fragment.setDataAgain();
                }
                break;
        }
    }


}
