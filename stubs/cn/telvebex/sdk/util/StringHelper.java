/* Stand-in for the China Mobile SDK's string helper: fills a %s template. */
package cn.telvebex.sdk.util;

public class StringHelper {
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
