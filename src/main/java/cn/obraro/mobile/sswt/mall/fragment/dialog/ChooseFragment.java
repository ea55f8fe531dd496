/*
 * Shows a titleless dialog with a grid of five fixed text labels. Tapping a cell sends that label
 * to the registered listener and closes the dialog. The listener must be set with
 * setOnCompleteLister before a tap for the choice to reach the caller. The grid and its click
 * handler both read the same list, so a tapped position always maps to the label shown in that
 * cell.
 */
package cn.obraro.mobile.sswt.mall.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.base.MyBaseAdapter;
import cn.obraro.mobile.sswt.shop_spree_activity.holder.ChooseHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseFragment extends DialogFragment {

    private GridView gv_choose;
    List<String> list;
    private OnCompleteLister onCompleteLister;


    public ChooseFragment() {
    }

    public void setOnCompleteLister(OnCompleteLister onCompleteLister) {
        this.onCompleteLister = onCompleteLister;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns.
        getDialog().requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        View view  = inflater.inflate(R.layout.fragment_choose,container);
        gv_choose = (GridView) view.findViewById(R.id.gv_choose);
        // Rebuilt on every view creation, and the order of items here is the order of the grid
        // cells.
        list = new ArrayList<String>();
        list.add("全部");
        list.add("充值");
        list.add("回馈");
        list.add("账期");
        list.add("消费");
        gv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, the tap still closes the dialog but reports nothing.
                if(onCompleteLister!=null){
                    onCompleteLister.onComplete(list.get(position));
                }
                dismiss();
            }
        });

        gv_choose.setAdapter(new MyAdapter(list));

        return view;
    }

    /**
     * 回调
     */
    public interface OnCompleteLister{
        public void onComplete(String result);
    }

    class MyAdapter extends MyBaseAdapter<String> {

        public MyAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public Boolean isHasMore() {
            return false;
        }

        @Override
        public List<String> onLoad() {
            return null;
        }

        /**
         * Each grid cell is drawn by a ChooseHolder.
         */
        @Override
        public BaseHolder<String> getHolder() {
            BaseHolder<String> holder = new ChooseHolder();
            return holder;
        }
    }

}
