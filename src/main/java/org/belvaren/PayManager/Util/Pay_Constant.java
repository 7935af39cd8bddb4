package org.belvaren.PayManager.Util;

import android.content.Context;

import java.util.UUID;

/**
 * The product of the current purchase and the keys of the third-party payments.
 */
public class Pay_Constant {
	public static String Pay_ProductName = "";
	public static String Pay_ProductPrice = "";
	public static String Pay_ProductDescribe = "";
	public static String Pay_ProductId = "";
	public static String Pay_ChannelId = "";

	public static final String My_AlipayKey = "YOUR_ALIPAY_REPORT_KEY";

	/**
	 * A new order number for every call.
	 */
	public static String getOrderId() {
		// A random UUID without its dashes: 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Stores the outcome code (1 bought, 0 failed or repeatable, -1 canceled) of the current
	 * billing point for the operator.
	 */
	public static void setResult(Context context, int operator, int code) {
		// The key comes from StringMsg.getSuffix, so set the suffix operator and its field before
		// calling this.
		GetGameCode.getInstance(context).setGameCode(code, StringMsg.getSuffix());
	}
}
