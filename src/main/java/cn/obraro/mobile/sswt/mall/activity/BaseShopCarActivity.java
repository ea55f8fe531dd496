/*
 * Base for shopping-cart screens. It sends users to login with a notice, and it posts add-to-cart
 * requests whose success it reports to subclasses through onAddCarGoodsSuccess. addCarGoods builds
 * signed POST form fields from the stored user id and password and shows a progress dialog. On
 * reply it parses a status bean and shows a success toast, the server's error message, or a
 * failure text.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseShopCarActivity extends BaseActivity{
    // 登录
    protected void login(Intent intent){

        // The caller's intent is retargeted at LoginActivity, so any extras it already carries go
        // along to the login screen.
        Toast.makeText(UIUtils.getContext(), getString(R.string.only_register_user_can_use), Toast.LENGTH_SHORT).show();
        intent.setClass(UIUtils.getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 添加商品到购物车列表
     */
    protected  void addCarGoods(String item_id, String num) {

        showProgressDialog(false);
        String url = "https://api.mall-service.example:8012//API/ShoppingCar/addCarGoods";
        // Runs before the form is built, so mUserID and mPassWord below hold whatever this call
        // leaves in them.
        getUserIdAndPasw();

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("user_id", mUserID));
        postParameters.add(new BasicNameValuePair("pwd",mPassWord));
        postParameters.add(new BasicNameValuePair("item_id",item_id));
        postParameters.add(new BasicNameValuePair("num",num));

        // The signature input repeats the four form values in the same order, so adding or
        // reordering a form field must be mirrored here.
        List<String> parames = new ArrayList<String>();
        parames.add(mUserID);
        // Appending an empty string turns a null password or item id into the text "null" here,
        // while the form fields above receive the raw value.
        parames.add(mPassWord+"");
        parames.add(item_id+"");
        parames.add(num);

        LogUtils.i("addCarGoods"+mUserID);
        // The Signature field is computed from the list above and appended last, after the four
        // data fields.
        postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(parames)));
        HttpUtils utils = new HttpUtils();
        RequestParams requestParams  = new RequestParams();
        requestParams.addBodyParameter(postParameters);

        utils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // The progress dialog is closed on failure as well as success, and the exception's
                // code is appended to the failure text.
                stopProgressDialog();
                Toast.makeText(BaseShopCarActivity.this,
                        UIUtils.getString(R.string.addcardgood_failure)
                                + exception.getExceptionCode(), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                LogUtils.i("add favoutite return data:：" + result);
                // The dialog is stopped before parsing, so it closes even if the body cannot be
                // read.
                stopProgressDialog();
                try {
                    BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
                    // Only status "1" counts as success and triggers the subclass hook. Any other
                    // status shows the server's errMsg, and a null bean or status throws into the
                    // catch below.
                    if (bean.getStatus().equals("1")) {
                        Toast.makeText(BaseShopCarActivity.this, UIUtils.getString(R.string.addcardgood_success),
                                Toast.LENGTH_SHORT).show();
                        // 添加到购物车成功
                        onAddCarGoodsSuccess();
                    } else {
                        Toast.makeText(BaseShopCarActivity.this, bean.getErrMsg(),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Unparsable replies and null fields end here with the generic failure toast.
                    e.printStackTrace();
                    Toast.makeText(BaseShopCarActivity.this, UIUtils.getString(R.string.addcardgood_failure),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // 添加到购物车成功回调
    public abstract void onAddCarGoodsSuccess();


}
