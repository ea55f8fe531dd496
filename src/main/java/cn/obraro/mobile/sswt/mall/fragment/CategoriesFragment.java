/*
 * Two-pane category browser: a ListView of top-level categories drives a GridView of their
 * subcategories, and tapping a subcategory opens SearchActivity. Each time the view is created,
 * loadCategories POSTs for the list and parses the response's catList array with Gson into mList.
 * mList is held by the list adapter by reference. After a successful load the first category is
 * selected. selectCategory highlights the row through changeColor and swaps the grid's data to
 * that category's sub_list.
 */
package cn.obraro.mobile.sswt.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.mall.adapter.CategoriesAdapter;
import cn.obraro.mobile.sswt.mall.adapter.CategoriesSubAdapter;
import cn.obraro.mobile.sswt.modelnew.CommodityCategoryInfo;
import cn.obraro.mobile.sswt.modelnew.CommodityCategoryInfo.CommoditySubclassCategoryInfo;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商品分类：左侧一级分类，右侧子分类，点击子分类进入搜索
 */
public class CategoriesFragment extends BaseFragment {

	/**
	 * This list is shared with mAdapter by reference, so it is cleared and refilled in place
	 * rather than reassigned.
	 */
	private ArrayList<CommodityCategoryInfo> mList = new ArrayList<CommodityCategoryInfo>();
	private CategoriesAdapter mAdapter;
	private CategoriesSubAdapter mSubAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_categories, container, false);
		view.findViewById(R.id.titlebar_back_iv).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.lv_category);
		GridView gridView = (GridView) view.findViewById(R.id.gv_sub_category);
		mAdapter = new CategoriesAdapter(mActivity, mList);
		// The grid starts empty and is filled only when a category is selected.
		mSubAdapter = new CategoriesSubAdapter(mActivity, new ArrayList<CommoditySubclassCategoryInfo>());
		listView.setAdapter(mAdapter);
		gridView.setAdapter(mSubAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selectCategory(position);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CommoditySubclassCategoryInfo sub = (CommoditySubclassCategoryInfo) mSubAdapter.getItem(position);
				Intent intent = new Intent(mActivity, SearchActivity.class);
				// The subcategory's cat_id goes under the key brand_id, and its name goes under
				// category_name.
				intent.putExtra("brand_id", sub.getCat_id());
				intent.putExtra("category_name", sub.getCat_name());
				startActivity(intent);
			}
		});
		loadCategories();
		return view;
	}

	private void selectCategory(int position) {
		mAdapter.changeColor(position);
		ArrayList<CommoditySubclassCategoryInfo> subs = mList.get(position).getSub_list();
		// A category without sub_list gets an empty list, so the grid clears instead of keeping
		// the previous category's items.
		mSubAdapter.setData(subs != null ? subs : new ArrayList<CommoditySubclassCategoryInfo>());
	}

	private void loadCategories() {
		mActivity.showProgressDialog(false);
		mActivity.requestData(HttpMethod.POST, Constant.HttpURL.CATEGORY_LIST_STR, new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mActivity.stopProgressDialog();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Only status "1" replaces the list. Otherwise the server's errMsg is
							// shown and the current list stays as it is.
							if ("1".equals(json.optString("status"))) {
								ArrayList<CommodityCategoryInfo> list = new Gson().fromJson(
										json.getJSONArray("catList").toString(),
										new TypeToken<ArrayList<CommodityCategoryInfo>>() {
										}.getType());
								mList.clear();
								mList.addAll(list);
								mAdapter.notifyDataSetChanged();
								// Selecting index 0 after the refresh fills the grid. An empty
								// result leaves the grid as it was.
								if (!mList.isEmpty()) {
									selectCategory(0);
								}
							} else {
								Toast.makeText(mActivity, json.optString("errMsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mActivity.stopProgressDialog();
						Toast.makeText(mActivity, getString(R.string.network_error_code) + error.getExceptionCode(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title-bar back arrow finishes the hosting activity, not just this fragment.
		if (v.getId() == R.id.titlebar_back_iv) {
			mActivity.finish();
		}
	}
}
