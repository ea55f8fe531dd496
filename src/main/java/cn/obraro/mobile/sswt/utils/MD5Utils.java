package cn.obraro.mobile.sswt.utils;

/**
 * 与 cn.zenteria.mobile.library.tools.MD5Utils 相同：Md5(byte[])、Md5(byte[], int)
 */
public class MD5Utils extends cn.zenteria.mobile.library.tools.MD5Utils {
}
