/*
 * Stores the app's local SQLite data in stage.db: an address table of provinces, cities and
 * counties, a user profile table and a bank list table. Most query and update methods call open,
 * which builds an inner SQLiteOpenHelper and puts a writable database into the shared db field,
 * then close that database again in a finally block. insertBankInfo, delBankInfoByName and execSQL
 * skip open and use whatever db currently holds, so the caller must open the database before them
 * and close it afterwards. Most methods catch their exceptions and report failure through return
 * values such as false, -1, null or an empty list.
 */
package cn.obraro.mobile.sswt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.modelnew.RecieverInfo;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.UIUtils;

import java.util.ArrayList;

public class MyDBHelper {

    /**
     * Column names of the address table; whether a row is a province, city or county depends on
     * which of its ids equal "1", as the query methods below show.
     */
    public final static String TABLE_ADDRESS = "address";
    public final static String PROVINCE_ID = "province_id";
    public final static String PROVINCE_NAME = "province_name";
    public final static String CITYE_ID = "city_id";
    public final static String CITY_NAME = "city_name";
    public final static String COUNTY_ID = "county_id";
    public final static String COUNTY_NAME = "county_name";
    /** 用户信息表名 */
    public final static String TABLE_USER = "userinfo";
    /** bank信息 */
    public final static String TABLE_BANK = "bankinfo";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version; new installs go through onCreate instead.
     */
    private static final String DB_NAME = "stage.db";
    private static final int DATEBASE_VERSION = 2;

    private Context mContext;
    private SQLiteDatabase db;
    private DataBaseHelpe mHelper;

    /**
     * Shared instance returned by getHelper; the constructor is public too, and each instance
     * keeps its own db and mHelper.
     */
    public static MyDBHelper helper;

    // 构造函数
    public MyDBHelper(Context ctx) {
        mContext = ctx;
    }

    /**
     * Creates the shared instance with the first caller's context; later calls return that
     * instance and ignore their ctx argument.
     */
    public static synchronized MyDBHelper getHelper(Context ctx) {
        if (helper == null)
            helper = new MyDBHelper(ctx);
        return helper;
    }

    public SQLiteDatabase getDB() {
        return db;
    }

    // 打开数据库的写入类
    public void open() {
        // A new helper is built on every call, but the database is fetched again only when there
        // is none or it was closed, for example after close() or after the methods that set db to
        // null.
        mHelper = new DataBaseHelpe(mContext);
        if (db == null || !db.isOpen()) {
            db = mHelper.getWritableDatabase();
        }
    }

