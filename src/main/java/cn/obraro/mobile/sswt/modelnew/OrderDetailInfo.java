/*
 * Holds the full detail of one order. It covers identifiers, amounts and point deductions as
 * floats, payment, invoice and logistics fields, a nested delivery address and the order's items,
 * typed as OrderListInfo.OrderListItemInfo. Accessors only read and write fields, except
 * getLogistics_Name, which turns the numeric logistics_type into a fixed display label.
 * AddressInfo is a static nested Entity subtype, so it can be built and passed around without an
 * order.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

import java.util.ArrayList;

/**
 * @Title :订单详情
 */
public class OrderDetailInfo extends BaseBean {

    /**
     * Java serialization reads this version stamp when the class is serializable; changing it
     * stops previously stored instances from loading.
     */
    private static final long serialVersionUID = 448209605444116350L;
    /**
     * The order id is kept as a string, so ids with leading zeros or letters stay intact.
     */
    private String order_id;//订单编号
    private float order_amount;//订单金额
    private String discount_id;//优惠券编号
    private String discount_name;//优惠券名称
    private float paid_points;//抵扣购物积分
    private float paid_rmb;//抵扣人民币
    private String payment_way_id;//付款方式编号
    private String payment_way_name;//付款方式名称
    private String invoice_type;//发票类型
    private String invoice_title;//发票抬头
    private float total_cost;//总开销
    private float logistics_cost;//物流花费
    /**
     * Set independently of item_list, and nothing here keeps the two in step, so this count may
     * differ from item_list.size().
     */
    private long total_order_items;//总订单条目
    /**
     * A numeric code read only by getLogistics_Name; only 1, 2 and 3 map to labels there.
     */
    private float logistics_type;//物流类型
    private String logistics_url;//物流查询地址
    private String express_id;//快递编号
    /**
     * date_time and expire_time are strings, so any expiry check must parse them first; nothing in
     * this class compares them.
     */
    private String date_time;//订单日期
    private String expire_time;//订单截至时间
    /**
     * order_status and status_name are set separately, and this class never derives one from the
     * other.
     */
    private String order_status;//订单状态
    private String status_name;//订单状态名称
    private String order_note;//订单留言
    /**
     * goods_receipt and item_list stay null until their setters run. Changes to
     * OrderListInfo.OrderListItemInfo also change what item_list holds.
     */
    private AddressInfo goods_receipt;//收货地址
    /**
     * setItem_list stores the list reference passed in, so edits to that list are visible through
     * getItem_list.
     */
    private ArrayList<OrderListInfo.OrderListItemInfo> item_list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getDiscount_name() {
        return discount_name;
    }

    public void setDiscount_name(String discount_name) {
        this.discount_name = discount_name;
    }

    public float getPaid_points() {
        return paid_points;
    }

    public void setPaid_points(float paid_points) {
        this.paid_points = paid_points;
    }

    public float getPaid_rmb() {
        return paid_rmb;
    }

    public void setPaid_rmb(float paid_rmb) {
        this.paid_rmb = paid_rmb;
    }

    public String getPayment_way_id() {
        return payment_way_id;
    }

    public void setPayment_way_id(String payment_way_id) {
        this.payment_way_id = payment_way_id;
    }

    public String getPayment_way_name() {
        return payment_way_name;
    }

    public void setPayment_way_name(String payment_way_name) {
        this.payment_way_name = payment_way_name;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public float getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(float total_cost) {
        this.total_cost = total_cost;
    }

    public float getLogistics_cost() {
        return logistics_cost;
    }

    public void setLogistics_cost(float logistics_cost) {
        this.logistics_cost = logistics_cost;
    }


    public float getLogistics_type() {
        return logistics_type;
    }

    /**
     * Maps logistics_type to a fixed label by exact comparison: 1 gives the first label, 2 the
     * second and 3 the third. Any other value, including 0 when unset or a fractional value such
     * as 2.5, returns an empty string rather than null, so the result can be displayed directly.
     */
    public String getLogistics_Name() {
        // The int literal is promoted to float, and whole numbers like 1.0f compare exactly equal
        // to it, so exact matching works for these codes.
        if (logistics_type == 1) {
            return "自提";
        } else if (logistics_type == 2) {
            return "顺丰";
        } else if (logistics_type == 3) {
            return "申通";
        } else {
            return "";
        }
    }

    public void setLogistics_type(float logistics_type) {
        this.logistics_type = logistics_type;
    }

    public String getLogistics_url() {
        return logistics_url;
    }

    public void setLogistics_url(String logistics_url) {
        this.logistics_url = logistics_url;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }


    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getOrder_note() {
        return order_note;
    }

    public void setOrder_note(String order_note) {
        this.order_note = order_note;
    }

    public long getTotal_order_items() {
        return total_order_items;
    }

    public void setTotal_order_items(long total_order_items) {
        this.total_order_items = total_order_items;
    }

    public AddressInfo getGoods_receipt() {
        return goods_receipt;
    }

    public void setGoods_receipt(AddressInfo goods_receipt) {
        this.goods_receipt = goods_receipt;
    }

    /**
     * Returns the stored list itself, or null if setItem_list was never called.
     */
    public ArrayList<OrderListInfo.OrderListItemInfo> getItem_list() {
        return item_list;
    }

    public void setItem_list(ArrayList<OrderListInfo.OrderListItemInfo> item_list) {
        this.item_list = item_list;
    }

    /**
     * Stores a delivery address entirely as strings: ids and names for province, city and county,
     * plus receiver, contact, street address and zip code. It extends Entity on its own and keeps
     * a version stamp separate from the outer class.
     */
    public static class AddressInfo extends Entity {

        /**
         * Java serialization reads this version stamp when the class is serializable,
         * independently of the outer class's stamp.
         */
        private static final long serialVersionUID = 3188102116508565650L;
        /**
         * Each region has an id and a name that are set separately; nothing here checks that a
         * name matches its id.
         */
        private String address_id;
        private String province_id;
        private String province_name;
        private String city_id;
        private String city_name;
        private String county_id;
        private String county_name;
        private String receiver;
        private String receiver_contact;
        private String address;
        private String zip_code;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getZip_code() {
            return zip_code;
        }

        public void setZip_code(String zip_code) {
            this.zip_code = zip_code;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCounty_id() {
            return county_id;
        }

        public void setCounty_id(String county_id) {
            this.county_id = county_id;
        }

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getReceiver_contact() {
            return receiver_contact;
        }

        public void setReceiver_contact(String receiver_contact) {
            this.receiver_contact = receiver_contact;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }


    }
}
