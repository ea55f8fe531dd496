/*
 * Describes one mall kept in local data as an Entity subclass: names, contact number, description,
 * transport, opening hours, zip code, address, location and category codes, founding time, outer
 * identifiers, a sort order and three longitude/latitude pairs. Most fields are write-only, and
 * only the id, image URL and description can be read back through getters.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 商场信息（本地数据）
 */
public class MallInfo extends Entity {

	private static final long serialVersionUID = 6975521013373465180L;

	private String id;

	private String logoImageUrl;

	private String imageUrl;

	private String name;

	private String shortName;

	/**
	 * Stays null until its setter runs, like every String field here.
	 */
	private String nameFirstSpell;

	private String organizationCode;

	private String contactNumber;

	private String description;

	private String transport;

	/**
	 * The two opening-hour values are separate Strings with no format enforced here; both stay
	 * null until set.
	 */
	private String shopHour1;

	private String shopHour2;

	private String zipcode;

	private String address;

	private String locationCode;

	private String city;

	private String categoryCode;

	/**
	 * Kept as plain text, with no date parsing or checking in this class.
	 */
	private String establishedTime;

	private String outerId;

	private String outerCode;

	/**
	 * Unlike CategoryInfo, the sort order here is an int, so it orders numerically, with 9 before
	 * 10; it stays 0 until setSortOrder is called.
	 */
	private int sortOrder;

	/**
	 * The coordinates are doubles that default to 0.0 when never set, so an unset point and a real
	 * point at 0,0 hold the same value.
	 */
	private double longitude1;

	private double latitude1;

	private double longitude2;

	private double latitude2;

	private double longitude3;

	private double latitude3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * logoImageUrl has a setter but no getter, so a value written here cannot be read back through
	 * this class.
	 */
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setNameFirstSpell(String nameFirstSpell) {
		this.nameFirstSpell = nameFirstSpell;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public void setShopHour1(String shopHour1) {
		this.shopHour1 = shopHour1;
	}

	public void setShopHour2(String shopHour2) {
		this.shopHour2 = shopHour2;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setEstablishedTime(String establishedTime) {
		this.establishedTime = establishedTime;
	}

	public void setOuterId(String outerId) {
		this.outerId = outerId;
	}

	public void setOuterCode(String outerCode) {
		this.outerCode = outerCode;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLongitude1(double longitude1) {
		this.longitude1 = longitude1;
	}

	public void setLatitude1(double latitude1) {
		this.latitude1 = latitude1;
	}

	public void setLongitude2(double longitude2) {
		this.longitude2 = longitude2;
	}

	public void setLatitude2(double latitude2) {
		this.latitude2 = latitude2;
	}

	public void setLongitude3(double longitude3) {
		this.longitude3 = longitude3;
	}

	public void setLatitude3(double latitude3) {
		this.latitude3 = latitude3;
	}
}
