/*
 * One province, city and county row of the local address table, with an id and a name for each
 * level. All six fields are Strings with a getter and setter each. The class is Serializable, so a
 * whole row can be put into a Bundle.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;

/**
 * @Title: 省市区（本地地址表的一行）
 */
public class RecieverInfo implements Serializable {

	private static final long serialVersionUID = -3927740561930472201L;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	/**
	 * A row filled only down to city level leaves county_id and county_name null.
	 */
	private String county_id;
	private String county_name;

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public String getCounty_name() {
		return county_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}
}
