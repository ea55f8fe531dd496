/*
 * Describes a registration gift: a bound reference id, whether the gift was already taken or can
 * be taken, the number of double-bonus days and VIP days, bonus points, and the gift type and role
 * with their display names. It extends the library's Entity. Its fields are public and also have
 * getters and setters, so callers can read or write them either way.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * @ClassName:RegistGiftInfo
 * @Description:注册单
 */
public class RegistGiftInfo extends Entity {

	private static final long serialVersionUID = 1L;
	public String reward_id; // 相关绑定单号
	/**
	 * Both flags are strings rather than booleans, and nothing here checks which values they hold.
	 */
	public String is_reward; // 礼品是否已领取
	public String can_reward; // 礼品是否可领取
	/**
	 * Numeric fields are boxed Integers, so a value never set stays null. Unboxing one, as in int
	 * d = getDouble_date(), then throws NullPointerException.
	 */
	public Integer double_date; // 双倍天数
	public Integer vip_date; // vip天数
	public Integer points; // 赠送的积分
	public Integer type; // 礼品类型
	public String type_name; // 礼品类型名称
	/**
	 * role_type and role are stored separately, and nothing here derives one from the other.
	 */
	public Integer role_type; // 角色类型
	public String role_type_name; // 角色类型名称
	public Integer role; // 角色

	public String getReward_id() {
		return reward_id;
	}

	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}

	public String getIs_reward() {
		return is_reward;
	}

	public void setIs_reward(String is_reward) {
		this.is_reward = is_reward;
	}

	public String getCan_reward() {
		return can_reward;
	}

	public void setCan_reward(String can_reward) {
		this.can_reward = can_reward;
	}

	public Integer getDouble_date() {
		return double_date;
	}

	public void setDouble_date(Integer double_date) {
		this.double_date = double_date;
	}

	public Integer getVip_date() {
		return vip_date;
	}

	public void setVip_date(Integer vip_date) {
		this.vip_date = vip_date;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getRole_type() {
		return role_type;
	}

	public void setRole_type(Integer role_type) {
		this.role_type = role_type;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getRole_type_name() {
		return role_type_name;
	}

	public void setRole_type_name(String role_type_name) {
		this.role_type_name = role_type_name;
	}

}
