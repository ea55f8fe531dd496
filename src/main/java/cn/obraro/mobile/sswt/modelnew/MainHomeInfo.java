/*
 * Named group of home page images: a name and an ArrayList of MainHomeImgInfo, each with a getter
 * and setter.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.ArrayList;

/**
 * @Title: 首页图片分组
 */
public class MainHomeInfo {

	private String name;
	private ArrayList<MainHomeImgInfo> imgList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<MainHomeImgInfo> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<MainHomeImgInfo> imgList) {
		this.imgList = imgList;
	}
}
