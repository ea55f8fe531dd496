/*
 * Base fragment that keeps its host as a BaseActivity and caches member privileges in a local
 * greenDAO SQLite database. getVipPrivilege runs at most once per fragment instance. It posts the
 * user id and password together with a signature built from them, and hands a successful response
 * to savePrivileges. Every database access opens its own session and closes the database in a
 * finally block, so no handle stays open between calls.
 */
package cn.obraro.mobile.sswt;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.database.dao.DaoMaster;
import cn.obraro.mobile.sswt.database.dao.DaoSession;
import cn.obraro.mobile.sswt.database.dao.UserPrivilege;
import cn.obraro.mobile.sswt.database.dao.UserPrivilegeDao;
import cn.obraro.mobile.sswt.database.dao.UserVersion;
import cn.obraro.mobile.sswt.database.dao.UserVersionDao;
import cn.obraro.mobile.sswt.modelnew.PrivelegeInfo;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 Fragment 的基类：mActivity 在 onAttach 中设置。
 * 会员特权：特权缓存在 greenDAO 库 "notes-db"（与 HomePager 相同），getPrivelegeInfo 读取某一等级的特权，
 * getVipPrivilege 从 LevelAPI/GetRights 取回全部特权写入缓存后重建本 Fragment 的界面。
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private static final String PRIVILEGE_DB = "notes-db";

    public BaseActivity mActivity;

    /** getPrivelegeInfo 读出的特权 */
    public List<UserPrivilege> privileges;

    /** 本 Fragment 已请求过特权，不再重复请求 */
    private boolean privilegeRequested;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
    }

    private DaoSession openPrivilegeSession() {
        // DevOpenHelper drops and recreates every table when the schema version changes. The cache
        // is then empty until the next successful privilege request.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mActivity, PRIVILEGE_DB, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // IdentityScopeType.None turns off greenDAO's identity cache, so each query builds fresh
        // entity objects.
        return new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    /**
     * 从缓存读取等级 levelType 的特权到 privileges
     */
    public void getPrivelegeInfo(String levelType) {
        DaoSession session = openPrivilegeSession();
        try {
            // Gives an empty list when the level has no cached rows.
            privileges = session.getUserPrivilegeDao().queryBuilder()
                    .where(UserPrivilegeDao.Properties.LevelType.eq(levelType)).list();
        } finally {
            // Closing after every read means each call reopens the database, but no handle is kept
            // across the fragment's life.
            session.getDatabase().close();
        }
    }

    /**
     * 请求会员特权并更新缓存（版本不同或缓存为空时重写），成功后重建界面以显示特权
     */
    public void getVipPrivilege() {
        // The flag is set before the request and never reset. A failed request is not repeated by
        // later calls, and the detach/attach rebuild keeps the same instance, so that rebuild does
        // not request again.
        if (privilegeRequested || mActivity == null) {
            return;
        }
        privilegeRequested = true;
        List<String> keylist = new ArrayList<String>();
        keylist.add(mActivity.mUserID);
        keylist.add(mActivity.mPassWord);
        RequestParams params = new RequestParams();
        // The signature is computed by ParamsList.getParams over the user id and then the
        // password, the same values sent as user_id and pwd.
        params.addBodyParameter("Signature", ParamsList.getParams(keylist));
        params.addBodyParameter("user_id", mActivity.mUserID);
        params.addBodyParameter("pwd", mActivity.mPassWord);
        mActivity.requestData(HttpRequest.HttpMethod.POST, Constant.HttpURL.GET_VIP_RIGHT, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mActivity != null) {
                            ToastUtils.showToast(mActivity, "获取会员特权失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            PrivelegeInfo bean = GsonUtils.json2Bean(responseInfo.result, PrivelegeInfo.class);
                            // The cache is left unchanged when the response does not parse, its
                            // status is not "1", it has no items, or the fragment is no longer
                            // added. The isAdded() check also guards the getFragmentManager() call
                            // below.
                            if (bean == null || !"1".equals(bean.getStatus()) || bean.getItems() == null
                                    || !isAdded()) {
                                return;
                            }
                            savePrivileges(bean);
                            // 重建界面：onViewCreated 再次读取缓存
                            getFragmentManager().beginTransaction().detach(BaseFragment.this)
                                    .attach(BaseFragment.this).commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void savePrivileges(PrivelegeInfo bean) {
        DaoSession session = openPrivilegeSession();
        try {
            UserVersionDao versionDao = session.getUserVersionDao();
            UserPrivilegeDao privilegeDao = session.getUserPrivilegeDao();
            List<UserVersion> versions = versionDao.loadAll();
            // The rewrite is skipped only when the first stored version equals the response
            // version and privilege rows exist. A null stored version forces a rewrite.
            if (!versions.isEmpty() && versions.get(0).getVer() != null
                    && versions.get(0).getVer().equals(bean.getVer()) && privilegeDao.count() > 0) {
                return;
            }
            // Both tables are cleared and refilled together, so the single version row describes
            // the privilege rows stored beside it.
            versionDao.deleteAll();
            privilegeDao.deleteAll();
            versionDao.insert(new UserVersion(bean.getVer()));
            for (PrivelegeInfo.ItemsEntity item : bean.getItems()) {
                privilegeDao.insert(new UserPrivilege(item));
            }
        } finally {
            session.getDatabase().close();
        }
    }
}
