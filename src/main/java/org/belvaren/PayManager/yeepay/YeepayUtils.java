package org.belvaren.PayManager.yeepay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Signatures of the Yeepay requests and answers.
 */
public class YeepayUtils {
	private static final int BLOCK = 64;

	/**
	 * HMAC-MD5 (RFC 2104) of the text with the key, hex encoded; an empty key is allowed.
	 */
	public static String hmacSign(String text, String key) {
		try {
			byte[] k = key.getBytes("UTF-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			if (k.length > BLOCK)
				k = md5.digest(k);
			k = Arrays.copyOf(k, BLOCK);
			byte[] ipad = new byte[BLOCK], opad = new byte[BLOCK];
			for (int i = 0; i < BLOCK; i++) {
				ipad[i] = (byte) (k[i] ^ 0x36);
				opad[i] = (byte) (k[i] ^ 0x5c);
			}
			md5.update(ipad);
			byte[] inner = md5.digest(text.getBytes("UTF-8"));
			md5.update(opad);
			byte[] mac = md5.digest(inner);
			StringBuilder hex = new StringBuilder();
			for (byte b : mac)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
