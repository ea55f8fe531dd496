/*
 * Holds one value, Ver, which is also the UserVersion table's primary key.
 */
package cn.obraro.mobile.sswt.database.dao;

public class UserVersion {

    private String Ver;

    public UserVersion(String Ver) {
        this.Ver = Ver;
    }

    public void setVer(String Ver) {
        this.Ver = Ver;
    }

    public String getVer() {
        return this.Ver;
    }

}
