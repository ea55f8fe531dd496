/*
 * Grid adapter over a fixed list of UserPrivilege items, each drawn by a new CustomVipHolder. It
 * reports no further pages, and onLoad supplies no data.
 */
package cn.obraro.mobile.sswt.mall.fragment.vip.adapter;

import java.util.List;

import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.base.MyBaseAdapter;
import cn.obraro.mobile.sswt.database.dao.UserPrivilege;
import cn.obraro.mobile.sswt.shop_spree_activity.holder.CustomVipHolder;

/**
 * 会员特权格子：每个特权一格，由 CustomVipHolder 显示
 */
public class MyAdapter extends MyBaseAdapter<UserPrivilege> {

    public MyAdapter(List<UserPrivilege> list) {
        super(list);
    }

    @Override
    public Boolean isHasMore() {
        return false;
    }

    @Override
    public List<UserPrivilege> onLoad() {
        return null;
    }

    @Override
    public BaseHolder<UserPrivilege> getHolder() {
        return new CustomVipHolder();
    }
}
