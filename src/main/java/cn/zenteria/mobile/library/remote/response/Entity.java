package cn.zenteria.mobile.library.remote.response;

import java.io.Serializable;

/**
 * 数据实体的基类（服务端返回的对象，也是本地数据库的一行）
 */
public class Entity implements Serializable {

	private static final long serialVersionUID = -4985470913268475710L;
}
