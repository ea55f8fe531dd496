/*
 * Maps UserLevel objects to the UserLevel table for the greenDAO base class, keyed by the text
 * user_id. createTable and dropTable manage the schema. bindValues writes an entity's fields into
 * statement slots 1 to 6, and the readEntity pair reads columns offset to offset+5 back. The same
 * column order is used in the SQL, in the Properties ordinals, in the bind indices and in the
 * cursor offsets, so all four must change together.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserLevelDao extends AbstractDao<UserLevel, String> {

    public static final String TABLENAME = "UserLevel";

    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. Only user_id is flagged as the key, and query builders use these to name columns.
         */
        public final static Property user_id = new Property(0, String.class, "user_id", true, "user_id");
        public final static Property PointsDayCount = new Property(1, String.class, "PointsDayCount", false, "PointsDayCount");
        public final static Property ConsumeDayCount = new Property(2, String.class, "ConsumeDayCount", false, "ConsumeDayCount");
        public final static Property ConsumeAmount = new Property(3, String.class, "ConsumeAmount", false, "ConsumeAmount");
        public final static Property CurLevel = new Property(4, String.class, "CurLevel", false, "CurLevel");
        public final static Property NextLevel = new Property(5, String.class, "NextLevel", false, "NextLevel");
    }


    public UserLevelDao(DaoConfig config) {
        super(config);
    }

    public UserLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS 'UserLevel', so a
        // repeat call does nothing instead of failing on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'user_id' TEXT PRIMARY KEY ," + // 0: user_id
                "'PointsDayCount' TEXT NOT NULL ," + // 1: PointsDayCount
                "'ConsumeDayCount' TEXT," + // 2: ConsumeDayCount
                "'ConsumeAmount' TEXT," + // 3: ConsumeAmount
                "'CurLevel' TEXT," + // 4: CurLevel
                "'NextLevel' TEXT" + // 5: NextLevel
                ");");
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
    protected void bindValues(SQLiteStatement stmt, UserLevel entity) {
        // Clearing first means any null field skipped below is sent as SQL NULL, not as a value
        // left over from the previous entity bound to this reused statement.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
        // Bound without a null check because the column is NOT NULL. Android's bindString rejects
        // null, so a null PointsDayCount throws here.
        stmt.bindString(2, entity.getPointsDayCount());

        String ConsumeDayCount = entity.getConsumeDayCount();
        if (ConsumeDayCount != null) {
            stmt.bindString(3, ConsumeDayCount);
        }

        String ConsumeAmount = entity.getConsumeAmount();
        if (ConsumeAmount != null) {
            stmt.bindString(4, ConsumeAmount);
        }


        String CurLevel = entity.getCurLevel();
        if (CurLevel != null) {
            stmt.bindString(5, CurLevel);
        }

        String NextLevel = entity.getNextLevel();
        if (NextLevel != null) {
            stmt.bindString(6, NextLevel);
        }
    }


    /** @inheritdoc */
    @Override
    public String getKey(UserLevel entity) {
        // The key is the caller-set user_id, and a null entity gives a null key rather than an
        // exception.
        return entity != null ? entity.getUser_id() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns null, so the SQLite row id from an insert is never written back; the entity keeps
     * the text user_id it already had.
     */
    @Override
    protected String updateKeyAfterInsert(UserLevel entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity in the cursor, giving null when it is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * The offset is where this entity's columns start in the cursor. With offset 0, user_id is
     * column 0 and NextLevel is column 5. PointsDayCount is read without an isNull check because
     * its column is NOT NULL.
     */
    @Override
    public UserLevel readEntity(Cursor cursor, int offset) {
        UserLevel entity = new UserLevel( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
                cursor.getString(offset + 1), // PointsDayCount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ConsumeDayCount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ConsumeAmount
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CurLevel
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // NextLevel
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets and null
     * handling as the creating overload above.
     */
    @Override
    public void readEntity(Cursor cursor, UserLevel entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPointsDayCount(cursor.getString(offset + 1));
        entity.setConsumeDayCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConsumeAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurLevel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNextLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    protected String updateKeyAfterInsert(UserLevel entity, String rowId) {
        entity.setUser_id(rowId);
        return rowId;
    }

}
