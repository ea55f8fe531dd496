/*
 * Holds one privilege row and can be built from a network model item. In that path, null or empty
 * Name, Title, Desc, LevelType and IconPath become "", while RightType, Data and IconIndex are
 * copied as given. The two transient fields link the entity to its session and DAO.
 * UserPrivilegeDao sets them through __setDaoSession when the entity is attached, and Java
 * serialization leaves them out.
 */
package cn.obraro.mobile.sswt.database.dao;

import android.text.TextUtils;

import cn.obraro.mobile.sswt.modelnew.PrivelegeInfo;

public class UserPrivilege {

    private String Name;

    private String Title;

    private String Desc;

    private String LevelType;

    private String RightType;

    private String Data;

    private String IconIndex;

    private String IconPath;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserPrivilegeDao myDao;

    /**
     * The itemsEntity argument must not be null. For example, if getName() returns null or "",
     * Name is stored as "". This also means Title is never null on this path, which satisfies the
     * table's NOT NULL Title column.
     */
    public UserPrivilege(PrivelegeInfo.ItemsEntity itemsEntity) {
        this(
                (TextUtils.isEmpty(itemsEntity.getName()))?"":itemsEntity.getName(),
                (TextUtils.isEmpty(itemsEntity.getTitle()))?"":itemsEntity.getTitle(),
                (TextUtils.isEmpty(itemsEntity.getDesc()))?"":itemsEntity.getDesc(),
                (TextUtils.isEmpty(itemsEntity.getLevelType()))?"":itemsEntity.getLevelType(),
                itemsEntity.getRightType(),
                itemsEntity.getData(),
                itemsEntity.getIconIndex(),
                (TextUtils.isEmpty(itemsEntity.getIconPath()))?"":itemsEntity.getIconPath()
        );
    }

    /**
     * Argument order matches table columns 0 to 7, which UserPrivilegeDao.readEntity relies on.
     */
    public UserPrivilege(String Name, String Title, String Desc, String LevelType, String RightType, String Data, String IconIndex, String IconPath) {
        this.Name = Name;
        this.Title = Title;
        this.Desc = Desc;
        this.LevelType = LevelType;
        this.RightType = RightType;
        this.Data = Data;
        this.IconIndex = IconIndex;
        this.IconPath = IconPath;
    }

    /**
     * Passing null clears both links; otherwise myDao becomes the session's UserPrivilegeDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserPrivilegeDao() : null;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setLevelType(String LevelType) {
        this.LevelType = LevelType;
    }

    public void setRightType(String RightType) {
        this.RightType = RightType;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public void setIconIndex(String IconIndex) {
        this.IconIndex = IconIndex;
    }

    public void setIconPath(String IconPath) {
        this.IconPath = IconPath;
    }

    public String getName() {
        return this.Name;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getDesc() {
        return this.Desc;
    }

    public String getLevelType() {
        return this.LevelType;
    }

    public String getRightType() {
        return this.RightType;
    }

    public String getData() {
        return this.Data;
    }

    public String getIconIndex() {
        return this.IconIndex;
    }

    public String getIconPath() {
        return this.IconPath;
    }
}
