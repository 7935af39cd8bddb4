package org.belvaren.PayManager.yeepay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signatures of the Yeepay requests and answers.
 */
public class YeepayUtils {
	private static final int BLOCK = 64;

	/**
	 * HMAC-MD5 (RFC 2104) of the text with the key, hex encoded; an empty key is allowed.
	 */
	public static String hmacSign(String text, String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		// A key longer than 64 bytes is first replaced by its 16-byte MD5.
		if (k.length > BLOCK)
			k = DigestUtils.md5(k);
		// Zero-padded to the 64-byte block, e.g. a 10-byte key gets 54 zero bytes.
		k = Arrays.copyOf(k, BLOCK);
		byte[] ipad = new byte[BLOCK], opad = new byte[BLOCK];
		for (int i = 0; i < BLOCK; i++) {
			ipad[i] = (byte) (k[i] ^ 0x36);
			opad[i] = (byte) (k[i] ^ 0x5c);
		}
		MessageDigest md5 = DigestUtils.getMd5Digest();
		md5.update(ipad);
		byte[] inner = md5.digest(text.getBytes(StandardCharsets.UTF_8));
		// digest resets the MessageDigest, so the same instance computes the outer hash over opad
		// and the inner result.
		md5.update(opad);
		return Hex.encodeHexString(md5.digest(inner));
	}
}
