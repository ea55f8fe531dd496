/*
 * Gathers the app's server calls into one lazily created singleton. Each method builds its
 * request, sends it through HttpClientUtils, and binds the JSON array in a successful reply to a
 * list of model objects with fastjson. Each method starts from a new empty list and returns it
 * unchanged when the reply is screened out, the success field is not "1", or any exception is
 * thrown. Most record-list calls post the platform key, user id, password and date range, plus a
 * Signature that ParamsList builds from those same values; the home-slide call is a GET with no
 * extra parameters.
 */
package cn.obraro.mobile.sswt.service;

import android.text.TextUtils;
import android.util.Log;

import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.ConsumeDetailInfo;
import cn.obraro.mobile.sswt.modelnew.MainHomeInfo;
import cn.obraro.mobile.sswt.modelnew.PointCZInfo;
import cn.obraro.mobile.sswt.modelnew.PointGAMEInfo;
import cn.obraro.mobile.sswt.modelnew.PointHKInfo;
import cn.obraro.mobile.sswt.modelnew.PointZQInfo;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceContext {

    /**
     * Held statically for the rest of the process once getInstance first creates it.
     */
    private static WebServiceContext instance = null;

    private WebServiceContext() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the class keeps no
     * other state, so the instance only groups the request methods.
     */
    public synchronized static WebServiceContext getInstance() {
        if (instance == null) {
            instance = new WebServiceContext();
        }
        return instance;
    }

    /**
     * 首页幻灯片信息
     * 
     * @return
     */
    public ArrayList<MainHomeInfo> getMainHomeInfoList() {
        ArrayList<MainHomeInfo> mainhomeImgList = new ArrayList<MainHomeInfo>();
        try {
            JSONObject jsonObjectList = new JSONObject();
            String strUrl = "http://app.mall-service.example:8002/api/AD/GetSYDHImgByRes?res=720_470";

            // The map stays empty, so the GET sends only what the URL already carries.
            HashMap<String, String> params = new HashMap<String, String>();

            String resObj = HttpClientUtils.get(strUrl, params);

            if (!TextUtils.isEmpty(resObj)) {
                JSONObject jsonObject = new JSONObject(resObj);
                // getString throws when status is missing, which lands in the catch and yields the
                // empty list; the other methods use optString, which treats a missing field as a
                // failed check instead.
                if (jsonObject.getString("status").equals("1")) {

                    JSONArray array = jsonObject.getJSONArray("groupList");

                    // The groupList array is turned back into text so that fastjson can bind each
                    // element to a MainHomeInfo.
                    mainhomeImgList = JSON.parseObject(array.toString(),
                            new TypeReference<ArrayList<MainHomeInfo>>() {
                            });
                }
            }

        } catch (Exception e) {
            Log.e("log", "getMainHomeInfoList error");
            e.getStackTrace();
        }
        // The empty list is replaced only when status is "1", so the caller sees the same empty
        // result for a failed request and for a reply with no slides.
        return mainhomeImgList;
    }

    /**
     * 充值记录列表信息
     * 
     * @param UserId
     * @param password
     * @param begin
     * @param end
     * @return
     */
    public ArrayList<PointCZInfo> getCZList(String UserId, String password, String begin, String end) {
        ArrayList<PointCZInfo> resultList = new ArrayList<PointCZInfo>();
        try {
             String url = "https://api.mall-service.example:810/User/GetCZList";

            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("PlatformId", Constant.STAGE_APP_KEY_STRING));// 平台ID
            postParameters.add(new BasicNameValuePair("UserId", UserId));// 会员ID
            // The password argument is posted unchanged under PwdMd5 and also fed into the
            // signature; no hashing happens in this method.
            postParameters.add(new BasicNameValuePair("PwdMd5", password));/* 密码 */
            postParameters.add(new BasicNameValuePair("BeginDate", begin));
            postParameters.add(new BasicNameValuePair("EndDate", end));

            // The signature input repeats the posted values in the order platform key, user id,
            // password, begin, end, matching the order of the form fields above.
            ArrayList<String> signatureParams = new ArrayList<String>();
            signatureParams.add(Constant.STAGE_APP_KEY_STRING);
            signatureParams.add(UserId);
            signatureParams.add(password);
            signatureParams.add(begin);
            signatureParams.add(end);
            postParameters.add(new BasicNameValuePair("Signature", ParamsList
                    .getParams(signatureParams)));

            String resObj = HttpClientUtils.post(url, postParameters);
            // The raw text is screened before parsing; a body that is not valid JSON makes the
            // JSONObject constructor throw, and the catch then returns the empty list.
            if (!CommonUtil.isServiceReturnNull(resObj)) {
                JSONObject result = new JSONObject(resObj);
                // ReturnCode is read with optString, so a missing field gives an empty string and
                // fails the check; only the exact text "1" counts as success.
                if (result != null && result.optString("ReturnCode").equals("1")) {

                    // getJSONArray throws if Items is absent even when ReturnCode is "1", and that
                    // case also ends in the empty list.
                    JSONArray array = result.getJSONArray("Items");

                    resultList = JSON.parseObject(array.toString(), new TypeReference<ArrayList<PointCZInfo>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * 返利记录列表信息
     * 
     * @param UserId
     * @param password
     * @param begin
     * @param end
     * @return
     */
    public ArrayList<PointHKInfo> getHKList(String UserId, String password, String begin, String end) {
        // Same request fields, signature order and reply handling as getCZList; only the endpoint
        // path and the model bound from Items differ.
        ArrayList<PointHKInfo> resultList = new ArrayList<PointHKInfo>();
        try {
             String url = "https://api.mall-service.example:810/User/GetSYList";

            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("PlatformId", Constant.STAGE_APP_KEY_STRING));// 平台ID
            postParameters.add(new BasicNameValuePair("UserId", UserId));// 会员ID
            postParameters.add(new BasicNameValuePair("PwdMd5", password));/* 密码 */
            postParameters.add(new BasicNameValuePair("BeginDate", begin));
            postParameters.add(new BasicNameValuePair("EndDate", end));

            ArrayList<String> signatureParams = new ArrayList<String>();
            signatureParams.add(Constant.STAGE_APP_KEY_STRING);
            signatureParams.add(UserId);
            signatureParams.add(password);
            signatureParams.add(begin);
            signatureParams.add(end);
            postParameters.add(new BasicNameValuePair("Signature", ParamsList
                    .getParams(signatureParams)));

            String resObj = HttpClientUtils.post(url, postParameters);
            if (!CommonUtil.isServiceReturnNull(resObj)) {
                JSONObject result = new JSONObject(resObj);
                if (result != null && result.optString("ReturnCode").equals("1")) {

                    JSONArray array = result.getJSONArray("Items");

                    resultList = JSON.parseObject(array.toString(), new TypeReference<ArrayList<PointHKInfo>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * 账期金额列表信息
     * 
     * @param UserId
     * @param password
     * @return
     */
    public ArrayList<PointZQInfo> getZQList(String UserId, String password) {
        // Unlike the other record lists, this call posts only user_id and pwd, with no platform
        // key or dates. It signs with the two-argument getParams overload and reads success from
        // status and the rows from accountPeriodList.
        ArrayList<PointZQInfo> resultList = new ArrayList<PointZQInfo>();

        try {
                    String url = "https://app.mall-service.example:8012//api/AccountPeriodAPI/getAccountPeriodList";

            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("user_id", UserId));
            postParameters.add(new BasicNameValuePair("pwd", password));/* 密码 */
            // The overload is given user id first and then password, the same order as the posted
            // fields.
            postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(
                    UserId, password)));

            String resObj = HttpClientUtils.post(url, postParameters);
            if (!CommonUtil.isServiceReturnNull(resObj)) {
                JSONObject result = new JSONObject(resObj);
                if (result != null && result.optString("status").equals("1")) {
                    JSONArray array = result.getJSONArray("accountPeriodList");

                    resultList = JSON.parseObject(array.toString(), new TypeReference<ArrayList<PointZQInfo>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * 游戏返点列表信息
     * 
     * @param UserId
     * @param password
     * @param begin
     * @param end
     * @return
     */
    public ArrayList<PointGAMEInfo> getGAMEList(String UserId, String password, String begin, String end) {
        // Same request, signature and reply layout as getCZList, against the GetYXList path, with
        // the rows bound to PointGAMEInfo.
        ArrayList<PointGAMEInfo> resultList = new ArrayList<PointGAMEInfo>();
        try {
             String url = "https://api.mall-service.example:810/User/GetYXList";

            List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();
            postParameters.add(new BasicNameValuePair("PlatformId", Constant.STAGE_APP_KEY_STRING));// 平台ID
            postParameters.add(new BasicNameValuePair("UserId", UserId));// 会员ID
            postParameters.add(new BasicNameValuePair("PwdMd5", password));/* 密码 */
            postParameters.add(new BasicNameValuePair("BeginDate", begin));
            postParameters.add(new BasicNameValuePair("EndDate", end));
            ArrayList<String> signatureParams = new ArrayList<String>();
            signatureParams.add(Constant.STAGE_APP_KEY_STRING);
            signatureParams.add(UserId);
            signatureParams.add(password);
            signatureParams.add(begin);
            signatureParams.add(end);
            postParameters.add(new BasicNameValuePair("Signature", ParamsList
                    .getParams(signatureParams)));

            String resObj = HttpClientUtils.post(url, postParameters);
            if (!CommonUtil.isServiceReturnNull(resObj)) {
                JSONObject result = new JSONObject(resObj);
                if (result != null && result.optString("ReturnCode").equals("1")) {
                    JSONArray array = result.getJSONArray("Items");

                    resultList = JSON.parseObject(array.toString(), new TypeReference<ArrayList<PointGAMEInfo>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * 授权时间查询会员消费记录列表信息
     * 
     * @param UserId
     * @param password
     * @param startd
     * @param endd
     * @return
     */
    public ArrayList<ConsumeDetailInfo> getConsumeDetailInfoList(String UserId, String password, String startd,
            String endd) {
        // Same fields and reply handling as getCZList, except that Signature is added second among
        // the form fields. The signature input still follows the order platform key, user id,
        // password, start date, end date.
        ArrayList<ConsumeDetailInfo> consumeList = new ArrayList<ConsumeDetailInfo>();
        try {
            String strUrl = "https://api.mall-service.example:810/User/GetXFList";

            // 签名字符串集合
            List<String> signatureParams = new ArrayList<String>();
            signatureParams.add(Constant.STAGE_APP_KEY_STRING);
            signatureParams.add(UserId);
            signatureParams.add(password);
            signatureParams.add(startd);
            signatureParams.add(endd);

            // 设置参数
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("PlatformId", Constant.STAGE_APP_KEY_STRING));
            params.add(new BasicNameValuePair("Signature", ParamsList
                    .getParams(signatureParams)));
            params.add(new BasicNameValuePair("UserId", UserId));
            params.add(new BasicNameValuePair("PwdMd5", password));
            params.add(new BasicNameValuePair("BeginDate", startd));
            params.add(new BasicNameValuePair("EndDate", endd));

            String resObj = HttpClientUtils.post(strUrl, params);
            if (!CommonUtil.isServiceReturnNull(resObj)) {
                JSONObject result = new JSONObject(resObj);
                if (result != null && result.optString("ReturnCode").equals("1")) {

                    JSONArray array = result.getJSONArray("Items");

                    consumeList = JSON.parseObject(array.toString(),
                            new TypeReference<ArrayList<ConsumeDetailInfo>>() {
                            });
                }
            }
        } catch (Exception e) {
            // A fixed message is logged before the stack trace so this failure can be found in the
            // log; the caller still receives the empty list.
            Log.e("log", "getConsumeDetailInfoList error");
            e.printStackTrace();
        }

        return consumeList;
    }
}
