/*
 * Integer result codes: 1 marks success and the 2xx values mark account, password, card-number and
 * username errors.
 */
package cn.obraro.mobile.sswt.constant;

public class ReCodeDef {
    public final static int SUCCESS = 1; //成功登录
    public final static int NOTACCOUT = 202;
    public final static int PWDERROR = 203;
    public final static int CARDNOERROR = 210;
    public final static int USERNAMEERROR = 215;
    public final static int USERCARDNOERROR = 216;

}
