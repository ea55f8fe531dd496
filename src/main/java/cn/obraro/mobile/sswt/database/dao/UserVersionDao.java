/*
 * Maps UserVersion objects to a one-column UserVersion table whose text column Ver is the primary
 * key. Statement slot 1 and cursor column offset both hold Ver. The key is the value itself, so
 * updating an entity's Ver changes which row it matches.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserVersionDao extends AbstractDao<UserVersion, String> {

    public static final String TABLENAME = "UserVersion";

    public static class Properties {
        public final static Property Ver = new Property(0, String.class, "Ver", true, "Ver");
    }


    public UserVersionDao(DaoConfig config) {
        super(config);
    }

    public UserVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The single column gets a PRIMARY KEY constraint, so inserting a Ver that is already
        // stored fails.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'Ver' Text PRIMARY KEY )"); // 0: Ver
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
    protected void bindValues(SQLiteStatement stmt, UserVersion entity) {
        // After clearing, a null Ver is sent as SQL NULL rather than as the previous entity's
        // value.
        stmt.clearBindings();

        String user_id = entity.getVer();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
    }

    @Override
    public String getKey(UserVersion entity) {
        // A null entity gives a null key, and otherwise the key is the Ver string itself.
        return entity != null ? entity.getVer() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null, so the SQLite row id from an insert is not written back and the entity keeps
     * its Ver.
     */
    @Override
    protected String updateKeyAfterInsert(UserVersion entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserVersion readEntity(Cursor cursor, int offset) {
        // Rebuilds the entity from the single column at offset, turning a NULL into null.
        UserVersion entity = new UserVersion( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // Ver
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserVersion entity, int offset) {
        // Refreshes an existing entity in place instead of creating a new one.
        entity.setVer(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    protected String updateKeyAfterInsert(UserLevel entity, String rowId) {
        entity.setUser_id(rowId);
        return rowId;
    }
}
