/*
 * Holds a list of message summaries, the server date-time and a public empty string, on top of
 * BaseBean. Message is a non-static inner class with public fields and matching accessors. A
 * Message can therefore only be created through an existing MessageInfo instance, as in outer.new
 * Message().
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * @Title:消息实体类
 */
public class MessageInfo extends BaseBean {
    private List<Message> messageList;
    private String serverDateTime;

    /**
     * Java serialization reads this version stamp when the class is serializable; changing it
     * stops previously serialized data from loading.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The field is public and also wrapped by getEmpty and setEmpty, so direct access and the
     * setter both change the same value.
     */
    public String empty;

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    /**
     * As an inner class, each Message holds a reference to its enclosing MessageInfo, and Java
     * serialization of a Message writes that enclosing instance along with it.
     */
    public class Message implements Serializable {
        public String messageTypeIcon;
        public String messageTypeTitle;
        public String messageDetail;
        public String messageDateStr;
        public String messageTypeId;
        public String messageDateTime;
        /**
         * unreadCount is a string, so callers must parse it before comparing or adding counts.
         */
        public String unreadCount;

        public String getMessageDateStr() {
            return messageDateStr;
        }

        public void setMessageDateStr(String messageDateStr) {
            this.messageDateStr = messageDateStr;
        }

        public String getMessageDateTime() {
            return messageDateTime;
        }

        public void setMessageDateTime(String messageDateTime) {
            this.messageDateTime = messageDateTime;
        }

        public String getMessageDetail() {
            return messageDetail;
        }

        public void setMessageDetail(String messageDetail) {
            this.messageDetail = messageDetail;
        }

        public String getMessageTypeIcon() {
            return messageTypeIcon;
        }

        public void setMessageTypeIcon(String messageTypeIcon) {
            this.messageTypeIcon = messageTypeIcon;
        }

        public String getMessageTypeId() {
            return messageTypeId;
        }

        public void setMessageTypeId(String messageTypeId) {
            this.messageTypeId = messageTypeId;
        }

        public String getMessageTypeTitle() {
            return messageTypeTitle;
        }

        public void setMessageTypeTitle(String messageTypeTitle) {
            this.messageTypeTitle = messageTypeTitle;
        }

        public String getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(String unreadCount) {
            this.unreadCount = unreadCount;
        }
    }
}
