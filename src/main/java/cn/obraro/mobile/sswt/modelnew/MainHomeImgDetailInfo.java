/*
 * Plain holder for an image entry's id and ImgAdd string, used as the nested detail of
 * MainHomeImgInfo.
 */
package cn.obraro.mobile.sswt.modelnew;

public class MainHomeImgDetailInfo {
	
	private String Id;
	private String ImgAdd;

	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getImgAdd() {
		return ImgAdd;
	}
	public void setImgAdd(String imgAdd) {
		ImgAdd = imgAdd;
	}
	
	

}
