/*
 * Shows the logged-in member's card number, both as text and as a QR code image. The user comes
 * from the local database helper, and the card number is encoded by the e-wallet fragment's QR
 * helper at a fixed 240 dp square. When no user is stored, the title is the only thing filled in.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.ui.home.fragment.FragmentMainEWallet;

/**
 * 扫码付款: shows the member card number as a QR code for the cashier to scan.
 */
public class MemberQRCodeActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_member_qrcode);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.member_qrcode);
        UserInfo userInfo = MyDBHelper.getHelper(this).getUserInfo();
        // With no stored user, the number label and image keep whatever the layout gives them.
        if (userInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.member_qrcode_no_tv)).setText("NO." + userInfo.getCardNo());
        // The code is 240 dp converted to pixels, so a screen with density 3.0 gets a 720 × 720
        // bitmap.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        try {
            Bitmap bitmap = FragmentMainEWallet.create2DCode(userInfo.getCardNo(), size, size);
            ((ImageView) findViewById(R.id.member_qrcode_iv)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view is left unset and the text number still shows.
            e.printStackTrace();
        }
    }
}
