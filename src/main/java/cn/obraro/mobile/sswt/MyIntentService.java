/*
 * Seeds the local database from two asset files, but only when querying provinces finds none.
 * Every line of express_address.txt becomes an insert into the address table. The JSON in
 * bank_list.txt, with any leading BOM removed, becomes bank rows. Both sets of inserts share one
 * transaction, so an exception leaves the transaction unmarked and endTransaction discards all of
 * them.
 */
package cn.obraro.mobile.sswt;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.modelnew.RecieverInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntentService extends IntentService {

	/**
	 * Android creates services through a public no-argument constructor; the empty string becomes
	 * the worker thread's name.
	 */
	public MyIntentService() {
		super("");
	}

	public MyIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			MyDBHelper db = MyDBHelper.getHelper(this);
			ArrayList<RecieverInfo> provinces = db.queryProvinceAddress();
			// Null and empty results are treated alike, as a database that still needs seeding.
			if(provinces == null || provinces.isEmpty()){
				InputStream is = null;
				try {
					db.open();
					db.getDB().beginTransaction();

					is = getAssets().open("express_address.txt");// 打开文件
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "UTF-8"));
					String insertSql = "insert into  address  values(";
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Each comma-separated field becomes a quoted value. For example, line
						// a,b,c becomes insert into address values('a','b','c');
						line = line.replaceAll(",", "','");
						db.execSQL("address", insertSql + "'" + line + "');");
					}
					is.close();
					reader.close();
					String json = readAssetsFileString();
					if (!TextUtils.isEmpty(json)) {
						// A leading U+FEFF character would stop JSONObject from parsing the text,
						// so it is removed first.
						JSONObject object = new JSONObject(removeBOM(json));
						// The bank array under "resultMsg" is turned back into a string and parsed
						// by fastjson into BankInfo objects.
						JSONArray data = object.getJSONArray("resultMsg");
						ArrayList<BankInfo> banks = JSON.parseObject(data.toString(),
								new TypeReference<ArrayList<BankInfo>>() {});

						if (banks != null && !banks.isEmpty()) {
							for (BankInfo info : banks) {
								ContentValues values = new ContentValues();
								values.put("id", info.getId());
								values.put("bankname", info.getBankname());
								values.put("shortbank", info.getShortbank());
								db.insertBankInfo(values);
							}
						}
					}
					// Reached only after every insert succeeded.
					db.getDB().setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (db != null) {
						// endTransaction runs on failure too, which discards the inserts of a
						// transaction not marked successful.
						db.getDB().endTransaction();
						db.close();
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 去除指定字符串的BOM标签
	 * @param data
	 *            输入字符串
	 * @return 如果输入字符串的头部有BOM标签，则取出头部的BOM标签部分，并返回去除BOM标签后的字符串
	 *         如果输入字符串的头部没有BOM标签则直接返回输入字符串
	 */
	public static final String removeBOM(String data) {
		if (TextUtils.isEmpty(data)) {
			return data;
		}
		if (data.startsWith("\ufeff")) {
			return data.substring(1);
		} else {
			return data;
		}
	}
	/**
	 * 读取assets文件
	 */
	public String readAssetsFileString() {
		// Sizes the buffer from available(), reads it with one read call, and decodes it with the
		// platform default charset. It returns null on IOException, and onHandleIntent then skips
		// the bank inserts through TextUtils.isEmpty.
		String text = null;
		try {
			InputStream is = getAssets().open("bank_list.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}
	
}
