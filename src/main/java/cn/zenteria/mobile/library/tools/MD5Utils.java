package cn.zenteria.mobile.library.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，小写十六进制
 */
public class MD5Utils {

	/**
	 * @return 32 位十六进制摘要
	 */
	public static String Md5(byte[] data) {
		return Md5(data, 32);
	}

	/**
	 * @param len 32 返回完整摘要；16 返回其中间 16 位（第 9 到 24 位）
	 */
	public static String Md5(byte[] data, int len) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			String hex = sb.toString();
			return len == 16 ? hex.substring(8, 24) : hex;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