    // 关闭数据库
    public void close() {
        // Closes the database before its helper; both steps are skipped while mHelper is still
        // null, that is, before open has ever run.
        try {
            if (mHelper != null) {
                if (db != null && db.isOpen()) {
                    db.close();
                }
                mHelper.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean insert(String table, ContentValues values) throws SQLException {
        boolean flag = false;
        try {
            open();

            // SQLiteDatabase.insert returns the new row id or -1 on failure, so a result above
            // zero counts as success; a caught exception also leaves flag false.
            flag = db.insert(table, null, values) > 0;

        } catch (Exception ex) {

        } finally {
            close();
        }
        return flag;
    }

    /** 从addresss表根据查询条件 构建list集合 */
    private ArrayList<RecieverInfo> getData2List(String where, String[] args) {
        Cursor cuCursor = null;
        ArrayList<RecieverInfo> list = new ArrayList<RecieverInfo>();
        try {
            open();
            // Each matching row becomes one RecieverInfo with its three id and three name columns
            // filled.
            cuCursor = db.query("address", null, where, args, null, null, null);
            if (cuCursor != null) {
                while (cuCursor.moveToNext()) {
                    RecieverInfo address = new RecieverInfo();

                    address.setProvince_id(cuCursor.getString(cuCursor.getColumnIndex(PROVINCE_ID)));
                    address.setProvince_name(cuCursor.getString(cuCursor.getColumnIndex(PROVINCE_NAME)));

                    address.setCity_id(cuCursor.getString(cuCursor.getColumnIndex(CITYE_ID)));
                    address.setCity_name(cuCursor.getString(cuCursor.getColumnIndex(CITY_NAME)));

                    address.setCounty_id(cuCursor.getString(cuCursor.getColumnIndex(COUNTY_ID)));
                    address.setCounty_name(cuCursor.getString(cuCursor.getColumnIndex(COUNTY_NAME)));

                    list.add(address);
                }
            }
            if (cuCursor != null) {
                cuCursor.close();
            }
        } catch (Exception ex) {

        } finally {
            // Runs even when the query throws; the list then holds only the rows read before the
            // failure, possibly none.
            close();
        }
        return list;
    }

    /** 查询所有省级地址 */
    public ArrayList<RecieverInfo> queryProvinceAddress() {

        // Province rows are those whose city_id and county_id both equal "1".
        String where = CITYE_ID + " ==? And " + COUNTY_ID + " ==?  ";
        String[] args = new String[]{"1", "1"};
        return getData2List(where, args);
    }

    /** 查询当前省下的所有市级地址 */
    public ArrayList<RecieverInfo> queryCityAddress(RecieverInfo address) throws SQLException {
        // A city row belongs to the province and has county_id "1"; the province row itself
        // (city_id "1") is left out.
        String where = PROVINCE_ID + " ==? And " + COUNTY_ID + " ==? And " + CITYE_ID + " !=? ";
        String[] args = new String[]{address.getProvince_id(), "1", "1"};
        return getData2List(where, args);
    }

    /** 查询当前市及的所有县级地址 */
    public ArrayList<RecieverInfo> queryCountyAddress(RecieverInfo address) throws SQLException {
        // County rows carry the given city's province and city ids and a county_id other than "1",
        // which leaves out the city row itself. Example: for province_id "11" and city_id "1101",
        // every row with those two ids is returned except the one whose county_id is "1".
        String where = PROVINCE_ID + " ==? And " + CITYE_ID + " ==? And " + COUNTY_ID + " !=?";
        String[] args = new String[]{address.getProvince_id(), address.getCity_id(), "1"};
        return getData2List(where, args);
    }

    /** 插入用户信息 */
    public void insertUserInfo(ContentValues cv) {
        try {
            open();
            db.insert(TABLE_USER, null, cv);
        } catch (Exception e) {
            Log.e("alex", "插入userinfo数据出错");
        } finally {
            // Closes and clears db but leaves mHelper open; because db is null afterwards, the
            // next open fetches a fresh database.
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /** 删除用户信息 */
    public int delUserInfo() {
        int result = -1;
        try {
            open();
            // A null where clause deletes every row; the result is the number of rows deleted, or
            // -1 when an exception was caught.
            result = db.delete(TABLE_USER, null, null);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return result;
    }

    /**
     * Sets payPwdStatus on the user rows whose CardNo matches and returns how many rows changed: 0
     * when no card matches, -1 when an exception was caught.
     */
    public int upUserIsSetPay(String cardNo, String ispay) {
        int result = -1;
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("payPwdStatus", ispay);
            String where = "CardNo = ?";
            String[] args = new String[]{cardNo};
            result = db.update(TABLE_USER, values, where, args);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return result;
    }

    /**
     * Same update pattern as upUserIsSetPay, writing the Email column for the matching card.
     */
    public int upUserInfoEmail(String cardNo, String email) {
        int result = -1;
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("Email", email);
            String where = "CardNo = ?";
            String[] args = new String[]{cardNo};
            result = db.update(TABLE_USER, values, where, args);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return result;
    }

    /**
     * Same update pattern, writing the IsAuth column for the matching card.
     */
    public int upUserInfo(String cardNo, String isAuth) {
        int result = -1;
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("IsAuth", isAuth);
            String where = "CardNo = ?";
            String[] args = new String[]{cardNo};
            result = db.update(TABLE_USER, values, where, args);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return result;
    }

    /**
     * Same update pattern, writing the sumScore column for the matching card.
     */
    public int upUserInfoSumPoint(String cardNo, String sumPoint) {
        int result = -1;
        try {
            open();
            ContentValues values = new ContentValues();
            values.put("sumScore", sumPoint);
            String where = "CardNo = ?";
            String[] args = new String[]{cardNo};
            result = db.update(TABLE_USER, values, where, args);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return result;
    }

    /** 查询用户信息 */
    public UserInfo getUserInfo() {
        Cursor cuCursor = null;
        UserInfo info = null;
        try {
            open();
            cuCursor = db.query(TABLE_USER, null, null, null, null, null, null);
            if (cuCursor != null) {
                // Every row overwrites info, so the result is the last row read, or null when the
                // table is empty or the query failed.
                while (cuCursor.moveToNext()) {
                    info = new UserInfo();
                    info.setBirthday(cuCursor.getString(cuCursor.getColumnIndex("birthday")));
                    info.setCardName(cuCursor.getString(cuCursor.getColumnIndex("CardName")));
                    info.setCardNo(cuCursor.getString(cuCursor.getColumnIndex("CardNo")));
                    info.setCardType(cuCursor.getString(cuCursor.getColumnIndex("CardType")));
                    info.setCreateTime(cuCursor.getString(cuCursor.getColumnIndex("createTime")));
                    info.setIsAuth(cuCursor.getString(cuCursor.getColumnIndex("IsAuth")));
                    info.setMobile(cuCursor.getString(cuCursor.getColumnIndex("Mobile")));
                    info.setName(cuCursor.getString(cuCursor.getColumnIndex("Name")));
                    info.setPayPwdStatus(cuCursor.getString(cuCursor.getColumnIndex("payPwdStatus")));
                    info.setSumScore(cuCursor.getString(cuCursor.getColumnIndex("sumScore")));
                    info.setUserId(cuCursor.getString(cuCursor.getColumnIndex("UserId")));
                    info.setPasword(cuCursor.getString(cuCursor.getColumnIndex("pwd")));
                    info.setEmail(cuCursor.getString(cuCursor.getColumnIndex("Email")));
                }
            }
            if (cuCursor != null)
                cuCursor.close();

        } catch (Exception ex) {

        } finally {
            close();
        }
        return info;
    }

    /** 查询银行信息 */
    public ArrayList<BankInfo> getBankList(String where) {
        Cursor cuCursor = null;
        ArrayList<BankInfo> list = new ArrayList<BankInfo>();
        try {
            open();
            // A non-empty text matches any bank name containing it, so "abc" becomes the pattern
            // %abc%; an empty string returns every bank. A null argument throws inside the try and
            // yields an empty list.
            if (!where.equals(""))
                cuCursor = db.query(TABLE_BANK, null, "bankname like ?", new String[]{"%" + where + "%"}, null, null, null);
            else
                cuCursor = db.query(TABLE_BANK, null, null, null, null, null, null);
            if (cuCursor != null) {
                while (cuCursor.moveToNext()) {
                    BankInfo bankinfo = new BankInfo();

                    bankinfo.setId(cuCursor.getString(cuCursor.getColumnIndex("id")));
                    bankinfo.setBankname(cuCursor.getString(cuCursor.getColumnIndex("bankname")));
                    bankinfo.setShortbank(cuCursor.getString(cuCursor.getColumnIndex("shortbank")));

                    list.add(bankinfo);
                }
            }
            if (cuCursor != null)
                cuCursor.close();

        } catch (Exception ex) {

        } finally {
            close();
        }
        return list;
    }

    /** 插入银行信息 */
    public void insertBankInfo(ContentValues cv) {
        try {
            // Uses db without calling open, so a database must already be open here and the caller
            // must close it afterwards.
            db.insert(TABLE_BANK, null, cv);
        } catch (Exception e) {
            Log.e("alex", "插入bankinfo数据出错");
        }
    }

    /** 删除银行信息 */
    public void delBankInfoByName(String bankname) {
        try {
            // Deletes only bank rows whose bankname equals the given text exactly; like
            // insertBankInfo, it needs db opened beforehand.
            db.delete(TABLE_BANK, "bankname = ?", new String[]{bankname});
        } catch (Exception e) {
            Log.e("alex", e.getMessage());
        }
    }

    public boolean execSQL(String tabName, String cmd) throws SQLException {
        boolean flag = false;
        try {
            // Runs the statement on the current db without opening it; true only means that no
            // exception was thrown.
            db.execSQL(cmd);
            flag = true;
        } catch (Exception ex) {
        }
        return flag;
    }

    /**
     * Creates the three tables on first use and creates any missing ones on upgrade; every
     * statement uses "if not exists", so existing tables keep their rows.
     */
    private class DataBaseHelpe extends SQLiteOpenHelper {

        DataBaseHelpe(Context ctx) {
            super(ctx, DB_NAME, null, DATEBASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Every column is varchar, so ids such as province_id are stored and compared as
                // text, and the query methods pass "1" as a string.
                String SQLString = "create table if not exists address(" + "province_id varchar," + "province_name varchar," + "city_id varchar,"
                        + "city_name varchar," + "county_id varchar," + "county_name varchar)";
                db.execSQL(SQLString);
                String SQLString2 = "create table if not exists userinfo("
                        + "CardName varchar,"
                        + "CardNo varchar,"
                        + "CardType varchar,"
                        + "IsAuth varchar,"
                        + "Mobile varchar,"
                        + "Name varchar,"
                        + "UserId varchar,"
                        + "birthday varchar,"
                        + "createTime varchar, "
                        + "payPwdStatus varchar,"
                        + "sumScore varchar,"
                        + "pwd varchar,"
                        + "Email varchar"
                        + ")";

                db.execSQL(SQLString2);

                String SQLString3 = "create table if not exists bankinfo(" + "id varchar," + "bankname varchar," + "shortbank varchar" + ")";

                db.execSQL(SQLString3);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure a long toast is shown using mContext, the context given to the
                // enclosing MyDBHelper.
                Toast.makeText(mContext, UIUtils.getString(R.string.create_table_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs only when the stored version is lower, for example a version 1 database opened
            // with DATEBASE_VERSION 2.
            if (oldVersion < newVersion) {
                try {
                    String SQLString = "create table if not exists address(" + "province_id varchar," + "province_name varchar," + "city_id varchar,"
                            + "city_name varchar," + "county_id varchar," + "county_name varchar)";
                    db.execSQL(SQLString);

                    // This userinfo layout adds SFZHM, address and sex, but because of "if not
                    // exists" it only applies when the table is absent, so an existing userinfo
                    // table keeps its old columns.
                    String SQLString2 = "create table if not exists userinfo("
                            + "CardName varchar,"
                            + "CardNo varchar,"
                            + "CardType varchar,"
                            + "IsAuth varchar,"
                            + "Mobile varchar,"
                            + "Name varchar," + "SFZHM varchar," + "UserId varchar," + "address varchar,"
                            + "birthday varchar," + "createTime varchar," + "payPwdStatus varchar,"
                            + "sex varchar," + "sumScore varchar," + "pwd varchar," + "Email varchar" + ")";

                    db.execSQL(SQLString2);

                    String SQLString3 = "create table if not exists bankinfo(" + "id varchar," + "bankname varchar," + "shortbank varchar" + ")";

                    db.execSQL(SQLString3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, UIUtils.getString(R.string.create_table_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
