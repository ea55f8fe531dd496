/*
 * Turns JSON text into VIP upgrade info using Gson. The result holds a version, status, error code
 * and message, plus a list of items, each with an id, name, description, and points and
 * consumption counts and amounts. The outer class and ItemsEntity each offer four static
 * factories: parse the whole string as one object or as a list, or first read a named key with
 * org.json and parse that value. When a keyed lookup hits a JSONException, the single-object
 * versions return null and the list versions return an empty list.
 */
package cn.obraro.mobile.sswt.modelnew;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipUpgradeInfo {

    public static VipUpgradeInfo objectFromData(String str) {

        // A null input gives null. Malformed JSON throws Gson's unchecked JsonSyntaxException,
        // which is not caught here.
        return new Gson().fromJson(str, VipUpgradeInfo.class);
    }

    public static VipUpgradeInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException if the key is missing, and that becomes a null
            // result. An object value comes back as its JSON text for Gson to parse: for
            // {"data":{"ver":"1"}} with key data, Gson gets {"ver":"1"} and fills ver. A Gson
            // parse error is not a JSONException and still propagates.
            return new Gson().fromJson(jsonObject.getString(key), VipUpgradeInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<VipUpgradeInfo> arrayVipUpgradeInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<VipUpgradeInfo> at runtime. Without it
        // the element type would be lost, and Gson would fill the list with maps instead of
        // VipUpgradeInfo objects.
        Type listType = new TypeToken<ArrayList<VipUpgradeInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<VipUpgradeInfo> arrayVipUpgradeInfoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<VipUpgradeInfo>>() {
            }.getType();

            // A JSON null under the key comes back as the text null, which Gson turns into a null
            // result even though the failure path returns an empty list.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty, mutable list, so callers can iterate after a JSONException without a null
        // check.
        return new ArrayList<VipUpgradeInfo>();
    }


    /**
     * Gson fills fields by their names, so ver matches a lowercase key and Items a capitalized
     * one; renaming a field changes which key it reads.
     */
    private String ver;
    /**
     * Because these are Object, Gson stores whatever JSON type arrives: a String, a Double for any
     * number, a map for an object, or null.
     */
    private Object errCode;
    private String status;
    private Object errMsg;
    private List<ItemsEntity> Items;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setErrCode(Object errCode) {
        this.errCode = errCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrMsg(Object errMsg) {
        this.errMsg = errMsg;
    }

    public void setItems(List<ItemsEntity> Items) {
        this.Items = Items;
    }

    public String getVer() {
        return ver;
    }

    public Object getErrCode() {
        return errCode;
    }

    public String getStatus() {
        return status;
    }

    public Object getErrMsg() {
        return errMsg;
    }

    public List<ItemsEntity> getItems() {
        return Items;
    }


    /**
     * Static nested class, so its own factories can parse a single item without any VipUpgradeInfo
     * instance.
     */
    public static class ItemsEntity {
        private String Id;
        private String Name;
        /**
         * Object-typed, so a JSON string arrives as a String and a JSON object as a map; check the
         * type before casting.
         */
        private Object Desc;
        private String PointsDayCount;
        private String PointsDayAmount;
        private String ConsumeDayCount;
        private String ConsumeAmount;

        public static ItemsEntity objectFromData(String str) {

            return new Gson().fromJson(str, ItemsEntity.class);
        }

        public static ItemsEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                // Returns null when str is not a JSON object or the key is absent.
                return new Gson().fromJson(jsonObject.getString(key), ItemsEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static List<ItemsEntity> arrayItemsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<ItemsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ItemsEntity> arrayItemsEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ItemsEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same fallback as the outer list factory: an empty list on JSONException, while a
            // JSON null under the key still yields null from Gson.
            return new ArrayList<ItemsEntity>();
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setDesc(Object Desc) {
            this.Desc = Desc;
        }

        public void setPointsDayCount(String PointsDayCount) {
            this.PointsDayCount = PointsDayCount;
        }

        public void setPointsDayAmount(String PointsDayAmount) {
            this.PointsDayAmount = PointsDayAmount;
        }

        public void setConsumeDayCount(String ConsumeDayCount) {
            this.ConsumeDayCount = ConsumeDayCount;
        }

        public void setConsumeAmount(String ConsumeAmount) {
            this.ConsumeAmount = ConsumeAmount;
        }

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public Object getDesc() {
            return Desc;
        }

        public String getPointsDayCount() {
            return PointsDayCount;
        }

        public String getPointsDayAmount() {
            return PointsDayAmount;
        }

        public String getConsumeDayCount() {
            return ConsumeDayCount;
        }

        public String getConsumeAmount() {
            return ConsumeAmount;
        }
    }
}
