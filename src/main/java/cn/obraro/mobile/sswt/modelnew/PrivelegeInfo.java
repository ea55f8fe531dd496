/*
 * Holds a version string and a list of privilege items, all as plain strings. Each item carries a
 * name, title, description, level type, right type, a data value, and an icon index and path.
 * Nothing here converts or validates any value.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.List;

public class PrivelegeInfo extends BaseBean {

	private String Ver;

	/**
	 * Null until setItems is called. getItems returns this same list reference, so changes made
	 * through it show up in this bean.
	 */
	private List<ItemsEntity> Items;

	public void setVer(String Ver) {
		this.Ver = Ver;
	}

	public void setItems(List<ItemsEntity> Items) {
		this.Items = Items;
	}

	public String getVer() {
		return Ver;
	}

	public List<ItemsEntity> getItems() {
		return Items;
	}

	/**
	 * Static nested class, so items exist without an outer PrivelegeInfo. Unlike PrePaymentInfo's
	 * entries, it implements no interface.
	 */
	public static class ItemsEntity {
		private String Name;
		private String Title;
		private String Desc;
		private String LevelType;
		private String RightType;
		private String Data;
		/**
		 * IconIndex and IconPath are stored independently; nothing here picks one over the other.
		 */
		private String IconIndex;
		private String IconPath;

		public void setName(String Name) {
			this.Name = Name;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public void setDesc(String Desc) {
			this.Desc = Desc;
		}

		public void setLevelType(String LevelType) {
			this.LevelType = LevelType;
		}

		public void setRightType(String RightType) {
			this.RightType = RightType;
		}

		public void setData(String Data) {
			this.Data = Data;
		}

		public void setIconIndex(String IconIndex) {
			this.IconIndex = IconIndex;
		}

		public void setIconPath(String IconPath) {
			this.IconPath = IconPath;
		}

		public String getName() {
			return Name;
		}

		public String getTitle() {
			return Title;
		}

		public String getDesc() {
			return Desc;
		}

		public String getLevelType() {
			return LevelType;
		}

		public String getRightType() {
			return RightType;
		}

		public String getData() {
			return Data;
		}

		public String getIconIndex() {
			return IconIndex;
		}

		public String getIconPath() {
			return IconPath;
		}
	}
}
