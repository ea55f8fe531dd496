/*
 * Carries a page of message details on top of BaseBean: a list of MessageListEntity items plus the
 * server date-time string. Each entity is a flat record of int ids and flags and display strings,
 * with one getter and setter per field. The list and every object field stay null until set, so
 * readers must null-check messageList before iterating.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.List;

/**
 * @Title:消息详情实体类
 */
public class MessageChildInfo extends BaseBean {
    /**
     * setMessageList stores the caller's list reference as is, so later changes to that list show
     * through getMessageList.
     */
    private List<MessageListEntity> messageList;
    /**
     * Kept as a raw string; nothing here parses it or applies a time zone.
     */
    private String serverDateTime;

    public void setMessageList(List<MessageListEntity> messageList) {
        this.messageList = messageList;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public List<MessageListEntity> getMessageList() {
        return messageList;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    /**
     * Static nested, so entities can be created without an enclosing MessageChildInfo.
     */
    public static class MessageListEntity {
        private String messageDateStr;
        /**
         * read, iconId, messageType and messageId are ints that default to 0 when unset, so a 0
         * read flag can't be told apart from a missing one.
         */
        private int read;
        private int iconId;
        private int messageType;
        private int messageId;
        private String messageTitle;
        private String messageDetailUrl;
        private String messagePic;
        private String messageDateTime;
        private String messageContent;

        public void setMessageDateStr(String messageDateStr) {
            this.messageDateStr = messageDateStr;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setMessageDetailUrl(String messageDetailUrl) {
            this.messageDetailUrl = messageDetailUrl;
        }

        public void setMessagePic(String messagePic) {
            this.messagePic = messagePic;
        }

        public void setMessageDateTime(String messageDateTime) {
            this.messageDateTime = messageDateTime;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getMessageDateStr() {
            return messageDateStr;
        }

        public int getIconId() {
            return iconId;
        }

        public int getRead() {
            return read;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getMessageId() {
            return messageId;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageDetailUrl() {
            return messageDetailUrl;
        }

        public String getMessagePic() {
            return messagePic;
        }

        public String getMessageDateTime() {
            return messageDateTime;
        }

        public String getMessageContent() {
            return messageContent;
        }
    }
}
