/*
 * Holds one message exchange: the text a member left, the reply, the member's name and phone
 * number, and the time of each message. All six fields are strings with plain accessors. Times
 * keep whatever text format they were set with, and a reply that was never set reads as null.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

public class MessagesInfo extends Entity{
	private static final long serialVersionUID = 6579950986544125L;
	
	private String leaveMessage;//留言
	private String replyMessage;//回复
	private String memberName;//会员名字
	private String contactNumber;//联系电话
	/**
	 * Both times are strings, so sorting them as text is correct only if they share a fixed,
	 * zero-padded format. Otherwise, parse them into dates before comparing.
	 */
	private String createMessageTime;//留言时间
	private String replyMessageTime;//回复时间
	
	public String getLeaveMessage() {
		return leaveMessage;
	}
	public void setLeaveMessage(String leaveMessage) {
		this.leaveMessage = leaveMessage;
	}
	public String getReplyMessage() {
		return replyMessage;
	}
	public void setReplyMessage(String replyMessage) {
		this.replyMessage = replyMessage;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public String getCreateMessageTime() {
		return createMessageTime;
	}
	public void setCreateMessageTime(String createMessageTime) {
		this.createMessageTime = createMessageTime;
	}
	public String getReplyMessageTime() {
		return replyMessageTime;
	}
	public void setReplyMessageTime(String replyMessageTime) {
		this.replyMessageTime = replyMessageTime;
	}
	

}
