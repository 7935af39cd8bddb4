package net.renrira.pay;

import com.mokredit.payment.Md5Encrypt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.belvaren.PayManager.Util.GetInternetData_mo9;

/**
 * Signs and sends the pay requests of the 360 gateway set in DemoConfig.
 */
public class DemoUtils {

    /**
     * MD5 signature over the parameters sorted by name and the merchant security code.
     */
    public static String buildMysign(Map<String, String> params) {
        return Md5Encrypt.sign(params, DemoConfig.merchant_security_code);
    }

    /**
     * The request URL: the gateway address followed by the URL-encoded parameters.
     */
    public static String getPayUrl(Map<String, String> params) {
        StringBuilder url = new StringBuilder(DemoConfig.pay_request_url);
        try {
            // Sorted by name in String order, so the same parameters always give the same URL; a
            // null key or value throws NullPointerException.
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                // A '&' goes before each pair unless the URL still ends in '?': a base ending in
                // "?" with {b=2, a=x y} gives "?a=x+y&b=2". Keys are not encoded.
                if (url.charAt(url.length() - 1) != '?')
                    url.append('&');
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /**
     * Sends the request and returns what the gateway answered, or "" when it could not be reached.
     */
    public static String payRequest(Map<String, String> params) {
        try {
            return GetInternetData_mo9.InputStream2String(getPayUrl(params));
        } catch (IOException e) {
            e.printStackTrace();
            // An unreachable gateway and an empty answer look the same to callers.
            return "";
        }
    }
}
