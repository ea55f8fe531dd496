/*
 * greenDAO schema root for the local cache. Static helpers create or drop the level, privilege and
 * version tables together. The open helpers create them when the database is first made, and
 * DevOpenHelper also recreates them on any version change. An instance registers the three DAO
 * classes against an open database, and newSession hands their configs to a DaoSession.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO 的入口：登记 UserLevel、UserPrivilege、UserVersion 三个 DAO，并创建 DaoSession。
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper. Raising it makes DevOpenHelper.onUpgrade drop and recreate every
     * table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建所有表 */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserLevelDao.createTable(db, ifNotExists);
        UserPrivilegeDao.createTable(db, ifNotExists);
        UserVersionDao.createTable(db, ifNotExists);
    }

    /** 删除所有表 */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserLevelDao.dropTable(db, ifExists);
        UserPrivilegeDao.dropTable(db, ifExists);
        UserVersionDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passes false because SQLiteOpenHelper calls onCreate only when the database file is
            // first created, so no tables exist yet.
            createAllTables(db, false);
        }
    }

    /** 升级时删除并重建所有表（缓存数据丢失） */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // With ifExists true, a missing table does not make the drop fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserLevelDao.class);
        registerDaoClass(UserPrivilegeDao.class);
        registerDaoClass(UserVersionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument session uses a session-wide identity scope, so loading the same row
        // twice gives the same object. BaseFragment asks for IdentityScopeType.None instead.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
