/*
 * Part of the stub server (stand-in for the app's backend): the app's request signature and the AES
 * of its pay passwords, checked with the same rules as the app (ParamsList.getParams, AESHelper).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Sign {

	/** The app's shared secret (Constant.strLast). */
	static final String SECRET = "PLACEHOLDER_SECRET";

	private Sign() {
	}

	/**
	 * True when the request's "Signature" is the app's signature over the named parameters in that order
	 * (a missing one counts as ""). A name starting with '=' is a literal value the app signs but doesn't
	 * send, e.g. "=stage".
	 */
	public static boolean ok(Map<String, String> params, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			String v = n.startsWith("=") ? n.substring(1) : params.get(n);
			sb.append(v == null ? "" : v);
		}
		sb.append(SECRET);
		return md5(sb.toString()).equals(params.get("Signature"));
	}

	/** MD5 of the UTF-8 bytes, upper-case hex. */
	public static String md5(String s) {
		StringBuilder hex = new StringBuilder();
		for (byte b : md5Bytes(s)) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	private static byte[] md5Bytes(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text of an AESHelper.encrypt value, or null when it doesn't decrypt. */
	public static String aesDecrypt(String base64) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5Bytes(SECRET), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
