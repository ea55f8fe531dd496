/*
 * Lists the bound bank cards passed in the fragment arguments as text rows. When the caller asked
 * for a result, a tap returns the chosen card to the host activity and finishes it.
 */
package cn.obraro.mobile.sswt.bank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.BankListInfo;

import java.util.ArrayList;

/**
 * 已绑定的银行卡列表：需要结果时，点击一张卡以 502 返回 bank 和 card_num
 */
public class BankListFragment extends BaseFragment {
	private ArrayList<BankListInfo> mList = new ArrayList<BankListInfo>();
	private boolean mIsNeedResult;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Precondition: the arguments hold an ArrayList of BankListInfo under "list". onCreateView
		// iterates it without a null check.
		mList = (ArrayList<BankListInfo>) getArguments().getSerializable("list");
		// Defaults to false when absent, and then taps do nothing.
		mIsNeedResult = getArguments().getBoolean("is_need_result");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bank_list, container, false);
		ListView listView = (ListView) v.findViewById(R.id.bank_listView);
		ArrayList<String> names = new ArrayList<String>();
		for (BankListInfo info : mList) {
			// Each row is the bank name, two spaces, then the card number. Rows are added in mList
			// order.
			names.add(info.getBankName() + "  " + info.getCardNo());
		}
		listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mIsNeedResult) {
					// The position indexes mList directly, because the adapter rows were built
					// from mList in the same order with no header.
					BankListInfo info = mList.get(position);
					Intent intent = new Intent();
					intent.putExtra("bank", info);
					intent.putExtra("card_num", info.getCardNo());
					getActivity().setResult(Constant.ResultCodes.BANK2EDIT, intent);
					getActivity().finish();
				}
			}
		});
		return v;
	}
}
