/*
 * Holds the signed-in user. Only phone, password and state have setters, so those three can be
 * changed on the stored object after login while the other fields stay as loaded. toString lists
 * every field.
 */
package com.brivanix.qmqclient.bean;

/**
 * 登录的用户。password 不在返回的数据里，登录后由客户端设置。
 */
public class UserInfo {
	private String id;
	private String phone;
	private String password;
	private String niceName;
	/**
	 * Parsing needs a yyyy-MM-dd pattern; a null or malformed value makes the parse fail.
	 */
	private String birthday;// yyyy-MM-dd
	private int sex;// 0 男 1 女
	private String sign;
	private String hobby;
	private String positionName;
	private String photo;
	private String photoThumbnail;
	/**
	 * These counts are strings here but ints or mixed in UserDetail, so display code shared
	 * between the two must convert.
	 */
	private String attentionNum;// 粉丝数
	private String reAttentionNum;// 关注数
	private String balance;
	/**
	 * A containment check matches a "1" anywhere in the text, so "10" passes as well as "1", and
	 * calling it on a null state throws NullPointerException.
	 */
	private String state;// 含 "1" 表示已绑定微博

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNiceName() {
		return niceName;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public String getHobby() {
		return hobby;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoThumbnail() {
		return photoThumbnail;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public String getReAttentionNum() {
		return reAttentionNum;
	}

	public String getBalance() {
		return balance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "UserInfo [id=" + id
				+ ", phone=" + phone
				+ ", password=" + password
				+ ", niceName=" + niceName
				+ ", birthday=" + birthday
				+ ", sex=" + sex
				+ ", sign=" + sign
				+ ", hobby=" + hobby
				+ ", positionName=" + positionName
				+ ", photo=" + photo
				+ ", photoThumbnail=" + photoThumbnail
				+ ", attentionNum=" + attentionNum
				+ ", reAttentionNum=" + reAttentionNum
				+ ", balance=" + balance
				+ ", state=" + state + "]";
	}
}
