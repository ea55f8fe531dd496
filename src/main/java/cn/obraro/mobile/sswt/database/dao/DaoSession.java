/*
 * Builds one session over a SQLite database that owns the three DAOs for user-level, privilege and
 * version rows. The constructor clones each DAO's config from the given map and gives each its own
 * identity scope of the requested type. It then creates each DAO against this session and
 * registers it under its entity class, so the session's generic entity calls reach the matching
 * DAO. clear() empties all three scopes, so later loads read rows from the database again.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userLevelDaoConfig;

    private final DaoConfig userVersionDaoConfig;

    private final UserLevelDao userLevelDao;
    private final UserVersionDao userVersionDao;

    private final DaoConfig userPrivilegeDaoConfig;
    private final UserPrivilegeDao userPrivilegeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);


        // The map must hold a config for each of the three DAO classes, or get returns null and
        // the clone call throws. Cloning keeps this session's identity scope separate from any
        // other session built from the same map.
        userLevelDaoConfig = daoConfigMap.get(UserLevelDao.class).clone();

        userLevelDaoConfig.initIdentityScope(type);

        userPrivilegeDaoConfig = daoConfigMap.get(UserPrivilegeDao.class).clone();
        userPrivilegeDaoConfig.initIdentityScope(type);

        userVersionDaoConfig = daoConfigMap.get(UserVersionDao.class).clone();

        userVersionDaoConfig.initIdentityScope(type);

        // The configs must be cloned and initialised before this point, because each DAO is built
        // from its config.
        userLevelDao = new UserLevelDao(userLevelDaoConfig, this);

        userPrivilegeDao = new UserPrivilegeDao(userPrivilegeDaoConfig, this);

        userVersionDao = new UserVersionDao(userVersionDaoConfig, this);

        // Registration maps the entity class to its DAO, which is how generic session calls find
        // the DAO for an entity.
        registerDao(UserLevel.class, userLevelDao);

        registerDao(UserPrivilege.class, userPrivilegeDao);

        registerDao(UserVersion.class, userVersionDao);
    }

    public void clear() {
        userLevelDaoConfig.getIdentityScope().clear();
        userPrivilegeDaoConfig.getIdentityScope().clear();
        userVersionDaoConfig.getIdentityScope().clear();
    }

    public UserLevelDao getUserLevelDao() {
        return userLevelDao;
    }

    public UserPrivilegeDao getUserPrivilegeDao() {
        return userPrivilegeDao;
    }

    public UserVersionDao getUserVersionDao() {
        return userVersionDao;
    }
}
