/*
 * Lets the user search a local bank table and hands the chosen BankInfo back to the caller as the
 * "info" extra under result code BANK2CHOOSE. loadData reads the table through
 * MyDBHelper.getBankList(""). On first run, tracked by a SharedPreferences flag, it also imports
 * banks from the bank_list_add.txt asset inside a transaction and then reloads the table. Typing
 * and the search icon both query getBankList with the entered text and rebuild the adapter from
 * the bank names. mList is always replaced together with the adapter, so a tapped position indexes
 * the matching BankInfo.
 */
package cn.obraro.mobile.sswt.bank.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.BankInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListActivity extends BaseActivity
{
	private ListView bank_search_lv;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Private preferences named after the package; they hold the "calendar_first_note" flag that
	 * marks the import as done.
	 */
	private SharedPreferences sp;
	private EditText login_account_edit;
	private ImageView go2search_iv;
	private ImageView clear_account;

	@Override
	protected void init()
	{
		setContentView(R.layout.activity_search_banklist);
		sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);

	}
	private ImageView mBack_iv;
	private TextView mTitle_tv;
	/**
	 * Bank names for the adapter built in loadData, one entry per mList element in the same order.
	 */
	private String mData[];
	/**
	 * Backing rows for the list: adapter position i corresponds to mList.get(i), so any new
	 * adapter must be built from the same list that is stored here.
	 */
	private ArrayList<BankInfo> mList=new ArrayList<BankInfo>();

	@Override
	protected void fillView()
	{
		super.fillView();
		mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
		mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		go2search_iv = (ImageView) findViewById(R.id.go2search_iv);
		clear_account=(ImageView)findViewById(R.id.clear_account);
		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		login_account_edit.addTextChangedListener(new TextWatcher() 
		{			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{		
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs a database query on every edit, on the UI thread.
				MyDBHelper db=MyDBHelper.getHelper(BankListActivity.this);
				ArrayList<BankInfo> found=db.getBankList(s.toString());
				// When the query matches nothing, neither the adapter nor mList is replaced, so
				// the previous results stay visible and a tap still picks the row shown.
				if(found!=null&&!found.isEmpty())
				{
					mList=found;
					String[] temp=new String[mList.size()];
					for(int i=0;i<mList.size();i++)
					{
						BankInfo info=mList.get(i);
						temp[i]=info.getBankname();
					}
					mAdapter = new ArrayAdapter<String>(BankListActivity.this, android.R.layout.simple_list_item_1, temp);
					bank_search_lv.setAdapter(mAdapter);
				}
				if(s.toString().equals(""))
			        {
				       	clear_account.setVisibility(View.GONE);
			        }
			     else
			        {
			        	clear_account.setVisibility(View.VISIBLE);
			        } 
				
			}
		});
		// The list view is looked up after the watcher is attached; the watcher only runs on later
		// text changes, by which point this field is set.
		bank_search_lv = (ListView) findViewById(R.id.bank_search_lv);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		mBack_iv.setOnClickListener(this);
		clear_account.setOnClickListener(this);
		go2search_iv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.go2search_iv:
		       MyDBHelper db=MyDBHelper.getHelper(this);
		       // Same query and rebuild as the text watcher, run on demand from the current text.
		       ArrayList<BankInfo> found=db.getBankList(login_account_edit.getText().toString());
		 	if(found!=null&&!found.isEmpty())
			{
				mList=found;
				String[] temp=new String[mList.size()];
				for(int i=0;i<mList.size();i++)
				{
					BankInfo info=mList.get(i);
					temp[i]=info.getBankname();
				}
				mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, temp);
				bank_search_lv.setAdapter(mAdapter);
			}
			break;
		case R.id.clear_account:
			// Setting empty text fires afterTextChanged with "", which queries with empty text and
			// hides the clear icon.
			login_account_edit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData()
	{
		super.loadData();
		mTitle_tv.setText(getString(R.string.bank_list_label));
		MyDBHelper db=MyDBHelper.getHelper(BankListActivity.this);
		// A query with empty text; only a non-empty result fills the list, and only then can the
		// first-run import run.
		mList=db.getBankList("");
		if(mList!=null&&!mList.isEmpty())
		{			
		    //第一次往数据库中初始化本地的银行
			if (sp.getBoolean("calendar_first_note", true))
			{
				showProgressDialog(false, "首次加载数据...");
				try
				{
					db.open();
					// The deletion and all inserts commit only if setTransactionSuccessful is
					// reached; any exception leads to endTransaction in finally, which rolls all
					// of them back.
					db.getDB().beginTransaction();
					// Rows with this bank name are removed before the asset rows are inserted.
					db.delBankInfoByName("交通银行");// 删除交通银行的数据
					String resObj=readAssetsFileString();
					if (!TextUtils.isEmpty(resObj))
					{
					    // The BOM is stripped so the text starts with '{', as JSONObject requires.
					    final String jsondata = removeBOM(resObj);
					    JSONObject object=new JSONObject(jsondata);
					    // The asset must be an object with a "resultMsg" array whose entries carry
					    // id, bankname and shortbank; a missing key throws, which rolls back the
					    // transaction.
					    JSONArray obj=object.getJSONArray("resultMsg");
						// The field mList is reloaded from the database after the import.
						ArrayList<BankInfo> banks = JSON.parseObject(obj.toString(), new TypeReference<ArrayList<BankInfo>>()
						{
						});
						if (banks != null && !banks.isEmpty())
						{
							for (BankInfo info : banks)
							{
								ContentValues values = new ContentValues();
								values.put("id", info.getId());
								values.put("bankname", info.getBankname());
								values.put("shortbank", info.getShortbank());
								db.insertBankInfo(values);
							}
						}
					}
					// One fixed row is added after the asset rows, inside the same transaction.
					ContentValues values = new ContentValues();
					values.put("id", "ff8080814eb65be0014ecd35e8230056");
					values.put("bankname", "中国工商银行上海市分行");
					values.put("shortbank", "Z");
					db.insertBankInfo(values);
					db.getDB().setTransactionSuccessful();
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					if(db != null){
						db.getDB().endTransaction();
						db.close();
					}
				}
				stopProgressDialog();// 停止进度对话框
				SharedPreferences.Editor e = sp.edit();// 更新sp
				e.putBoolean("calendar_first_note", false);
				e.commit();
	            // Reloads the table so the list shows the imported rows.
	            mList=MyDBHelper.getHelper(BankListActivity.this).getBankList("");			
			}
			mData = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++)
			{
				mData[i] = mList.get(i).getBankname();
			}
			mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mData);
			bank_search_lv.setAdapter(mAdapter);
		}
		bank_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// The position indexes mList, which is kept in step with the current adapter;
				// AddBankCards reads this "info" extra.
				intent.putExtra("info", mList.get(position));
				setResult(Constant.ResultCodes.BANK2CHOOSE, intent);
				finish();
			}
		});

	}
	
	/**
	 * 去除bank_list文件的BOM头（EF BB BF）把utf-8文件转为无头类型（UTF-8(无BOM)）
	 * @param data
	 * @return
	 */
	public static final String removeBOM(String data)  
	{
	         if (TextUtils.isEmpty(data))
	         {
	             return data;
	         }   
	         if (data.startsWith("\uFEFF"))
	         {
	            return data.substring(1);
	         } 
	         else
	         {
	            return data;
	         }
	}
	
	
	
	/**
	 * 从assets 文件夹中读取文本数据：bank_list_add.txt
	 */
	public String readAssetsFileString()
	{
		// Stays null if opening or reading throws; TextUtils.isEmpty treats null as empty, so the
		// import is skipped.
		String content = null;
		try
		{
			InputStream is = getAssets().open("bank_list_add.txt");
			// The buffer is sized from available() and filled with a single read call.
			int size = is.available();
			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// Convert the buffer into a string.
			content = new String(buffer);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return content;
	}
	

}
