/*
 * Loads core.properties from the classpath once, in the static initializer, and answers key
 * lookups from it. Both getters return null for a null or empty key before consulting the loaded
 * values. If loading throws IOException, the stack trace is printed and the properties stay empty.
 */
package cn.obraro.mobile.sswt.properties;

import java.io.IOException;
import java.util.Properties;

/**
 * 公共配置文件
 */
public class CoreProperties {
	/** 应用名称. */
	public static final String APP_NAME = "app_name";

	/** 百度地图SDK认证Key */
	public static final String BAIDU_MAP_KEY = "baidu_map_key";

	/** 退出程序提示描述文字. */
	public static final String QUIT_DESC = "quit_desc";

	/** 退出确定文字. */
	public static final String QUIT_CONFIRM = "quit_confirm";

	/** 退出取消文字. */
	public static final String QUIT_CANCEL = "quit_cancel";

	private static final Properties properties = new Properties();

	static {
		try {
			properties.load(CoreProperties.class
					.getResourceAsStream("/res/raw/core.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 根据属性文件中获取的key获取相应的属性文件的value
	public static String getProperty(String key) {
		if ((key == null) || (key.equals(""))) {
			return null;
		}
		return properties.getProperty(key);
	}

	// 根据属性名获取属性值
	public static String getProperty(String name, String defaultVal) {
		// A null or empty name returns null here, not defaultVal; defaultVal is used only for a
		// non-empty key that is absent from the file.
		if ((name == null) || (name.equals(""))) {
			return null;
		}
		return properties.getProperty(name, defaultVal);
	}
}
