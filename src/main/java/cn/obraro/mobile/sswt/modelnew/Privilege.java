/*
 * Member privilege with a name and a description held in public fields.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 会员特权（名称与说明）
 */
public class Privilege {

	public String name;
	public String des;
}
