/*
 * Maps UserPrivilege objects to the UserPrivilege table, which has no primary key column. getKey
 * and readKey both return null, so rows are stored and loaded without identity by key. Fields go
 * into statement slots 1 to 8 and come back from cursor columns offset to offset+7, in the same
 * order as the Properties ordinals and the SQL columns. The DAO keeps its session so that
 * attachEntity can hand it to each attached entity.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserPrivilegeDao extends AbstractDao<UserPrivilege, Long> {

    public static final String TABLENAME = "UserPrivilege";

    /**
     * Properties of entity UserPrivilege.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every Property is flagged as not a primary key, in line with a table created without
         * one.
         */
        public final static Property Name = new Property(0, String.class, "Name", false, "Name");
        public final static Property Title = new Property(1, String.class, "Title", false, "Title");
        public final static Property Desc = new Property(2, String.class, "Desc", false, "Desc");
        public final static Property LevelType = new Property(3, String.class, "LevelType", false, "LevelType");
        public final static Property RightType = new Property(4, String.class, "RightType", false, "RightType");
        public final static Property Data = new Property(5, String.class, "Data", false, "Data");
        public final static Property IconIndex = new Property(6, String.class, "IconIndex", false, "IconIndex");
        public final static Property IconPath = new Property(7, String.class, "IconPath", false, "IconPath");
    }

    /**
     * Stays null when the single-argument constructor is used, and then attached entities get a
     * null session.
     */
    private DaoSession daoSession;


    public UserPrivilegeDao(DaoConfig config) {
        super(config);
    }

    public UserPrivilegeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Title is the only NOT NULL column. Name is plain TEXT with no key constraint, so the
        // same Name can appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'Name' TEXT ," + // 0: Name
                "'Title' TEXT NOT NULL ," + // 1: Title
                "'Desc' TEXT," + // 2: Desc
                "'LevelType' TEXT," + // 3: LevelType
                "'RightType' TEXT," + // 4: RightType
                "'Data' TEXT," + // 5: Data
                "'IconIndex' TEXT," + // 6: IconIndex
                "'IconPath' TEXT" + // 7: IconPath
                "  );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserPrivilege entity) {
        // After clearing, a null field is bound as SQL NULL. A null Title therefore reaches the
        // NOT NULL Title column and makes the insert fail with a constraint error.
        stmt.clearBindings();

        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(1, Name);
        }

        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }

        String Desc = entity.getDesc();
        if (Desc != null) {
            stmt.bindString(3, Desc);
        }

        String LevelType = entity.getLevelType();
        if (LevelType != null) {
            stmt.bindString(4, LevelType);
        }

        String RightType = entity.getRightType();
        if (RightType != null) {
            stmt.bindString(5, RightType);
        }

        String Data = entity.getData();
        if (Data != null) {
            stmt.bindString(6, Data);
        }

        String IconIndex = entity.getIconIndex();
        if (IconIndex != null) {
            stmt.bindString(7, IconIndex);
        }

        String IconPath = entity.getIconPath();
        if (IconPath != null) {
            stmt.bindString(8, IconPath);
        }

    }


    /**
     * Returns null for every entity, so the base class has no key with which to match an entity to
     * a stored row.
     */
    @Override
    protected Long getKey(UserPrivilege entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null, so the SQLite row id from an insert is not stored on the entity, which has no
     * key field.
     */
    @Override
    protected Long updateKeyAfterInsert(UserPrivilege entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Runs the base attach first, then links the entity to this DAO's session, and through it to
     * this DAO.
     */
    @Override
    protected void attachEntity(UserPrivilege entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No key column: column 0 is the Name text, so rows are not cached by key.
        return null;
    }

    @Override
    protected void readEntity(Cursor cursor, UserPrivilege entity, int offset) {

    }

    /**
     * With offset 0, Name is column 0 and IconPath is column 7. Title is read without an isNull
     * check because its column is NOT NULL.
     */
    @Override
    public UserPrivilege readEntity(Cursor cursor, int offset) {
        UserPrivilege entity = new UserPrivilege( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Name
                cursor.getString(offset + 1), // Title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Desc
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LevelType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RightType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Data
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // IconIndex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // IconPath
        );

        return entity;
    }

}
