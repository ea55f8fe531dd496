/*
 * Holds a privilege's name, image URL and description, set through the constructor or the setters,
 * and offers a public clone.
 */
package cn.obraro.mobile.sswt.modelnew;

public class PrivilegeBean implements Cloneable {

	private String privelege_name;
	private String img_url;
	private String privelege_des;

	/**
	 * Leaves all three fields null.
	 */
	public PrivilegeBean() {
	}

	public PrivilegeBean(String privelege_name, String img_url,
			String privelege_des) {
		this.privelege_name = privelege_name;
		this.img_url = img_url;
		this.privelege_des = privelege_des;
	}

	public String getPrivelege_name() {
		return privelege_name;
	}

	public void setPrivelege_name(String privelege_name) {
		this.privelege_name = privelege_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrivelege_des() {
		return privelege_des;
	}

	public void setPrivelege_des(String privelege_des) {
		this.privelege_des = privelege_des;
	}

	@Override
	public PrivilegeBean clone() throws CloneNotSupportedException {
		// super.clone() copies the fields one by one. The fields are immutable Strings, so the
		// copy shares nothing mutable with the original, and implementing Cloneable keeps this
		// call from throwing.
		return (PrivilegeBean) super.clone();
	}
}
