/*
 * Adds a single unread-message flag to BaseBean; the flag is kept as a string, with no conversion.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 是否有未读消息
 */
public class IsMsgInfo extends BaseBean {
    private String haveNewMessage;

    public String getHaveNewMessage() {
        return haveNewMessage;
    }

    public void setHaveNewMessage(String haveNewMessage) {
        this.haveNewMessage = haveNewMessage;
    }
}
