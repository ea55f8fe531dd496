/*
 * Plain holder for one UserLevel table row, in which every value, including the user_id key, is
 * kept as a String.
 */
package cn.obraro.mobile.sswt.database.dao;

public class UserLevel {
    private String user_id;

    private String PointsDayCount;

    private String ConsumeDayCount;

    private String ConsumeAmount;

    private String CurLevel;

    private String NextLevel;


    /**
     * Leaves PointsDayCount null, which UserLevelDao cannot bind, so set it before inserting or
     * updating the entity.
     */
    public UserLevel(String user_id){
        this.user_id = user_id;
    }

    public UserLevel() {
    }

    /**
     * Argument order matches column order 0 to 5, which lets UserLevelDao.readEntity build an
     * entity straight from a cursor row.
     */
    public UserLevel(String user_id, String PointsDayCount, String ConsumeDayCount, String ConsumeAmount, String CurLevel, String NextLevel) {
        this.user_id = user_id;
        this.PointsDayCount = PointsDayCount;
        this.ConsumeDayCount = ConsumeDayCount;
        this.ConsumeAmount = ConsumeAmount;
        this.CurLevel = CurLevel;
        this.NextLevel = NextLevel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPointsDayCount(String PointsDayCount) {
        this.PointsDayCount = PointsDayCount;
    }

    public void setConsumeDayCount(String ConsumeDayCount) {
        this.ConsumeDayCount = ConsumeDayCount;
    }

    public void setConsumeAmount(String ConsumeAmount) {
        this.ConsumeAmount = ConsumeAmount;
    }

    public void setCurLevel(String CurLevel) {
        this.CurLevel = CurLevel;
    }

    public void setNextLevel(String NextLevel) {
        this.NextLevel = NextLevel;
    }

    public String getPointsDayCount() {
        return this.PointsDayCount;
    }

    public String getConsumeDayCount() {
        return this.ConsumeDayCount;
    }

    public String getConsumeAmount() {
        return this.ConsumeAmount;
    }

    public String getCurLevel() {
        return this.CurLevel;
    }

    public String getNextLevel() {
        return this.NextLevel;
    }

}
