/* Stand-in for the mo9 payment library's signing (outside code): a real MD5 signature. */
package com.mokredit.payment;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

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
        return DigestUtils.md5Hex(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
    }
}
