/*
 * Public static constants holding merchant credentials and the endpoint URLs for payment requests,
 * trade-result queries and asynchronous notifications; nothing here is computed at run time.
 */
package net.renrira.pay;

public class DemoConfig {

    /**
     * 商户编号,由360统一分配
     */
    public static final String merchant_code = "YOUR_MERCHANT_CODE";
    /**
     * 商户安全码,由360统一分配,请妥善保管,切勿泄露
     */
    public static final String merchant_security_code = "YOUR_MERCHANT_SECURITY_CODE";
    /**
     * 支付请求地址
     */
    public static final String pay_request_url = "https://mpay.360.cn/gateway/do?";
    /**
     * 查询交易结果请求地址
     */
    public static final String query_request_url = "http://query.mpay.360.cn/trans/get?";
    /**
     * 商户接收异步通知的地址
     */
    public static final String notify_url = "http://mpay.360.cn/noReturn/notify";
}
