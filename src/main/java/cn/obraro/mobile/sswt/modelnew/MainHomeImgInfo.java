/*
 * Pairs an id, a target string and its display name with a nested MainHomeImgDetailInfo.
 * getImgDetail returns null until setImgDetail has stored a detail object.
 */
package cn.obraro.mobile.sswt.modelnew;

public class MainHomeImgInfo {
	
	private String Id;
	private String Target;
	private MainHomeImgDetailInfo ImgDetail;
	private String TargetName;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTarget() {
		return Target;
	}
	public void setTarget(String target) {
		Target = target;
	}
	public MainHomeImgDetailInfo getImgDetail() {
		return ImgDetail;
	}
	public void setImgDetail(MainHomeImgDetailInfo imgDetail) {
		ImgDetail = imgDetail;
	}
	public String getTargetName() {
		return TargetName;
	}
	public void setTargetName(String targetName) {
		TargetName = targetName;
	}
	
	

}
