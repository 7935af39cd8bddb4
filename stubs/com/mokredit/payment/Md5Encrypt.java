/* Stand-in for the mo9 payment library's signing (outside code): a real MD5 signature. */
package com.mokredit.payment;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Md5Encrypt {

    /**
     * MD5, hex encoded, of "name=value" pairs sorted by name and joined by '&', with the key
     * appended; the "sign" parameter itself is left out.
     */
    public static String sign(Map<String, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getKey().equals("sign"))
                continue;
            if (text.length() > 0)
                text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
