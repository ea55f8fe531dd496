/*
 * Holds app-wide constants in one static holder with three nested groups: HttpURL builds endpoint
 * strings by joining paths onto two base addresses, PrefrencesKeys holds stored-preference key
 * names, and ResultCodes holds distinct integer codes. The outer class adds number and date format
 * patterns, status and type codes kept as strings or ints, and two helpers that turn a relative
 * image path into a sized image URL. The only non-final fields are STAGE_APP_KEY_STRING, TIME_OUT
 * and SHAREDPREFERENCES, which any caller can reassign at run time.
 */
package cn.obraro.mobile.sswt.constant;

import android.text.TextUtils;
import android.util.Log;

import cn.obraro.mobile.sswt.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Constant {
    public static final String SHARE_PREFERENCES_USER = "user";
    public static final String SHARE_PREFERENCES = "sample";
    public static final String SHARE_SEND_CODE_INFO = "sendCodeInfo";
    public static final String SHARE_SEND_CODE_MOBILE = "sendCodeMobile";
    public static final String SHARE_SEND_CODE_DATE = "sendCodeDate";
    /**
     * Expected character count of an account value, eleven.
     */
    public static final int ACCOUNT_LENGTH = 11;

    /**
     * DecimalFormat patterns: FORMAT turns 1234567.5 into "1,234,567.50", DecimalFormat1 turns
     * 3.14159 into "3.14", and DecimalFormat2 turns it into "3.1416".
     */
    public static final String FORMAT = "###,###,##0.00";
    public static final String DecimalFormat1 = "######0.00";
    public static final String DecimalFormat2 = "######0.0000";
    /**
     * Not final, so its value can be changed at run time by any code.
     */
    public static String STAGE_APP_KEY_STRING = "stage";

    public static final int LIST_DEFAULT_PAGE_SIZE = 20;


    //常用网络接口
    public static class HttpURL {

        /**
         * Base for most endpoints below; it ends in "/" and each path starts with "/", so the
         * joined strings hold two slashes after the port, e.g.
         * ".../:8012//API/Favorite/deleteFavorite".
         */
        public static final String STAGE_SERVER_URL = "https://app.mall-service.example:8012/";

        public static final int PORT = 80;
        /**
         * Favorite and shopping-car paths use an upper-case "API" segment, while most others use
         * "api"; the casing is kept exactly as written in each string.
         */
        public static final String DEL_FAVORITE_URL = STAGE_SERVER_URL + "/API/Favorite/deleteFavorite";
        public static final String ADD_FAVORITE_URL = STAGE_SERVER_URL + "/API/Favorite/addFavorite";
        public static final String GETFAVORITE_STR = STAGE_SERVER_URL + "/API/Favorite/getFavorite";
        public static final String EDITCARGOODS_URL = STAGE_SERVER_URL + "/API/ShoppingCar/editCarGoods";
        public static final String ADD_CARGOODS_STR = STAGE_SERVER_URL + "/API/ShoppingCar/addCarGoods";
        public static final String GET_CARGOODS_URL = STAGE_SERVER_URL + "/API/ShoppingCar/getCarGoods";
        public static final String GET_CARGOODS_NUM_URL = STAGE_SERVER_URL + "/API/ShoppingCar/getCarGoodsCount";
        public static final String DEL_CARGOODS_URL = STAGE_SERVER_URL + "/API/ShoppingCar/deleteCarGoods";
        public static final String HOMEAPI_URL = STAGE_SERVER_URL + "/api/HomeAPI/get";

        public static final String SEARCH_PRODUCTS_URL = STAGE_SERVER_URL + "/api/ItemAPI/search";
        public static final String REGISTER_USER_STR = STAGE_SERVER_URL + "/api/Login/RegisterMobile";

        public static final String GET_VERIFY_STR = STAGE_SERVER_URL + "/api/Login/getVerify";
        public static final String AUTHENTICATE_STR = STAGE_SERVER_URL + "/api/Login/Authenticate";
        public static final String CHECK_VERIFYCODE_STR = STAGE_SERVER_URL + "/api/Login/CheckVerify";
        public static final String BIND_EMAIL = STAGE_SERVER_URL + "/api/Login/BindEmail";

        public static final String CHECK_EMAIL_VERIFYCODE_STR = STAGE_SERVER_URL + "/api/Login/CheckEmailVerify";
        public static final String RESETLOGINPWD_STR = STAGE_SERVER_URL + "/api/Login/ResetLoginPwd";

        public static final String ITEM_GET_STR = STAGE_SERVER_URL + "/api/ItemAPI/get";
        /**
         * Complete address with its own host and query string, not built from STAGE_SERVER_URL.
         */
        public static final String CUSTOMER_URL = "http://m.mall-service.example/portal/mobile/FuWu/FuWu.php?ZhangHaoHand=1&wid=177&FromApp=1";
        /**
         * Second base address; the endpoints built on it append paths with no leading slash, so
         * GET_HK_LIST becomes the base followed directly by "User/GetSYList".
         */
        public static final String STAGE_APP_STRING = "https://api.mall-service.example:810/";
        public static final String SEND_EMAIL_CODE = STAGE_SERVER_URL + "/api/Login/SendEmailCode";
        public static final String CATEGORY_LIST_STR = STAGE_SERVER_URL + "/api/CategoryAPI/list";
        public static final String ORDER_PRE_STR = STAGE_SERVER_URL + "/api/OrderAPI/pre";
        public static final String ORDER_LIST_STR = STAGE_SERVER_URL + "/api/OrderAPI/list";
        public static final String ORDER_DETAIL_STR = STAGE_SERVER_URL + "/api/OrderAPI/get";
        public static final String ORDER_SUBMIT_STR = STAGE_SERVER_URL + "/api/OrderAPI/submit";
        public static final String ORDER_EDIT_STR = STAGE_SERVER_URL + "/api/OrderAPI/edit";
        public static final String EXPRESS_GET_STR = STAGE_SERVER_URL + "/api/OrderExpressApi/GetOrderRouteList";
        public static final String ADDRESS_GET_STR = STAGE_SERVER_URL + "/api/AddressAPI/list";

        public static final String ADDRESS_ADD_STR = STAGE_SERVER_URL + "/api/AddressAPI/add";
        public static final String ADDRESS_EDIT_STR = STAGE_SERVER_URL + "/api/AddressAPI/edit";
        public static final String ADDRESS_DEL_STR = STAGE_SERVER_URL + "/api/AddressAPI/delete";
        public static final String ADDRESS_DEFAULT_STR = STAGE_SERVER_URL + "/api/AddressAPI/setDefault";
        /**
         * Same path as GET_BANK_CARDS_STR, so both constants hold equal strings.
         */
        public static final String BANK_GET_STR = STAGE_SERVER_URL + "/api/CardDetail/GetBankCards";

        public static final String PAYMENT_GET_PRE = STAGE_SERVER_URL + "/api/PaymentAPI/pre";

        public static final String GET_BANK_CARDS_STR = STAGE_SERVER_URL + "/api/CardDetail/GetBankCards";

        public static final String PAYMENT_CANCEL_STR = STAGE_SERVER_URL + "/api/PaymentAPI/CancelPayOrder";
        public static final String PAYMENT_SUBMIT_STR = STAGE_SERVER_URL + "/api/PaymentAPI/submit";

        public static final String ADDCARD_STR = STAGE_SERVER_URL + "/api/CardDetail/AddCard";
        public static final String DELETECARD_STR = STAGE_SERVER_URL + "/api/CardDetail/DeleteCard";
        public static final String UPDATE_PSW_STR = STAGE_SERVER_URL + "/api/Login/ChangePassword";

        public static final String UPDATE_PAYPSW_STR = STAGE_SERVER_URL + "/api/Login/ChangePayPassword";
        public static final String SET_PAYPSW_STR = STAGE_SERVER_URL + "/api/Login/ResetPayPassword";

        public static final String NEW_GET_LOGIN_ACTION_URL = STAGE_SERVER_URL + "/api/Login/Login";

        /**
         * Absolute address on its own host and port, carrying a fixed resolution query parameter.
         */
        public static final String MAINHOME_LIST_STRING = "http://app.mall-service.example:8002/api/AD/GetSYDHImgByRes?res=720_470";
        public static final String GET_HK_LIST = STAGE_APP_STRING + "User/GetSYList";

        public static final String GET_CZ_LIST = STAGE_APP_STRING + "User/GetCZList";

        public static final String GET_ZQ_LIST = STAGE_SERVER_URL + "/api/AccountPeriodAPI/getAccountPeriodList";

        public static final String GET_ZQ_LIST_NEW = STAGE_SERVER_URL + "/api/AccountPeriodAPI/getAccountPeriod";

        public static final String GET_GAME_LIST = STAGE_APP_STRING + "User/GetYXList";

        public static final String GET_VIP_DEF = STAGE_SERVER_URL + "/api/LevelAPI/GetDef";

        public static final String GET_VIP_LEVEL = STAGE_SERVER_URL + "/api/LevelAPI/GetLevel";

        public static final String GET_VIP_RIGHT = STAGE_SERVER_URL + "/api/LevelAPI/GetRights";

        /**
         * Unlike the other Level endpoints, this path has no "/api" segment.
         */
        public static final String GET_VIP_VERSION = STAGE_SERVER_URL + "/Level/GetVer";

        public static final String BULKREAD_URL = STAGE_SERVER_URL + "/api/MessageAPI/bulkRead";
        public static final String CLEAR_MESSAGE_URL = STAGE_SERVER_URL + "/api/MessageAPI/clearAll";
        public static final String MESSAGE_URL = STAGE_SERVER_URL + "/api/MessageAPI/listAll";
        public static final String MESSAGE_CHILD_URL = STAGE_SERVER_URL + "/api/MessageAPI/list";

        public static final String POST_VERIFICATION_IS_REGISTED = STAGE_APP_STRING + "User/VerificationIsRegisted";

        public static final String BILL_LIST = STAGE_SERVER_URL + "/api/Bill/BillList";

        public static final String VERSIONUPDATE_STRING = "http://app.mall-service.example:8002/get_versionInfo_android_public.htm";

        public static final String ZQ_RULE_STR = "http://cdn.mall-service.example/zhangqiguize.html";

        public static final String HOME_GET_HOT_ITEMS_URL = STAGE_SERVER_URL + "/api/HomeAPI/getHotItems";

        /**
         * Fixed external link, not derived from either base address.
         */
        public static final String HUI_YUAN_HUI_KUI_STOP_URL = "http://mp.weixin.qq.com/s?__biz=MjM5NjQ5MTMwMA==&mid=504469284&idx=1&sn=d7496c357137e5a8e82e556e8cad5e84&scene=23&srcid=0614cgp37fCxRLE2y3FIejij#rd";


        public static final String TURNOUT_SUBMIT_STR = STAGE_SERVER_URL + "/api/bank/turnout";

        public static final String RECHARGE_SUBMIT_STR = STAGE_SERVER_URL + "/api/UPMP/recharge";
        public static final String LOGIN_REWARD_STR = STAGE_SERVER_URL + "/api/RewardAPI/loginReward";

        /**
         * Built on a bare IP host rather than the named hosts used elsewhere.
         */
        public static final String EWALLET_PROMOTION = "http://203.0.113.10/portal/mobile/ShangCheng/ShangChengHomeSearchList.php?wid=176&FromApp=1";

        // 账期账单
        public static final String BILL_AccountPeriodDetail = HttpURL.STAGE_SERVER_URL + "/api/Bill/getAccountPeriodBill";
        // 用户充值账单
        public static final String BILL_RechargeDetail = HttpURL.STAGE_SERVER_URL + "/api/Bill/getRechargeBill";
        // 反馈金账单
        public static final String BILL_FeedbackDetail = HttpURL.STAGE_SERVER_URL + "/api/Bill/getFeedbackBill";
        // 购买账单
        public static final String BILL_buyListDetail = HttpURL.STAGE_SERVER_URL + "/api/Bill/getbuyList";

        public static final String HUI_YUAN_HUI_KUI_URL = "http://app.mall-service.example:8002/hyhk.html";

        public static final String HUI_YUAN_ZHANG_CHENG_URL = "http://app.mall-service.example:8002/hyzc.html";


    }


    /**
     * Key names for stored preferences; changing any of these strings means values saved under the
     * old key are no longer read back under that name.
     */
    public static class PrefrencesKeys {
        // App version
        public static final String KEY_CONFIG_FILE_VERSION = "configVersion";

        public static final String KEY_APP_VERSION = "appVersion";

        // SharedPreferences Key
        public static final String KEY_SETTING_CONVERT = "convert";

        public static final String KEY_SETTING_PAY = "pay";


        //init
        public static final String KEY_FIRST_LAUNCH = "firstLaunch0608";

        public static final String KEY_PHONE = "phone";

        public static final String KEY_DEFAULT_MALL_ID = "default_mall_id";

        public static final String KEY_INIT_DATA = "initData";

        public static final String OUT_SUCCESS = "out_success";

    }

    /**
     * Twelve distinct codes, grouped in hundreds by the first word of the name: 2xx MAIN, 3xx
     * MALL, 4xx ORDER, 5xx ADDRESS and BANK edit, 6xx choose and turn-out, 7xx RESETEMAIL.
     */
    public static class ResultCodes {
        public static final int MAIN2SETTRING = 201;
        public static final int MALL2CATEGORY_CODE = 301;
        public static final int MALL2SHOP_CART = 302;
        public static final int ORDER2ADDRESS = 401;
        public static final int ORDER2INVOICE = 402;
        public static final int ORDER2DETAIL = 403;
        public static final int ADDRESS2EDIT = 501;
        public static final int BANK2EDIT = 502;

        public static final int ADDRESS_EDIT2CHOOSE = 601;
        public static final int BANK2CHOOSE= 602;
        public static final int CREDIT2TURN_OUT = 603;
        public static final int RESETEMAIL = 701;

    }

    /**
     * 性能参数
     */
    public static int TIME_OUT = 60000;

    /**
     * 配置文件夹
     */
    public static String SHAREDPREFERENCES = "shishang";

    public static final String strLast = "PLACEHOLDER_SECRET";

    public static String convertImageUrl(String orgUrl) {
        if (TextUtils.isEmpty(orgUrl))
            return null;

        String url = orgUrl;
        // The "http" prefix test also matches "https", so every absolute web URL skips the suffix.
        if (!url.toLowerCase().startsWith("http")) {
            url = orgUrl + "@100w_100h_90Q.jpg";
        }
        return url;
    }

    public static String convertImageUrlcatergory(String orgUrl) {
        if (TextUtils.isEmpty(orgUrl))
            return null;

        String url = orgUrl;
        // Both sizes are computed and the width logged even when the input already starts with
        // "http" and is returned as is.
        int w_px = UIUtils.dip2px(300);
        int h_px = UIUtils.dip2px(150);
        Log.i("ddd", w_px + "");
        if (!url.toLowerCase().startsWith("http")) {
            url = orgUrl + "@" + w_px + "w_" + h_px + "h_100Q.jpg";
        }
        return url;
    }

    /**
     * Payment type ids are strings, so they must be compared with equals, not with ints.
     */
    public static final String PAYMENT_TYPE_SCORE_ID = "1";
    public static final String PAYMENT_TYPE_UNION_ID = "2";
    public static final String PAYMENT_TYPE_WX_ID = "3";
    public static final String PAYMENT_TYPE_ALIPAY_ID = "4";
    //订单的各个状态
    public static final String ORDER_STATUS_NOT_PAY = "1";
    /**
     * Order status ids run "1" to "6", then jump to "11" for the pay-confirm state.
     */
    public static final String ORDER_STATUS_NOT_SEND = "2";
    public static final String ORDER_STATUS_HAS_OUT = "3";
    public static final String ORDER_STATUS_WAIT2SENT = "4";
    public static final String ORDER_STATUS_HAS_SENT = "5";
    public static final String ORDER_STATUS_HAS_DONE = "6";
    public static final String ORDER_STATUS_PAY_CONFIRM = "11";
    /**
     * Delivery method ids, also kept as strings.
     */
    public static final String LOGIC_TYPE_BY_YOUSELF = "1";
    public static final String LOGIC_TYPE_BY_SHUNFENG = "2";
    public static final String LOGIC_TYPE_BY_SHENTONG = "3";
    /**
     * Label type ids as strings "1" to "8"; LABEL_TYPE_HOT is the string "8" while LABEL_FREE_MAIL
     * below is the int 8, and the two never compare equal.
     */
    public static final String LABEL_TYPE_DISCOUNT = "1";
    public static final String LABEL_TYPE_NOMAL = "2";
    public static final String LABEL_TYPE_VIP = "3";
    public static final String LABEL_TYPE_IMAGE = "4";
    public static final String LABEL_TYPE_FIVE = "5";
    public static final String LABEL_TYPE_SIX = "6";
    public static final String LABEL_TYPE_NEW = "7";
    public static final String LABEL_TYPE_HOT = "8";
    /**
     * Further label codes kept as ints from 8 to 14, with 9 and 10 absent.
     */
    public static final int LABEL_FREE_MAIL = 8;
    public static final int LABEL_SCORE_FEED_BACK = 11;
    public static final int LABEL_ZHANGQI = 12;
    public static final int LABEL_7NO_RESEAN = 13;
    public static final int LABEL_ZHENGPIN = 14;

    /**
     * Formats as four-digit year, month, day, then 24-hour hour and minute with no seconds;
     * SimpleDateFormat keeps mutable state, so threads sharing this one instance need to take
     * turns using it.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Drops trailing zeros and rounds to at most two decimals: 3.0 gives "3", 0.5 gives "0.5",
     * 3.456 gives "3.46".
     */
    public static final DecimalFormat df = new DecimalFormat("#0.##");

    /**
     * Two int outcome codes, one for success and one for failure.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    /**
     * Ids 1 to 5 that tell which detail list fragment to show.
     */
    public static final int CZ_DETAIL_LIST_FRAGMENT = 1;
    public static final int HK_DETAIL_LIST_FRAGMENT = 2;
    public static final int GAME_DETAIL_LIST_FRAGMENT = 3;
    public static final int ZQ_DETAIL_LIST_FRAGMENT = 4;
    public static final int XF_DETAIL_LIST_FRAGMENT = 5;
}
