/*
 * Integer ids for controller screen types, with the order controller set apart at 220.
 */
package cn.obraro.mobile.sswt.constant;

public class ModuleTypeDef {
    /************************控制器**************************/
    public final static int ControllerMall = 201; //商城首页
    public final static int ControllerBrandList = 202; //品牌列表
    public final static int ControllerGoodsList = 203; //商品列表(市场分类)
    public final static int ControllerSelectedGoods = 204; //市场精选
    public final static int ControllerMemberSpecial = 205; //会员专供
    public final static int ControllerGoodsDetail = 206; //商品详情
    public final static int ControllerTheme = 207; //专题页
    /**
     * Breaks the 2xx pattern of the other controller ids with a far larger value.
     */
    public final static int ControllerLimitMall = 998877; //限免高返
    //订单
    public final static int ControllerOrder = 220; //订单添加修改

}
